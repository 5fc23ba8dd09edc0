/*
 * Checks the video, wallpaper and full view tabs of ProductIndexActivity, and the VideoActivity,
 * PrettyPicBigImgActivity and FullViewActivity screens they open. Tests run under Robolectric with
 * native graphics so bitmaps hold real pixels. setUp fixes a 480 by 800 screen, which the
 * per-frame drag distances depend on. Tests needing other data change Constants lists or rewrite
 * TestEnv files before openTab builds the activity. Pictures load off the main thread, so picture
 * checks go through waitFor and compare by centre pixel or by instance; drag feeds touches to the
 * activity itself rather than through the window.
 */
package cn.galrinix.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import cn.galrinix.R;
import cn.galrinix.TestEnv;
import cn.galrinix.dataaccess.bean.FullViewBean;
import cn.galrinix.dataaccess.bean.VideoBean;
import cn.galrinix.dataaccess.bean.WallpaperBean;
import cn.galrinix.service.product.WallpaperServiceimpl;
import cn.galrinix.ui.product.FullViewActivity;
import cn.galrinix.ui.product.PrettyPicBigImgActivity;
import cn.galrinix.ui.product.ProductIndexActivity;
import cn.galrinix.ui.product.VideoActivity;
import cn.galrinix.util.Constants;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

	@Before
	public void setUp() {
		// config.xml read afresh: two videos (isLocal 0) and two full view items
		TestEnv.clearConfig();
		TestEnv.start();
		// The full view tests divide this width by the frame count to get the drag length of one
		// frame.
		Constants.SCREEN_WIDTH = 480;
		Constants.SCREEN_HEIGHT = 800;
	}

	@After
	public void tearDown() {
		// Clears stored config again after tests that change Constants.VIDEO_LIST or
		// FULL_VIEW_LIST in place.
		TestEnv.clearConfig();
	}

	@Test
	public void videoTabListsConfigVideosAndTapPlaysCopiedFile() throws Exception {
		ProductIndexActivity pi = openTab(1);
		ListView list = (ListView) pi.findViewById(R.id.product_video_listview);
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		String[] descs = { "新品发布会", "门店实景" };
		for (int i = 0; i < descs.length; i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			assertEquals(descs[i], ((TextView) row.findViewById(R.id.product_video_textview)).getText().toString());
			// bitmap returns null for any drawable that is not a BitmapDrawable, so this fails
			// unless the cover holds a real bitmap.
			assertNotNull(bitmap((ImageView) row.findViewById(R.id.product_video_cover)));
		}

		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent play = shadowOf(pi).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		// A local video is expected at SDCARD_PATH plus PATH_VIDEO plus the file name. The intent
		// also carries the asset path that the copy is made from.
		String path = Constants.SDCARD_PATH + Constants.PATH_VIDEO + "video2.mp4";
		assertEquals(path, play.getStringExtra("video"));
		assertEquals("video/video2.mp4", play.getStringExtra("assets"));

		VideoActivity va = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
		try (InputStream in = va.getAssets().open("video/video2.mp4")) {
			// Byte-for-byte equality with the asset shows the copy was complete by the end of
			// setup, with no waiting needed.
			assertArrayEquals(readAll(in), Files.readAllBytes(new File(path).toPath()));
		}
		VideoView vv = (VideoView) va.findViewById(R.id.videoView);
		assertEquals(path, shadowOf(vv).getVideoURIString());
		assertTrue(vv.isPlaying());

		// a row the list hands back for reuse shows the video of its new position
		View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals("门店实景", ((TextView) reused.findViewById(R.id.product_video_textview)).getText().toString());
		assertEquals("video/video2.mp4", ((VideoBean) reused.getTag()).getAssetsPath());
	}

	@Test
	public void videoNotLocalPlaysUrlWithoutCopy() {
		// With isLocal set to 1, the tap passes the video's server URL, and the video directory
		// under SDCARD_PATH is not created.
		Constants.VIDEO_LIST.setIsLocal(1);
		ProductIndexActivity pi = openTab(1);
		ListView list = (ListView) pi.findViewById(R.id.product_video_listview);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent play = shadowOf(pi).getNextStartedActivity();
		assertEquals("http://localhost:8080/video/video1.mp4", play.getStringExtra("video"));
		VideoActivity va = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
		assertEquals(play.getStringExtra("video"),
				shadowOf((VideoView) va.findViewById(R.id.videoView)).getVideoURIString());
		assertFalse(new File(Constants.SDCARD_PATH + Constants.PATH_VIDEO).exists());
	}

	@Test
	public void wallpaperTabShowsTenOnTwoPagesAndTapOpensBigPicture() throws Exception {
		ProductIndexActivity pi = openTab(2);
		// Each wallpaper page keeps its grid as the page's first child.
		ViewGroup pages = swipePages(pi, R.id.wallpaper_swipe_view);
		assertEquals(2, pages.getChildCount());
		ViewGroup grid0 = (ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
		ViewGroup grid1 = (ViewGroup) ((ViewGroup) pages.getChildAt(1)).getChildAt(0);
		// Ten wallpapers fill grids of nine, giving nine cells on page 0 and the tenth alone on
		// page 1.
		assertEquals(9, grid0.getChildCount());
		assertEquals(1, grid1.getChildCount());

		// A new service instance reads back what the tab stored, supplying the paths and URLs to
		// compare against.
		List<WallpaperBean> stored = new WallpaperServiceimpl(pi).getWallpaperList();
		assertEquals(10, stored.size());
		final WallpaperBean first = stored.get(0);
		// the first cell shows pic2, fetched to its path
		final ImageView cell = (ImageView) grid0.getChildAt(0);
		// The cell can only show pic2 after it is written to pic2Path. The file is awaited first,
		// then the cell is matched by centre pixel.
		waitFor(() -> new File(first.getPic2Path()).isFile());
		final int pic2 = center(BitmapFactory.decodeFile(first.getPic2Path()));
		waitFor(() -> center(bitmap(cell)) == pic2);

		cell.performClick();
		Intent big = shadowOf(pi).getNextStartedActivity();
		assertEquals(PrettyPicBigImgActivity.class.getName(), big.getComponent().getClassName());
		// The big picture screen is given pic1's URL and local path, not the pic2 shown in the
		// grid.
		assertEquals(first.getPic1Url(), big.getStringExtra("url"));
		assertEquals(first.getPic1Path(), big.getStringExtra("picPath"));
		assertTrue(first.getPic1Url().endsWith("/pics/red.png"));
	}

	@Test
	public void emptyWallpaperListLeavesNoPage() throws Exception {
		// An empty pics list under a new version must still build the tab, with no pages.
		TestEnv.write("wallpaper.json", "{\"ver\":2,\"pics\":[]}");
		ProductIndexActivity pi = openTab(2);
		assertEquals(0, swipePages(pi, R.id.wallpaper_swipe_view).getChildCount());
		// only the swipe view's column is left: the loading view is gone
		assertEquals(1, ((ViewGroup) pi.findViewById(R.id.wallpaper_RelativeLayout)).getChildCount());
	}

	@Test
	public void oneFullViewItemStepsFramesOnDragAndWraps() {
		// With a single item, the full view tab shows a ViewFlipper in its column rather than
		// swipe pages.
		useFullViews(Constants.FULL_VIEW_LIST.get(0));
		ProductIndexActivity pi = openTab(3);
		ViewFlipper flipper = flipper((ViewGroup) pi.findViewById(R.id.full_view_LinearLayout));
		Bitmap f1 = shown(flipper);
		assertNotNull(f1);
		// 480 px / 3 frames = 160 px a frame; a drag to the right steps forward
		drag(pi, 50, 220);
		Bitmap f2 = shown(flipper);
		drag(pi, 50, 220);
		Bitmap f3 = shown(flipper);
		assertNotNull(f2);
		assertNotNull(f3);
		assertNotSame(f1, f2);
		assertNotSame(f2, f3);
		assertNotSame(f1, f3);
		// A third forward step from frame 3 wraps to frame 1 and shows the same Bitmap instance,
		// hence assertSame.
		drag(pi, 50, 220);
		assertSame(f1, shown(flipper));
		// a drag to the left below frame 1 wraps to the last frame
		drag(pi, 220, 50);
		assertSame(f3, shown(flipper));
	}

	@Test
	public void twoFullViewItemsShowPagesAndTapOpensFullView() throws Exception {
		ProductIndexActivity pi = openTab(3);
		// -1 selects the full view tab's swipe view, which the helper reaches by position instead
		// of by id.
		ViewGroup pages = swipePages(pi, -1);
		assertEquals(2, pages.getChildCount());
		// each page shows its item's frame 1
		String[] frame1 = { "images/fullview_a_1.png", "images/fullview_b_1.jpg" };
		for (int i = 0; i < 2; i++) {
			// Each page's first child is its picture, compared by centre pixel with frame 1
			// decoded from the assets.
			Bitmap shown = bitmap((ImageView) ((ViewGroup) pages.getChildAt(i)).getChildAt(0));
			try (InputStream in = pi.getAssets().open(frame1[i])) {
				assertEquals(center(BitmapFactory.decodeStream(in)), center(shown));
			}
		}
		((ViewGroup) pages.getChildAt(1)).getChildAt(0).performClick();
		Intent open = shadowOf(pi).getNextStartedActivity();
		assertEquals(FullViewActivity.class.getName(), open.getComponent().getClassName());
		// Frame n is named prefix + n + extension; "fullview_b_" + 1 + ".jpg" gives the asset
		// checked above.
		assertEquals("fullview_b_", open.getStringExtra("imgName"));
		assertEquals(3, open.getIntExtra("imgCount", 0));
		assertEquals(".jpg", open.getStringExtra("extName"));

		FullViewActivity fv = Robolectric.buildActivity(FullViewActivity.class, open).setup().get();
		ViewFlipper flipper = (ViewFlipper) fv.findViewById(R.id.full_view_flipper);
		Bitmap f1 = shown(flipper);
		assertNotNull(f1);
		// A left drag from frame 1 wraps to frame 3, and a right drag then returns to frame 1.
		drag(fv, 220, 50);
		Bitmap f3 = shown(flipper);
		assertNotNull(f3);
		assertNotSame(f1, f3);
		drag(fv, 50, 220);
		assertSame(f1, shown(flipper));
	}

	@Test
	public void missingFrameStaysBlank() {
		FullViewBean fourFrames = new FullViewBean();
		fourFrames.setImgName("fullview_a_");
		// Four frames are set, and the checks expect frame 4, reached by wrapping left from frame
		// 1, to show no bitmap.
		fourFrames.setImgCount(4);
		fourFrames.setExtName(".png");
		useFullViews(fourFrames);
		ProductIndexActivity pi = openTab(3);
		ViewFlipper flipper = flipper((ViewGroup) pi.findViewById(R.id.full_view_LinearLayout));
		assertNotNull(shown(flipper));
		drag(pi, 220, 50);
		// shown gives null because the current ImageView holds no BitmapDrawable.
		assertNull(shown(flipper));

		Intent open = new Intent().putExtra("imgName", "fullview_a_").putExtra("imgCount", 4)
				.putExtra("extName", ".png");
		FullViewActivity fv = Robolectric.buildActivity(FullViewActivity.class, open).setup().get();
		flipper = (ViewFlipper) fv.findViewById(R.id.full_view_flipper);
		drag(fv, 220, 50);
		assertNull(shown(flipper));
	}


	private static ProductIndexActivity openTab(int tab) {
		ProductIndexActivity pi = Robolectric.buildActivity(ProductIndexActivity.class).setup().get();
		TestEnv.settle();
		((RadioGroup) pi.findViewById(R.id.tab_RadioGroup)).check(tab);
		TestEnv.settle();
		return pi;
	}

	private static void useFullViews(FullViewBean bean) {
		// Replaces the shared static list in place; tearDown's clearConfig runs after every test
		// that calls this.
		Constants.FULL_VIEW_LIST.clear();
		Constants.FULL_VIEW_LIST.add(bean);
	}

	/** The pages of the swipe view with the given id, or of the one the full view tab adds (-1). */
	private static ViewGroup swipePages(Activity a, int id) {
		// For -1 the swipe view is child 0 of full_view_LinearLayout.
		ViewGroup sv = id != -1 ? (ViewGroup) a.findViewById(id)
				: (ViewGroup) ((ViewGroup) a.findViewById(R.id.full_view_LinearLayout)).getChildAt(0);
		// The child container holds one child per page, so its child count is the page count.
		return ((uk.co.jasonfry.android.tools.ui.SwipeView) sv).getChildContainer();
	}

	private static ViewFlipper flipper(ViewGroup column) {
		// Returns the first ViewFlipper in the column, or null when the tab shows swipe pages
		// instead.
		for (int i = 0; i < column.getChildCount(); i++) {
			if (column.getChildAt(i) instanceof ViewFlipper) {
				return (ViewFlipper) column.getChildAt(i);
			}
		}
		return null;
	}

	private static Bitmap shown(ViewFlipper flipper) {
		// Yields null when the current frame has no bitmap, which missingFrameStaysBlank checks.
		return bitmap((ImageView) flipper.getCurrentView());
	}

	private static int center(Bitmap b) {
		// For a 100 by 60 bitmap this reads pixel (50, 30). Pixels are compared because decoded
		// and displayed bitmaps are separate instances.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static Bitmap bitmap(ImageView iv) {
		return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
	}

	/**
	 * One drag from fromX to toX, given to the activity as a touch no view takes. (Robolectric's TabHost
	 * leaves the other tabs' contents visible over the current one, so the window would hand it to them.)
	 */
	private static void drag(Activity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// All three events share one down time and y 300. MOVE and UP carry the end x, so the
		// handler sees the full distance, for example 220 minus 50 is 170 px forward.
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 300, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	/** Pictures are fetched off the loaders' pool: run the main looper until the condition holds. */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Runs at most 250 rounds of 20 ms, about 5 s. Each round idles the main looper so results
		// from the loader threads are applied.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(done.getAsBoolean());
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream; each chunk of up to 4096 bytes is appended in
		// order.
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
