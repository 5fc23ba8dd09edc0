/*
 * Checks under Robolectric that the app registers the device with the province and city resolved
 * for its location, then polls for push messages and shows them as a dialog in front or a
 * notification in the background. The HTTP server that TestEnv starts answers every request, and
 * the assertions read the requests it records. setUp resets static Constants and sets a last known
 * GPS location. Tests that start PushService keep it in the service field so stopPolling can end
 * its polling thread. The helpers reach the private messageThread by reflection and read its stack
 * trace, so assertions run only after a poll round has finished.
 */
package cn.galrinix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import cn.galrinix.PushService;
import cn.galrinix.StartActivity;
import cn.galrinix.TestEnv;
import cn.galrinix.dataaccess.daoimpl.VersionDaoimpl;
import cn.galrinix.protocol.request.ReqBodyPushBean;
import cn.galrinix.protocol.respond.RspBodyNameBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.service.push.ApnsServiceimpl;
import cn.galrinix.ui.AppMainActivity;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.util.Constants;
import cn.galrinix.util.NetDataLoader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

/** Device registration at start and push messages against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolPushTest {

	private static final String URL = "http://m.galrinix.cn/promo/summer.html";
	private final Application app = RuntimeEnvironment.getApplication();
	private PushService service;

	@Before
	public void setUp() {
		TestEnv.start();
		// These Constants fields are static and outlive a test in the same JVM, so they are
		// cleared here; otherwise assertions on the values the app writes could pass on what an
		// earlier test left behind.
		Constants.PROVINCE_NOW = "";
		Constants.CITY_NOW = "";
		Constants.VER_PUSH_CURRENT = -1;
		// a GPS fix in Shenzhen (福田)
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider must be enabled as well as given a last known location, which is
		// stamped with the current time; startRegistersDeviceWithItsPlace expects these
		// coordinates back as "22.54,114.05".
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.05);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@After
	public void stopPolling() throws Exception {
		// Only tests that started PushService set service, and its thread would otherwise keep
		// polling into later tests. Clearing isRunning and then interrupting wakes the thread out
		// of its Thread.sleep between polls, so it does not wait out the sleep.
		if (service != null) {
			Field running = PushService.class.getDeclaredField("isRunning");
			running.setAccessible(true);
			running.set(service, false);
			poller().interrupt();
		}
	}

	@Test
	public void startRegistersDeviceWithItsPlace() throws Exception {
		TestEnv.clearConfig();
		// Emptied so the final assertions prove that the app itself fills MAC_ADDRESS during
		// start.
		Constants.MAC_ADDRESS = "";
		// StartActivity may set ACCESS_SERVICE_LINK from the configuration. The link TestEnv set
		// is therefore kept here and put back before the main screen runs, so the registration
		// goes to the running test server.
		String link = Constants.ACCESS_SERVICE_LINK;
		StartActivity start = Robolectric.buildActivity(StartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// config.xml names the stand-in's usual port
		Constants.ACCESS_SERVICE_LINK = link;
		// The main screen is built from the intent StartActivity started, as the launcher flow
		// would do; TestEnv.settle then lets the registration request and its callbacks finish.
		Robolectric.buildActivity(AppMainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
		TestEnv.settle();
		List<String> regs = TestEnv.server.apnsRegistrations();
		// Exactly one registration is allowed, so a second start path registering again fails
		// here. The location is sent as "lat,lng" from the GPS location set in setUp, and the
		// resolved province and city are both sent and kept in Constants.
		assertEquals(1, regs.size());
		JSONObject reg = new JSONObject(regs.get(0));
		assertEquals("22.54,114.05", reg.getString("location"));
		assertEquals("广东", reg.getString("pro"));
		assertEquals("深圳", reg.getString("city"));
		assertEquals(1, reg.getInt("siteid"));
		assertTrue(!Constants.MAC_ADDRESS.isEmpty());
		assertEquals(Constants.MAC_ADDRESS, reg.getString("macAddres"));
		assertEquals("广东", Constants.PROVINCE_NOW);
		assertEquals("深圳", Constants.CITY_NOW);
	}

	@Test
	public void addressWithoutProvinceGivesCityAsProvince() throws Exception {
		// The gazetteer is replaced by this single line, so the coordinates from setUp resolve to
		// that one address. The assertions require province and city both to be 深圳, and
		// PROVINCE_NOW to follow the value sent.
		TestEnv.write("gazetteer.txt", "22.54,114.05,广东省深圳市福田区\n");
		// updateData is called directly, with no activity running, and the test reads the first
		// registration the server recorded.
		new ApnsServiceimpl(app).updateData();
		JSONObject reg = new JSONObject(TestEnv.server.apnsRegistrations().get(0));
		assertEquals("深圳", reg.getString("pro"));
		assertEquals("深圳", reg.getString("city"));
		assertEquals("深圳", Constants.PROVINCE_NOW);
	}

	@Test
	public void unknownTypeGetsEmptyBeanAndNon200Throws() throws Exception {
		String link = Constants.ACCESS_SERVICE_LINK;
		// Type 6 with an empty request body must still give a RspBodyNameBean, and the request
		// must still reach /push.do, carrying ver 0.
		assertTrue(ProtocolBL.dataProcess(new ReqBodyPushBean(), link + "/push.do?param=", 6) instanceof RspBodyNameBean);
		assertEquals(0, new JSONObject(TestEnv.server.lastPushRequest()).getInt("ver"));
		try {
			// StubServer.handle maps no such path and answers 404; getDataByReqServer must turn
			// that status into an IOException whose message names it.
			ProtocolBL.getDataByReqServer(link + "/nothing.do");
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("404"));
		}
	}

	@Test
	public void pushInFrontAsksThenOpensBrowser() throws Exception {
		// pollInFront runs one poll with the main screen up, so the push appears as a dialog. The
		// request must carry the place resolved at start and siteid 1, and the version in
		// push.json is stored as 1.
		AppMainActivity main = pollInFront();
		JSONObject req = new JSONObject(TestEnv.server.lastPushRequest());
		assertEquals("广东", req.getString("pro"));
		assertEquals("深圳", req.getString("city"));
		assertEquals(1, req.getInt("siteid"));
		assertEquals(1, pushVersion());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新资讯", shadowOf(dialog).getTitle().toString());
		assertEquals("是否现在查看？", shadowOf(dialog).getMessage().toString());
		// The positive button must start BrowserActivity from the main screen with the push's url,
		// which must equal URL.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestEnv.settle();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(URL, browser.getStringExtra("url"));
	}

	@Test
	public void pushInBackgroundNotifiesAndStartOpensBrowser() throws Exception {
		// With isAppRunning false, the same poll must post notification id 1 instead of a dialog;
		// its text is the content field of the push.json the server reads.
		service = Robolectric.buildService(PushService.class,
				new Intent("cn.galrinix.PushService").putExtra("isAppRunning", false)).create().startCommand(0, 1).get();
		awaitPoll();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("新消息", n.tickerText.toString());
		assertEquals("新消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(new JSONObject(TestEnv.read("push.json")).getString("content"),
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification opens StartActivity with comeFrom true, and StartActivity then starts
		// both the main screen and the browser.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("comeFrom", false));
		StartActivity start = Robolectric.buildActivity(StartActivity.class, open).setup().get();
		// the started activities come back last first
		Intent browser = shadowOf(start).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(URL, browser.getStringExtra("url"));
		assertEquals(AppMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pollsWithoutNewMessageShowNothing() throws Exception {
		pollInFront();
		// Clears the first poll's dialog, so the null checks below see only dialogs from the later
		// polls.
		ShadowAlertDialog.reset();
		// the stored version: the stand-in answers only {"ver":1}
		poller().interrupt();
		awaitPoll();
		// The second request carries version 1, the version stored by the first poll.
		assertEquals(1, new JSONObject(TestEnv.server.lastPushRequest()).getInt("ver"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// a newer version whose content is null: stored, not shown
		TestEnv.write("push.json", "{\"ver\":2,\"content\":null,\"url\":\"" + URL + "\"}");
		poller().interrupt();
		awaitPoll();
		assertEquals(2, pushVersion());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void destroyEndsPolling() throws Exception {
		ServiceController<PushService> controller = Robolectric.buildService(PushService.class,
				new Intent("cn.galrinix.PushService").putExtra("isAppRunning", true)).create().startCommand(0, 1);
		service = controller.get();
		awaitPoll();
		// awaitPoll ran first, so the thread exists and is asleep; after destroy it must end
		// within the 5 seconds that join allows.
		Thread polling = poller();
		controller.destroy();
		polling.join(5000);
		assertFalse(polling.isAlive());
	}

	@Test
	public void mainScreenKeepsOneReceiverAcrossStops() {
		ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
		// A receiver registered again on each start or resume, without being unregistered on the
		// matching stop or pause, would be counted twice after this cycle. Only receivers whose
		// filter has the activity's class name as an action are counted.
		controller.pause().stop().restart().resume();
		int receivers = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.getIntentFilter().hasAction(AppMainActivity.class.getName())) {
				receivers++;
			}
		}
		assertEquals(1, receivers);
	}

	@Test
	public void loaderCallsBackEvenWhenSyncThrows() {
		final List<BaseService> loaded = new ArrayList<BaseService>();
		// updateData throws here, to check that NetDataLoader still calls dataLoaded exactly once,
		// with this same service, once the main looper settles.
		BaseService failing = new BaseService(app) {
			@Override
			public void updateData() {
				throw new IllegalStateException();
			}
		};
		new NetDataLoader().loadData(failing, new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				loaded.add(baseService);
			}
		});
		TestEnv.settle();
		assertEquals(Arrays.asList(failing), loaded);
	}

	/** Starts the main screen and the push service as it does, and lets one poll run. */
	private AppMainActivity pollInFront() throws Exception {
		// Settling runs the main screen's start work before its started service is read.
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		TestEnv.settle();
		// The intent the main screen started must resolve through the package manager to
		// PushService. It is then used unchanged to build the service, so its extras reach
		// onStartCommand as the app sent them.
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals(PushService.class.getName(),
				app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1).get();
		awaitPoll();
		return main;
	}

	private int pushVersion() {
		// Reads the first version VersionDaoimpl returns for the key array {11}; the tests show it
		// follows the push versions 1 and 2.
		return new VersionDaoimpl(app).query(new int[] { 11 }).get(0).getVer();
	}

	private Thread poller() throws Exception {
		// messageThread and isRunning are private fields of PushService, read and written by
		// reflection, so renaming either breaks these helpers only at run time.
		Field f = PushService.class.getDeclaredField("messageThread");
		f.setAccessible(true);
		return (Thread) f.get(service);
	}

	/** Waits until the polling thread has left its sleep and is back in it, then runs the main looper. */
	private void awaitPoll() throws Exception {
		// The first loop covers a thread still asleep, for example just after an interrupt it has
		// not yet acted on, and yields for up to 1 second until it wakes; if the thread is already
		// mid-poll, the loop ends at once. The second loop waits up to 10 seconds, in 10 ms steps,
		// until the thread sleeps again, which means the round is over. Neither timeout fails the
		// test; the assertions that follow do.
		Thread t = poller();
		long end = System.currentTimeMillis() + 1000;
		while (sleeping(t) && System.currentTimeMillis() < end) {
			Thread.yield();
		}
		end = System.currentTimeMillis() + 10000;
		while (!sleeping(t) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Runs the main looper so the dialog or notification that the poll posted is actually
		// shown.
		TestEnv.settle();
	}

	private static boolean sleeping(Thread t) {
		StackTraceElement[] st = t.getStackTrace();
		// Frame 0 is the innermost call, so frame i-1 is the method that the MessageThread frame
		// called; starting at 1 keeps i-1 in range. For example, with frames [Thread.sleep0,
		// Thread.sleep, PushService$MessageThread.run, ...], i is 2 and frame 1 is Thread.sleep,
		// giving true.
		for (int i = 1; i < st.length; i++) {
			if (st[i].getClassName().endsWith("PushService$MessageThread")) {
				return st[i - 1].getClassName().equals("java.lang.Thread") && st[i - 1].getMethodName().startsWith("sleep");
			}
		}
		// No MessageThread frame means the thread has not started or has ended, and either case
		// counts as not sleeping.
		return false;
	}
}
