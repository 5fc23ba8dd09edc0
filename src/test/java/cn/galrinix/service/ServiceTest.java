/*
 * Drives the service tab, its contact editor and the map screen under Robolectric, with the data
 * ServiceServiceimpl syncs from TestEnv's server. The list starts with five fixed rows: two phone
 * lines, the mail row and two branches. A saved contact is therefore the sixth row, at position 5.
 * Helpers build row views straight from the list's adapter, tap them with performItemClick, and
 * read menus from ShadowAlertDialog and started intents from the shadow activity. Each activity is
 * built on its own, so results between screens are handed over by hand with receiveResult.
 */
package cn.galrinix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.TestEnv;
import cn.galrinix.dataaccess.bean.Branch;
import cn.galrinix.dataaccess.bean.MyServiceBean;
import cn.galrinix.service.service.ServiceServiceimpl;
import cn.galrinix.ui.service.AppBaiduMapActivity;
import cn.galrinix.ui.service.EditContacterActivity;
import cn.galrinix.ui.service.ServiceIndexActivity;
import cn.galrinix.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Before
	public void setUp() {
		TestEnv.start();
	}

	/** The service tab as its tab starts it, after the sync from the stand-in. */
	private ServiceIndexActivity open() {
		ServiceIndexActivity activity = Robolectric.buildActivity(ServiceIndexActivity.class).setup().get();
		// Settling runs the sync the tab starts, so the rows it brings exist before anything is
		// counted.
		TestEnv.settle();
		return activity;
	}

	private ServiceIndexActivity openWithContact() {
		MyServiceBean bean = new MyServiceBean();
		bean.setCsName("李四");
		bean.setCsPhone("13700002222");
		bean.setCsAddress("广州市天河区");
		bean.setCsCoordinate("23.13,113.32");
		// The contact is saved through the service before the tab opens, so the list built at
		// start already holds it.
		new ServiceServiceimpl(RuntimeEnvironment.getApplication()).addMyService(bean);
		return open();
	}

	private static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.service_listview);
		// A fresh row from the adapter, with no view to recycle, shows the adapter's data without
		// waiting for the list's layout.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps a row and returns the menu it opens, if any. */
	private static AlertDialog tap(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.service_listview);
		// The row's position is also passed as its id. The dialog returned is the latest one shown
		// in the test, which for a row that opens no menu may be null or an earlier menu.
		list.performItemClick(row(activity, position), position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static int count(Activity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.service_listview)).getAdapter();
		// A list that has no adapter yet counts as empty rather than failing.
		return adapter == null ? 0 : adapter.getCount();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void listShowsLinesEmailRowAndBranches() {
		ServiceIndexActivity activity = open();
		// The mail row shows its address in the same text view that the other rows use for a
		// number.
		assertEquals(5, count(activity));
		String[][] rows = { { "商务洽谈", "0755-83216688" }, { "客服热线", "400-880-6688" },
				{ "发送邮件", "service@galrinix.cn" }, { "深圳佳丽尼斯服饰有限公司", "0755-83216688" },
				{ "广州佳丽尼斯商贸有限公司", "020-38886688" } };
		for (int i = 0; i < rows.length; i++) {
			View row = row(activity, i);
			assertEquals(rows[i][0], text(row, R.id.service_list_item_title_textview));
			assertEquals(rows[i][1], text(row, R.id.service_list_item_tel_textview));
		}
	}

	@Test
	public void hotlineTapDials() {
		ServiceIndexActivity activity = open();
		// The hotline row dials at once, with ACTION_DIAL and its number as a tel: URI, without
		// opening a menu.
		tap(activity, 1);
		Intent dial = next(activity);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-880-6688", dial.getDataString());
	}

	@Test
	public void branchMenuDoesEachAct() {
		ServiceIndexActivity activity = open();
		String[] acts = { Intent.ACTION_DIAL + " tel:13800138000", Intent.ACTION_SENDTO + " smsto:13800138000", null,
				Intent.ACTION_SENDTO + " mailto:futian@galrinix.cn" };
		// Each entry is tried on a menu opened afresh by tapping the branch row again. A null in
		// acts marks the location entry, which starts AppBaiduMapActivity in display mode with the
		// branch's coordinates and address instead of an action and URI.
		for (int i = 0; i < acts.length; i++) {
			AlertDialog menu = tap(activity, 3);
			assertEquals(Arrays.asList("打电话", "发短信", "显示位置", "发邮件"), Arrays.asList(shadowOf(menu).getItems()));
			shadowOf(menu).clickOnItem(i);
			Intent intent = next(activity);
			if (acts[i] == null) {
				assertEquals(AppBaiduMapActivity.class.getName(), intent.getComponent().getClassName());
				assertTrue(intent.getBooleanExtra("isShow", false));
				assertEquals("22.54,114.05", intent.getStringExtra("location"));
				assertEquals("深圳市福田区华强北路1002号", intent.getStringExtra("address"));
			} else {
				assertEquals(acts[i], intent.getAction() + " " + intent.getDataString());
			}
		}
		// without a mobile the entries move up: location first, then mail
		AlertDialog menu = tap(activity, 4);
		assertEquals(Arrays.asList("显示位置", "发邮件"), Arrays.asList(shadowOf(menu).getItems()));
		shadowOf(menu).clickOnItem(1);
		assertEquals("mailto:tianhe@galrinix.cn", next(activity).getDataString());
	}

	@Test
	public void addedContactWithMapLocationAppearsLast() throws Exception {
		ServiceIndexActivity activity = open();
		// The add button starts the editor; the address typed there is passed on to the map
		// screen, whose search box must already hold it.
		activity.findViewById(R.id.service_top_add_Button).performClick();
		Intent add = next(activity);
		EditContacterActivity edit = Robolectric.buildActivity(EditContacterActivity.class, add).setup().get();
		type(edit, R.id.edit_contacter_name_edittext, "张三");
		type(edit, R.id.edit_contacter_tel_edittext, "13900001111");
		type(edit, R.id.edit_contacter_address_edittext, "深圳市福田区");
		edit.findViewById(R.id.edit_go_map_button).performClick();
		Intent mapIntent = next(edit);
		AppBaiduMapActivity map = Robolectric.buildActivity(AppBaiduMapActivity.class, mapIntent).setup().get();
		assertEquals("深圳市福田区", ((EditText) map.findViewById(R.id.search_input)).getText().toString());
		View search = map.findViewById(R.id.search_button);
		search.performClick();
		// the search runs on its own thread and enables the button again when its answer is shown
		for (int i = 0; i < 250 && !search.isEnabled(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The loop above allows about 5 seconds (250 rounds of 20 ms), idling the main looper each
		// round so the search's posted answer is handled. Saving must then return RESULT_OK.
		map.findViewById(R.id.map_top_save_Button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		// Robolectric does not deliver the result of the separately built map screen, so it is
		// handed to the editor with the request intent the editor started.
		shadowOf(edit).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		assertEquals("深圳市福田区", ((EditText) edit.findViewById(R.id.edit_contacter_address_edittext)).getText().toString());
		edit.findViewById(R.id.contacter_top_save_Button).performClick();
		assertTrue(edit.isFinishing());
		// The editor's result is handed to the tab the same way. The tab must then add the contact
		// as a sixth row whose tag is the saved MyServiceBean, holding the coordinates the map
		// search found for the address.
		shadowOf(activity).receiveResult(add, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

		assertEquals(6, count(activity));
		MyServiceBean saved = (MyServiceBean) row(activity, 5).getTag();
		assertEquals("张三", saved.getCsName());
		assertEquals("13900001111", saved.getCsPhone());
		assertEquals("深圳市福田区", saved.getCsAddress());
		assertEquals("22.54,114.05", saved.getCsCoordinate());
	}

	@Test
	public void editChangesContact() {
		ServiceIndexActivity activity = openWithContact();
		// A saved contact's menu adds edit and delete after the call, text and location entries,
		// so here index 3 is edit and index 4 is delete.
		AlertDialog menu = tap(activity, 5);
		assertEquals(Arrays.asList("打电话", "发短信", "显示位置", "编辑", "删除"), Arrays.asList(shadowOf(menu).getItems()));
		shadowOf(menu).clickOnItem(3);
		Intent intent = next(activity);
		EditContacterActivity edit = Robolectric.buildActivity(EditContacterActivity.class, intent).setup().get();
		assertEquals("李四", ((EditText) edit.findViewById(R.id.edit_contacter_name_edittext)).getText().toString());
		type(edit, R.id.edit_contacter_name_edittext, "李四二");
		edit.findViewById(R.id.contacter_top_save_Button).performClick();
		// After the edit the contact stays at position 5 with the new name and unchanged phone,
		// and the count stays at 6, so editing replaces the row rather than adding one.
		shadowOf(activity).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals(6, count(activity));
		assertEquals("李四二", text(row(activity, 5), R.id.service_list_item_title_textview));
		assertEquals("13700002222", text(row(activity, 5), R.id.service_list_item_tel_textview));
	}

	@Test
	public void cancelKeepsTheSavedPicture() throws Exception {
		File pic = new File(Constants.SDCARD_PATH, "head.png");
		// Files.copy without options throws if head.png already exists under SDCARD_PATH, so the
		// test needs that file to be absent at start.
		Files.copy(new File(TestEnv.data, "pics/red.png").toPath(), pic.toPath());
		MyServiceBean bean = new MyServiceBean();
		bean.setCsName("李四");
		bean.setCsPic(pic.getPath());
		EditContacterActivity edit = Robolectric.buildActivity(EditContacterActivity.class,
				new Intent().putExtra("MyServiceBean", bean)).setup().get();
		// Cancelling must finish the editor without deleting the picture file the bean already
		// points to.
		edit.findViewById(R.id.contacter_top_cancel_Button).performClick();
		assertTrue(edit.isFinishing());
		assertTrue(pic.isFile());
	}

	@Test
	public void deleteRemovesContact() {
		ServiceIndexActivity activity = openWithContact();
		// Entry 4 is delete: the list goes back to its five fixed rows, and storage holds no
		// contact.
		shadowOf(tap(activity, 5)).clickOnItem(4);
		assertEquals(5, count(activity));
		assertTrue(new ServiceServiceimpl(activity).getMyServiceList().isEmpty());
	}

	@Test
	public void emptyNameIsRefused() {
		EditContacterActivity edit = Robolectric.buildActivity(EditContacterActivity.class).setup().get();
		// A name made only of spaces counts as empty: the editor shows a toast, stays open and
		// stores nothing.
		type(edit, R.id.edit_contacter_name_edittext, "  ");
		type(edit, R.id.edit_contacter_tel_edittext, "13900001111");
		edit.findViewById(R.id.contacter_top_save_Button).performClick();
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertTrue(new ServiceServiceimpl(edit).getMyServiceList().isEmpty());
	}

	@Test
	public void syncWritesOnlyNewerVersionsAndDropsFalseStatus() throws Exception {
		ServiceServiceimpl service = new ServiceServiceimpl(RuntimeEnvironment.getApplication());
		// The first sync fills the stored data; the second sync below is the one under test.
		service.updateData();
		// same versions: a change on the server without a new version is not fetched, nothing is overwritten
		TestEnv.write("service.json", TestEnv.read("service.json").replace("400-880-6688", "400-000-0000"));
		service.updateData();
		// Every part keeps the value from the first sync, the hotline mail included, and both
		// branches are still there.
		assertEquals("0755-83216688", service.getBusinessTalkBean().getTel());
		assertEquals("400-880-6688", service.getHotlineBean().getTel());
		assertEquals("service@galrinix.cn", service.getHotlineBean().getMail());
		assertEquals(2, service.getBranchList().size());

		// String.replace turns every "\"ver\": 3" in the file into 4, so for the branch list to be
		// resent its version must be among those raised. The greedy .* in replaceFirst does not
		// cross a line break, so it changes the last "status":true on the line holding "id":2. For
		// example, {"id":2,"x":1,"status":true} becomes {"id":2,"x":1,"status":false}.
		TestEnv.write("service.json", TestEnv.read("service.json").replace("\"ver\": 3", "\"ver\": 4")
				.replaceFirst("(\"id\":2,.*)\"status\":true", "$1\"status\":false"));
		service.updateData();
		// The resent list drops the branch whose status is false instead of storing it. Only id 1
		// is left, and its isShowMobile must read true.
		assertEquals(1, service.getBranchList().size());
		Branch kept = service.getBranchList().get(0);
		assertEquals(1, kept.getId());
		assertTrue(kept.isShowMobile());
	}
}
