/*
 * Tests the community list and its editor against the stub server and the local database. Server
 * entries come first in server order and own entries follow them, and each row carries its
 * CommunityBean as its tag. Own entries are added through CommunityServiceimpl or
 * EditCommunityActivity, and the editor's picture pick is answered by copying a PNG to the output
 * Uri the pick intent names. open builds a new index and settles, so each call reloads from the
 * server and the database.
 */
package cn.galrinix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.TestEnv;
import cn.galrinix.dataaccess.bean.CommunityBean;
import cn.galrinix.service.community.CommunityServiceimpl;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.ui.community.CommunityIndexActivity;
import cn.galrinix.ui.community.EditCommunityActivity;
import cn.galrinix.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	/**
	 * Set by open and replaced on each call; the row helpers always read the latest list.
	 */
	private CommunityIndexActivity index;
	private ListView list;

	@Before
	public void setUp() {
		TestEnv.start();
	}

	@Test
	public void listShowsServerCommunitiesThenOwnWithFetchedPictures() throws Exception {
		// Stored before open so that the first load already includes it.
		new CommunityServiceimpl(RuntimeEnvironment.getApplication()).addMyCommunity(own("我的小店", "http://my.shop/"));
		open();
		// Three server entries plus one own entry.
		assertEquals(4, list.getAdapter().getCount());
		String[] names = { "新浪微博", "腾讯微博", "豆瓣小组", "我的小店" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(i, R.id.community_list_item_title_textview));
		}
		assertEquals("http://t.qq.com/galrinix", text(1, R.id.community_list_item_url_textview));
		assertEquals("佳丽尼斯腾讯微博,互动有礼", text(1, R.id.community_list_item_desc_textview));
		File pic = new File(bean(0).getPicPath());
		// The path is fixed when the row is bound, before the download has finished, so the test
		// checks only the folder and prefix and then waits for the file.
		assertTrue(pic.getPath().startsWith(Constants.SDCARD_PATH + Constants.PATH_COMMUNITY + "community_1_"));
		waitFor(pic);
		assertTrue(pic.length() > 0);
		Drawable.ConstantState placeholder = index.getDrawable(R.drawable.community_default_icon).getConstantState();
		// A decoded picture has a different constant state from the placeholder resource, so
		// differing states show that the fetched picture replaced the default icon.
		assertNotSame(placeholder, icon(0).getConstantState());
	}

	@Test
	public void tapOpensBrowserOnTheUrl() {
		open();
		// Position 2 is the third server row, 豆瓣小组.
		list.performItemClick(row(2), 2, 0);
		Intent next = shadowOf(index).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.douban.com/group/galrinix/", next.getStringExtra("url"));
	}

	@Test
	public void addWithGalleryPictureShowsItAtTheEnd() throws Exception {
		open();
		index.findViewById(R.id.community_top_add_Button).performClick();
		IntentForResult add = shadowOf(index).getNextStartedActivityForResult();
		EditCommunityActivity edit = Robolectric.buildActivity(EditCommunityActivity.class, add.intent).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.icon_imageview).performClick();
		// The dialog's second item starts the pick whose result is fed back by hand below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(106, pick.requestCode);
		// The started intent wraps another intent in EXTRA_INTENT, and that intent's "output"
		// extra is the Uri the picture must be written to, so the test writes red.png there
		// itself.
		Uri out = ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra("output");
		Files.copy(new File(TestEnv.data, "pics/red.png").toPath(), new File(out.getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The result data carries the same Uri, just as a picker would return it.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(out));
		fill(edit, "我的小店", "http://my.shop/");
		edit.findViewById(R.id.community_top_save_Button).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Reporting RESULT_OK to the index for the add request makes it reload, which brings the
		// list to 4 rows.
		shadowOf(index).receiveResult(add.intent, Activity.RESULT_OK, null);
		assertEquals(4, list.getAdapter().getCount());
		CommunityBean mine = bean(3);
		assertEquals("我的小店", mine.getName());
		assertTrue(mine.isMyCommunity());
		File saved = new File(mine.getPicPath());
		// getParent drops the trailing slash, so a slash is added before comparing with the folder
		// path.
		assertEquals(Constants.SDCARD_PATH + Constants.PATH_COMMUNITY, saved.getParent() + "/");
		assertTrue(saved.length() > 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newPictureReplacesTheStoredOne() throws Exception {
		File stored = new File(Constants.SDCARD_PATH + Constants.PATH_COMMUNITY, "mine.png");
		CommunityBean mine = own("我的小店", "http://my.shop/");
		mine.setPicPath(stored.getPath());
		// the database is made first: making it empties the picture folders
		new CommunityServiceimpl(RuntimeEnvironment.getApplication()).addMyCommunity(mine);
		stored.getParentFile().mkdirs();
		Files.copy(new File(TestEnv.data, "pics/red.png").toPath(), stored.toPath());
		open();
		// Row 3 is the own entry, placed after the three server rows.
		longPress(3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		EditCommunityActivity edit = Robolectric.buildActivity(EditCommunityActivity.class,
				shadowOf(index).getNextStartedActivityForResult().intent).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.icon_imageview).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		Uri out = ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra("output");
		Files.copy(new File(TestEnv.data, "pics/blue.png").toPath(), new File(out.getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(out));
		edit.findViewById(R.id.community_top_save_Button).performClick();
		assertTrue(edit.isFinishing());
		// Compares the first pixel of each file: the stored path must now hold the blue picture,
		// so the new pick replaced the old file at the same path.
		int blue = BitmapFactory.decodeFile(new File(TestEnv.data, "pics/blue.png").getPath()).getPixel(0, 0);
		assertEquals(blue, BitmapFactory.decodeFile(stored.getPath()).getPixel(0, 0));
	}

	@Test
	public void longPressMenuEditsAndDeletesOwnEntryOnlyServerEntryOffersNothing() {
		new CommunityServiceimpl(RuntimeEnvironment.getApplication()).addMyCommunity(own("我的小店", "http://my.shop/"));
		open();
		// only the menu of an own entry takes the press, so no tap follows it
		assertFalse(longPress(0));
		// A server entry opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		assertTrue(longPress(3));
		// Item 0 of the own-entry menu edits and item 1 deletes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult editIntent = shadowOf(index).getNextStartedActivityForResult();
		EditCommunityActivity edit = Robolectric.buildActivity(EditCommunityActivity.class, editIntent.intent).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.edit_community_name_edittext);
		assertEquals("我的小店", name.getText().toString());
		name.setText("我的新店");
		edit.findViewById(R.id.community_top_save_Button).performClick();
		// Passes the editor's intent back with OK so the index reloads and shows the new name.
		shadowOf(index).receiveResult(editIntent.intent, Activity.RESULT_OK, null);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("我的新店", text(3, R.id.community_list_item_title_textview));

		longPress(3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Deleting takes effect straight from the dialog, with no result round trip.
		assertEquals(3, list.getAdapter().getCount());
		// A new service reads the database, showing that the delete was stored and not only
		// removed from the adapter.
		assertTrue(new CommunityServiceimpl(index).getMySnsList().isEmpty());
	}

	@Test
	public void saveWithoutNameOrUrlShowsMessageAndStoresNothing() {
		EditCommunityActivity edit = Robolectric.buildActivity(EditCommunityActivity.class).setup().get();
		// A name of a single space counts as empty, so the fields are trimmed before the check.
		fill(edit, " ", "http://my.shop/");
		edit.findViewById(R.id.community_top_save_Button).performClick();
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		fill(edit, "我的小店", " ");
		edit.findViewById(R.id.community_top_save_Button).performClick();
		// The name is checked before the URL, so each call shows only the first message that
		// applies.
		assertEquals("网址格式不正确或者为空", ShadowToast.getTextOfLatestToast());
		// A failed check leaves the editor open and stores nothing.
		assertFalse(edit.isFinishing());
		assertTrue(new CommunityServiceimpl(edit).getMySnsList().isEmpty());
	}

	@Test
	public void newerVersionWithStatusFalseDropsThatCommunity() throws Exception {
		open();
		assertEquals(3, list.getAdapter().getCount());
		// Version 2 marks id 2 with status false. The asserted remaining names show that the
		// dropped row is 腾讯微博.
		TestEnv.write("community.json", "{\"ver\":2,\"communities\":[{\"id\":2,\"status\":false}]}");
		open();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("新浪微博", text(0, R.id.community_list_item_title_textview));
		assertEquals("豆瓣小组", text(1, R.id.community_list_item_title_textview));
	}

	private void open() {
		index = Robolectric.buildActivity(CommunityIndexActivity.class).setup().get();
		TestEnv.settle();
		list = (ListView) index.findViewById(R.id.community_listview);
	}

	private View row(int position) {
		shadowOf(list).populateItems();
		// getChildAt counts from the first visible row, so the position is made relative to it.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private CommunityBean bean(int position) {
		return (CommunityBean) row(position).getTag();
	}

	private Drawable icon(int position) {
		return ((ImageView) row(position).findViewById(R.id.community_list_item_imageview)).getDrawable();
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private boolean longPress(int position) {
		// Calls the listener directly; its return value says whether the press was consumed.
		return list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, 0);
	}

	/**
	 * Builds a bean with only a name and a URL, without any picture path.
	 */
	private static CommunityBean own(String name, String url) {
		CommunityBean bean = new CommunityBean();
		bean.setName(name);
		bean.setUrl(url);
		return bean;
	}

	private static void fill(Activity edit, String name, String url) {
		((EditText) edit.findViewById(R.id.edit_community_name_edittext)).setText(name);
		((EditText) edit.findViewById(R.id.edit_community_url_edittext)).setText(url);
	}

	/** The row pictures download on their own threads: wait for the file, then run what they post. */
	private static void waitFor(File file) throws InterruptedException {
		// Waits up to 250 rounds of about 20 ms, roughly 5 s, for the file, then settles so
		// whatever the download thread posted is run.
		for (int i = 0; i < 250 && !file.isFile(); i++) {
			Thread.sleep(20);
		}
		TestEnv.settle();
	}
}
