/*
 * Runs a single JUnit method that chains the activities by hand. Each intent the previous screen
 * started is read back from its shadow and built into the next activity, and TestEnv.settle runs
 * between the steps so that loader results land before shot draws each window's decor view into a
 * PNG.
 */
package cn.galrinix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import cn.galrinix.ui.AppMainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its host (not a test: run it with -Dtest=AppLauncher): the server stand-in, a GPS
 * fix in Shenzhen, StartActivity as the launcher starts it, AppMainActivity after it and the activity of
 * the selected tab; each screen is written as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		TestEnv.start();
		// Runs after start, so the lists that start filled are emptied again and the screens show
		// what StartActivity's own config read produced.
		TestEnv.clearConfig();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.05);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Enabling the provider and setting its last known fix means a last-location lookup on GPS
		// returns this point without waiting for an update.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		shot(start, "start");
		// StartActivity is not driven any further; the intent it started is the only link to the
		// main screen.
		Intent next = shadowOf(start).getNextStartedActivity();
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
		TestEnv.settle();
		String tag = main.getTabHost().getCurrentTabTag();
		// The selected tab's content is an intent rather than a view, so its activity is built
		// separately here, with the class loaded by name from the intent's component.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		Activity module = Robolectric.buildActivity(
				Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
		TestEnv.settle();
		// The sleep and the second settle give threads started during the first settle time to
		// finish and post their results before the screens are drawn.
		Thread.sleep(500);
		TestEnv.settle();
		shot(main, "main");
		// The file is named after the tag without its "tab_" prefix, so for example "tab_product"
		// is written as product.png.
		shot(module, tag.replace("tab_", ""));
		System.out.println("Registered: " + TestEnv.server.apnsRegistrations());
	}

	private static void shot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// A decor view that has had no layout reports size 0, which createBitmap rejects, so 480
		// by 800 is used instead.
		int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + new File(dir, name + ".png").getAbsolutePath());
	}
}
