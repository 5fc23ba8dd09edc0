/*
 * Follows the pretty pic path from the index tab of ProductIndexActivity, through the level two
 * and level three screens, to the big picture screen, and checks version handling in
 * PrettyPicServiceimpl.updateData. A test either opens the index activity and lets it load, or
 * calls sync to store the data and then builds a deeper screen straight from an intent with the
 * ids it needs. A SwipeView holds views only for pages near the current one, so tests swipe with
 * real touch sequences before reading farther pages. Pictures are fetched on other threads:
 * waitFor polls the main looper, and shows compares a view with an image under TestEnv.data by its
 * first pixel.
 */
package cn.galrinix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.TestEnv;
import cn.galrinix.dataaccess.bean.CategoryBean;
import cn.galrinix.dataaccess.bean.ProductBean;
import cn.galrinix.dataaccess.daoimpl.VersionDaoimpl;
import cn.galrinix.service.product.PrettyPicServiceimpl;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.ui.product.PrettyPicBigImgActivity;
import cn.galrinix.ui.product.PrettyPicLevel2Activity;
import cn.galrinix.ui.product.PrettyPicLevel2NoBottomActivity;
import cn.galrinix.ui.product.PrettyPicLevel3Activity;
import cn.galrinix.ui.product.ProductIndexActivity;
import cn.galrinix.ui.share.ShareListActivity;
import cn.galrinix.util.Constants;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import uk.co.jasonfry.android.tools.ui.SwipeView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrettyPicTest {

	@Before
	public void setUp() {
		TestEnv.start();
		Constants.SCREEN_WIDTH = 480;
		Constants.SCREEN_HEIGHT = 800;
	}

	@Test
	public void indexShowsTopCategoriesWithFetchedPictures() {
		ProductIndexActivity index = Robolectric.buildActivity(ProductIndexActivity.class).setup().get();
		TestEnv.settle();
		SwipeView pages = (SwipeView) index.findViewById(R.id.pretty_pic_index_swipe_view);
		// There are three pages of top categories, and page 2 holds no views until the user swipes
		// toward it.
		assertEquals(3, pages.getPageCount());
		ImageView women = (ImageView) page(pages, 0).getChildAt(0);
		CategoryBean bean = (CategoryBean) women.getTag();
		assertEquals("女装", bean.getName());
		// The tile's CategoryBean gives the local path. The picture counts as shown once that file
		// exists and the view's first pixel matches red.png.
		assertTrue(waitFor(() -> new File(bean.getPicPath()).isFile() && shows(women, "red.png")));
		assertEquals(0, page(pages, 2).getChildCount());

		women.performClick();
		Intent next = started(index, PrettyPicLevel2Activity.class);
		// A category with several children opens level two with its id as pid, here 1.
		assertEquals(1, next.getIntExtra("pid", 0));
	}

	@Test
	public void categoryWithOneOrNoChildOpensNoBottomScreen() {
		ProductIndexActivity index = Robolectric.buildActivity(ProductIndexActivity.class).setup().get();
		TestEnv.settle();
		SwipeView pages = (SwipeView) index.findViewById(R.id.pretty_pic_index_swipe_view);
		// Swiping to page 1 also fills page 2, so both categories can be tapped.
		swipe(pages, true);
		// Each row gives the expected type extra, screen title, first product id, and tile count
		// on page 0 of the next screen.
		String[][] expected = { { "1", "手提包", "211", "3" }, { "0", "店长推荐", "301", "2" } };
		for (int i = 0; i < 2; i++) {
			page(pages, i + 1).getChildAt(0).performClick();
			Intent next = started(index, PrettyPicLevel2NoBottomActivity.class);
			assertEquals(Integer.parseInt(expected[i][0]), next.getIntExtra("type", -1));
			// The recorded intent is built into a fresh screen, since Robolectric only records
			// started activities.
			Activity screen = Robolectric.buildActivity(PrettyPicLevel2NoBottomActivity.class, next).setup().get();
			assertEquals(expected[i][1], text(screen, R.id.app_top_TextView));
			ViewGroup first = tiles(swipeOf(screen), 0);
			assertEquals(Integer.parseInt(expected[i][2]), id(first.getChildAt(0)));
			assertEquals(Integer.parseInt(expected[i][3]), first.getChildCount());
		}
	}

	@Test
	public void levelTwoListsChildrenAndSwitchesOnStripTap() {
		Activity level2 = level2();
		// The strip of child category names is the third child of the bottom bar's first child.
		ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) level2
				.findViewById(R.id.pretty_pic_level_2_bottom_linearlayout)).getChildAt(0)).getChildAt(2);
		String[] names = { "连衣裙", "T恤", "外套" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) strip.getChildAt(i)).getText().toString());
		}
		assertEquals("连衣裙", text(level2, R.id.app_top_TextView));
		assertEquals("轻盈雪纺面料,小...", text(level2, R.id.desc_textView));
		ViewGroup first = tiles(swipeOf(level2), 0);
		assertEquals(6, first.getChildCount());
		for (int i = 0; i < 6; i++) {
			// Page 0 holds six tiles, products 111 to 116 in order.
			assertEquals(111 + i, id(first.getChildAt(i)));
		}

		// Tapping the second name swaps title and tiles to that child, whose first product is 121.
		strip.getChildAt(1).performClick();
		assertEquals("T恤", text(level2, R.id.app_top_TextView));
		assertEquals(121, id(tiles(swipeOf(level2), 0).getChildAt(0)));
	}

	@Test
	public void levelTwoSwipeFillsNextPageAndEmptiesFarOne() throws Exception {
		StringBuilder more = new StringBuilder();
		// Adds products 117 to 135, 19 in all, to category 11, placed just before product 121 so
		// they follow 111 to 116.
		for (int id = 117; id <= 135; id++) {
			more.append("{\"id\":").append(id).append(",\"catid\":11,\"name\":\"p").append(id)
					.append("\",\"desc\":\"d\",\"pic\":\"\",\"status\":true},");
		}
		// The replace needs the file to contain the exact text {"id":121, ; otherwise nothing is
		// added and the page count check fails.
		TestEnv.write("prettypic.json", TestEnv.read("prettypic.json").replace("{\"id\":121,", more + "{\"id\":121,"));
		Activity level2 = level2();
		// 25 products: 6 on page 0, 9 on pages 1 and 2, the last one on page 3
		SwipeView pages = swipeOf(level2);
		assertEquals(4, pages.getPageCount());
		swipe(pages, true);
		// Page 0 shows 111 to 116 and page 1 shows 117 to 125, so page 2 starts at 126.
		assertEquals(126, id(tiles(pages, 2).getChildAt(0)));
		swipe(pages, true);
		// After two swipes the current page is 2: page 0 has been emptied, and page 3, holding
		// only product 135, has been filled.
		assertEquals(0, page(pages, 0).getChildCount());
		assertEquals(1, tiles(pages, 3).getChildCount());
		swipe(pages, true);
		swipe(pages, false);
		// Going forward to page 3 and back to page 2 refills page 1 with its nine products, 117 to
		// 125.
		assertEquals(117, id(tiles(pages, 1).getChildAt(0)));
		assertEquals(9, tiles(pages, 1).getChildCount());
	}

	@Test
	public void productTapOpensLevelThreeCountingPictures() {
		Activity level2 = level2();
		tiles(swipeOf(level2), 0).getChildAt(0).performClick();
		Intent next = started(level2, PrettyPicLevel3Activity.class);
		Activity level3 = Robolectric.buildActivity(PrettyPicLevel3Activity.class, next).setup().get();
		// The title shows the product name with the current picture number and the count, 1 of 3
		// at the start.
		assertEquals("碎花雪纺连衣裙(1/3)", text(level3, R.id.app_top_TextView));
		SwipeView pages = (SwipeView) level3.findViewById(R.id.pretty_pic_level_3_swipe_view);
		swipe(pages, true);
		assertEquals("碎花雪纺连衣裙(2/3)", text(level3, R.id.app_top_TextView));
		// After moving to picture 2, page 2 holds its picture view as well.
		assertEquals(1, page(pages, 2).getChildCount());

		page(pages, 1).getChildAt(0).performClick();
		Intent big = started(level3, PrettyPicBigImgActivity.class);
		// The big picture screen gets the product page URL and the URL of the tapped picture, here
		// the second one.
		assertEquals("http://m.galrinix.cn/product/111.html", big.getStringExtra("url"));
		assertTrue(big.getStringExtra("picUrl").endsWith("/pics/blue.png"));
	}

	@Test
	public void bigPictureTogglesBarsAndOpensSaveShareWeb() {
		// Stored data must exist before level three is built straight from an intent carrying
		// product id 111 and its URL.
		sync();
		Activity level3 = Robolectric.buildActivity(PrettyPicLevel3Activity.class,
				new Intent().putExtra("productId", 111).putExtra("url", "http://m.galrinix.cn/product/111.html"))
				.setup().get();
		page((SwipeView) level3.findViewById(R.id.pretty_pic_level_3_swipe_view), 0).getChildAt(0).performClick();
		Intent intent = shadowOf(level3).getNextStartedActivity();
		Activity big = Robolectric.buildActivity(PrettyPicBigImgActivity.class, intent).setup().get();
		ViewGroup root = (ViewGroup) big.findViewById(R.id.pretty_pic_big_img_Layout);
		// The picture view is looked up by the literal id 1.
		ImageView picture = (ImageView) big.findViewById(1);
		assertTrue(waitFor(() -> shows(picture, "red.png")));

		// A tap hides the bars by removing them from the view tree, so findViewById returns null.
		// A second tap puts the top bar back under the root layout.
		tap(picture);
		assertNull(big.findViewById(R.id.app_top_bar));
		assertNull(big.findViewById(R.id.pretty_pic_big_img_bottom_layout));
		tap(picture);
		assertEquals(root, big.findViewById(R.id.app_top_bar).getParent());

		big.findViewById(R.id.webpage_Button).performClick();
		Intent web = started(big, BrowserActivity.class);
		assertEquals("http://m.galrinix.cn/product/111.html", web.getStringExtra("url"));
		// Saving inserts into MediaStore's external images table, which the shadow content
		// resolver records, and shows a success toast.
		big.findViewById(R.id.save_Button).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), shadowOf(big.getContentResolver())
				.getInsertStatements().get(0).getUri().toString());
		big.findViewById(R.id.share_Button).performClick();
		Intent share = started(big, ShareListActivity.class);
		// Sharing passes the picture URL as the share content.
		assertEquals(intent.getStringExtra("picUrl"), share.getStringExtra("content"));
	}

	@Test
	public void sameVersionKeepsDataNewerDropsFalseStatus() throws Exception {
		PrettyPicServiceimpl service = sync();
		// Version 3, expected to match what sync stored, so updateData changes nothing and all
		// three top categories remain.
		TestEnv.write("prettypic.json", "{\"ver\":3,\"cats\":[{\"id\":2,\"pid\":0,\"name\":\"箱包\",\"status\":false}]}");
		service.updateData();
		assertEquals(3, service.getCategoryList(0).size());

		TestEnv.write("prettypic.json", "{\"ver\":4,\"cats\":[{\"id\":2,\"pid\":0,\"name\":\"箱包\",\"status\":false}],"
				+ "\"products\":[{\"id\":211,\"catid\":21,\"status\":false}]}");
		// Version 4 is newer, so category 2 and product 211, both with status false, are dropped
		// along with that product's pictures.
		service.updateData();
		assertEquals(2, service.getCategoryList(0).size());
		assertEquals("店长推荐", service.getCategoryList(0).get(1).getName());
		// Category 2's own list of child categories still holds one entry.
		assertEquals(1, service.getCategoryList(2).size());
		assertNull(service.getLevelTwoProductBean(211));
		assertEquals(0, service.getPicList(211).size());
		assertEquals(3, service.getPicList(111).size());
		// The version row queried by key 1 now holds 4.
		assertEquals(4, new VersionDaoimpl(RuntimeEnvironment.getApplication()).query(new int[] { 1 }).get(0).getVer());
	}

	private static PrettyPicServiceimpl sync() {
		PrettyPicServiceimpl service = new PrettyPicServiceimpl(RuntimeEnvironment.getApplication());
		service.updateData();
		return service;
	}

	private static Activity level2() {
		sync();
		// pid 1 opens level two for the category whose children fill the strip.
		return Robolectric.buildActivity(PrettyPicLevel2Activity.class, new Intent().putExtra("pid", 1)).setup().get();
	}

	private static Intent started(Activity from, Class<?> to) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Throws NullPointerException, not an assertion failure, when nothing was started.
		assertEquals(to.getName(), next.getComponent().getClassName());
		return next;
	}

	private static int id(View productTile) {
		return ((ProductBean) productTile.getTag()).getId();
	}

	private static ViewGroup page(SwipeView pages, int i) {
		return (ViewGroup) pages.getChildContainer().getChildAt(i);
	}

	/** The product pictures of a level 2 page. */
	private static ViewGroup tiles(SwipeView pages, int i) {
		// A level two page keeps its product tiles in its first child.
		return (ViewGroup) page(pages, i).getChildAt(0);
	}

	private static SwipeView swipeOf(Activity a) {
		// The SwipeView is the first child of the swipeview_layout container.
		return (SwipeView) ((ViewGroup) a.findViewById(R.id.swipeview_layout)).getChildAt(0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the view shows the stand-in's picture of that name (compared by its first pixel). */
	private static boolean shows(ImageView iv, String pic) {
		// Only pixel (0, 0) is compared, so different pictures that share that pixel also match.
		int expected = BitmapFactory.decodeFile(new File(TestEnv.data, "pics/" + pic).getPath()).getPixel(0, 0);
		return iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0) == expected;
	}

	/** Runs the main looper until the condition holds (pictures load on their own threads). */
	private static boolean waitFor(BooleanSupplier condition) {
		// Runs at most 250 rounds of 20 ms, about 5 s, and returns the final state so the caller
		// asserts it.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			SystemClock.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	/** A finger drag across most of the view, to the next page or back. */
	private static void swipe(View v, boolean forward) {
		// Forward drags run from 90% to 10% of the width, back drags the other way; on a 480 px
		// view that is x 432 to 48.
		float from = v.getWidth() * (forward ? 0.9f : 0.1f);
		float to = v.getWidth() * (forward ? 0.1f : 0.9f);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten MOVE steps 20 ms apart each cover a tenth of the distance, and UP follows at 400
			// ms.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 50, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, to, 50, 0));
		// Idles the main looper so work queued by the page change runs before the caller reads the
		// pages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// DOWN and UP 50 ms apart at (100, 100), with no movement, make a tap on the view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
