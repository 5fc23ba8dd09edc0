/*
 * Drives the more screen through Robolectric. Each test opens MoreIndexActivity, reads the four
 * rows of its list, and taps them. It then checks the intent that was started, a toast, or an
 * AboutUsDetailActivity built from that intent. setUp clears stored config and reads the expected
 * about text from about.json through TestEnv, so a test that rewrites that file must do so before
 * calling open. The helpers share one path: tap gets its row through row, which populates the
 * ListView first, and hands that row to performItemClick.
 */
package cn.galrinix.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.TestEnv;
import cn.galrinix.dataaccess.bean.MoreBaseBean;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.ui.more.AboutUsDetailActivity;
import cn.galrinix.ui.more.MoreIndexActivity;
import cn.galrinix.util.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * Expected about text, taken from the "content" field of about.json at setUp; it is compared
	 * with both the list summary and the detail screen.
	 */
	private String content;

	@Before
	public void setUp() throws Exception {
		TestEnv.clearConfig();
		TestEnv.start();
		content = new JSONObject(TestEnv.read("about.json")).getString("content");
	}

	private static MoreIndexActivity open() {
		// setup() runs the activity up to resumed, and settle follows so the list reflects loaded
		// data before any row is read.
		MoreIndexActivity more = Robolectric.buildActivity(MoreIndexActivity.class).setup().get();
		TestEnv.settle();
		return more;
	}

	private static View row(MoreIndexActivity more, int position) {
		ListView list = (ListView) more.findViewById(R.id.more_listview);
		// Robolectric's ListView has no layout pass, so populateItems must run before getChildAt
		// returns row views.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a row and returns the intent it started. */
	private static Intent tap(MoreIndexActivity more, int position) {
		ListView list = (ListView) more.findViewById(R.id.more_listview);
		list.performItemClick(row(more, position), position, 0);
		// Returns null when the tap started nothing, which emptyAboutContentToastsInsteadOfOpening
		// relies on.
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void listShowsFourRowsWithAboutSummaryKeptOnUnchangedVersion() {
		for (int pass = 0; pass < 2; pass++) {
			// the second pass gets only {"ver":1}: the stored about text stays
			MoreIndexActivity more = open();
			assertEquals(4, ((ListView) more.findViewById(R.id.more_listview)).getAdapter().getCount());
			String[] titles = { "关于我们", "会员注册", "在线反馈", "邀请好友" };
			for (int i = 0; i < titles.length; i++) {
				assertEquals(titles[i], text(row(more, i), R.id.more_list_item_title_textview));
			}
			// The summary is the first 20 characters of the about text followed by "...". A
			// 25-character text shows characters 0 to 19 plus the ellipsis.
			assertEquals(content.substring(0, 20) + "...", text(row(more, 0), R.id.more_list_item_desc_textview));
			// a row the list hands back for reuse shows and acts for its new position
			ListView list = (ListView) more.findViewById(R.id.more_listview);
			// Passing row 0 as convertView for position 2 checks that the adapter rebinds both
			// title and tag instead of keeping row 0's values.
			View reused = list.getAdapter().getView(2, row(more, 0), list);
			assertEquals("在线反馈", text(reused, R.id.more_list_item_title_textview));
			assertEquals(Constants.FEEDBACK, ((MoreBaseBean) reused.getTag()).getUrl());
		}
	}

	@Test
	public void aboutUsShowsLogoContentAndBranchesAndDialsPhone() throws Exception {
		Intent intent = tap(open(), 0);
		assertEquals(AboutUsDetailActivity.class.getName(), intent.getComponent().getClassName());
		AboutUsDetailActivity about = Robolectric.buildActivity(AboutUsDetailActivity.class, intent).setup().get();
		assertEquals(content, text(about.getWindow().getDecorView(), R.id.about_us_detail_content_textview));
		ImageView logo = (ImageView) about.findViewById(R.id.about_us_detail_logo_imageview);
		// The logo starts as default_logo and is replaced when its fetch finishes. The loop polls
		// at most 250 times 20 ms, about 5 s, idling the main looper so the result is applied.
		for (int i = 0; i < 250 && shadowOf(logo.getDrawable()).getCreatedFromResId() == R.drawable.default_logo; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotEquals(R.drawable.default_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		ViewGroup branches = (ViewGroup) about.findViewById(R.id.about_us_detail_branch_linearlayout);
		assertEquals(2, branches.getChildCount());
		View first = branches.getChildAt(0);
		// Each branch row holds its company name as the first child of the company group.
		assertEquals("深圳佳丽尼斯服饰有限公司", ((TextView) ((ViewGroup) first
				.findViewById(R.id.about_us_detail_branch_company)).getChildAt(0)).getText().toString());
		ViewGroup numbers = (ViewGroup) first.findViewById(R.id.about_us_detail_branch_contact_number);
		// The dial number is expected at child 1 of the contact number group, not child 0.
		numbers.getChildAt(1).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-83216688", dial.getDataString());
	}

	@Test
	public void emptyAboutContentToastsInsteadOfOpening() throws Exception {
		TestEnv.write("about.json", "{\"ver\":1,\"content\":\"\",\"logo\":\"\"}");
		MoreIndexActivity more = open();
		assertEquals("", text(row(more, 0), R.id.more_list_item_desc_textview));
		// With empty content nothing is started, so the captured intent is null and a toast is
		// shown instead.
		assertNull(tap(more, 0));
		assertEquals("关于我们没有内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationAndFeedbackOpenConfiguredLinks() {
		MoreIndexActivity more = open();
		Intent reg = tap(more, 1);
		assertEquals(BrowserActivity.class.getName(), reg.getComponent().getClassName());
		assertEquals("http://localhost:8080/member/reg.html", reg.getStringExtra("url"));
		assertEquals("http://localhost:8080/feedback.html", tap(more, 2).getStringExtra("url"));
	}

	@Test
	public void inviteStartsSmsWithInviteTextAndShopLink() {
		Intent sms = tap(open(), 3);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("邀请你使用Galrinix商城客户端，逛店更方便： http://localhost:8080/shop.html",
				sms.getStringExtra("sms_body"));
	}

	@Test
	public void shopButtonOnlyWhenShowShopIsNotZero() {
		MoreIndexActivity more = open();
		ViewGroup bar = (ViewGroup) more.findViewById(R.id.more_top_bar);
		assertEquals(1, bar.getChildCount());
		bar.getChildAt(0).performClick();
		Intent shop = shadowOf(more).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("http://localhost:8080/shop.html", shop.getStringExtra("url"));

		// The top bar is built when the activity opens. The first open uses the setting from
		// setUp, and only an open after SHOW_SHOP becomes 0 shows an empty bar.
		Constants.SHOW_SHOP = 0;
		bar = (ViewGroup) open().findViewById(R.id.more_top_bar);
		assertEquals(0, bar.getChildCount());
	}
}
