/*
 * Runs at launch to fill shared static fields in Constants and then hands control to the main
 * screen. onCreate sets a title-less portrait window, shows the start layout, then runs the
 * config, screen-size and Wi-Fi MAC steps in that order inside one try block. A failure in an
 * earlier step skips the later ones and is only written to FileLog. startMain runs whether or not
 * any step failed, and this activity then finishes itself.
 */
package cn.galrinix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import cn.galrinix.common.util.FileLog;
import cn.galrinix.service.start.ConfigServiceimpl;
import cn.galrinix.ui.AppMainActivity;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.util.Constants;

/**
 * 启动页面：加载配置文件，记录屏幕尺寸和MAC地址，然后进入主页面。
 * Started by PushService's notification with comeFrom=true and url, it also opens that url.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before any content is set, so it has to come ahead
		// of setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The init steps share one try, so if initConfig throws, initScreen and initMacAddress
		// never run and SCREEN_WIDTH, SCREEN_HEIGHT and MAC_ADDRESS keep whatever values they
		// already had.
		try {
			setContentView(R.layout.start);
			initConfig();
			initScreen();
			initMacAddress();
		} catch (Exception e) {
			FileLog.log("StartActivity.onCreate " + e.getMessage());
		}
		// Kept outside the try so the app always moves on, even when configuration loading failed.
		startMain();
	}

	/**
	 * 加载res/raw/config.xml; the lists it fills are kept for the whole process, so it is read
	 * only while they are still empty.
	 */
	private void initConfig() throws Exception {
		// Only a non-empty TAB_PART_LIST skips parsing, so a launch that left it empty will parse
		// the raw resource again.
		if (!Constants.TAB_PART_LIST.isEmpty()) {
			return;
		}
		ConfigServiceimpl configServiceimpl = new ConfigServiceimpl();
		configServiceimpl.tryParseResponse(getResources().openRawResource(R.raw.config));
	}

	/**
	 * 屏幕宽高
	 */
	private void initScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Constants.SCREEN_WIDTH = dm.widthPixels;
		Constants.SCREEN_HEIGHT = dm.heightPixels;
	}

	/**
	 * 本机MAC地址 (sent with the apns registration)
	 */
	private void initMacAddress() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		// Goes through the application context's Wi-Fi service; the result is stored exactly as
		// returned, with no check for null.
		Constants.MAC_ADDRESS = wifiManager.getConnectionInfo().getMacAddress();
	}

	/**
	 * 进入主页面; from a push notification the pushed url is opened over it.
	 */
	private void startMain() {
		startActivity(new Intent(this, AppMainActivity.class));
		// Without the comeFrom extra only the main page opens; with it, the browser is started
		// second, so it sits above the main page and back returns there.
		if (getIntent().getBooleanExtra("comeFrom", false)) {
			Intent browserIntent = new Intent(this, BrowserActivity.class);
			browserIntent.putExtra("url", getIntent().getStringExtra("url"));
			startActivity(browserIntent);
		}
		// Removes the start page from the back stack so back never returns to it.
		finish();
	}
}
