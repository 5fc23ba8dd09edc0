/*
 * Exercises BrowserActivity and ShareListActivity through Robolectric shadows. It covers URL
 * normalisation, the title and arrow icons the WebViewClient sets, the toolbar buttons, and the
 * intent each share row starts. The helpers build activities from intents with a "url" or
 * "content" extra, read the resource id an ImageView's drawable came from, and tap list rows after
 * populating them.
 */
package cn.galrinix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.TestEnv;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.ui.share.ShareListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserShareTest {

	private static final String CONTENT = "http://example.com/page";

	@Before
	public void setUp() {
		// clearConfig runs before start so that start's empty-list check parses config.xml again,
		// which fills the share settings these tests read.
		TestEnv.clearConfig();
		TestEnv.start();
	}

	private static BrowserActivity browser(String url) {
		return Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("url", url)).setup().get();
	}

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webview);
	}

	/** A page as the WebView reports it once loaded. */
	private static WebView page(final String title) {
		// Overriding getTitle lets onPageFinished receive a title without a real page load.
		return new WebView(RuntimeEnvironment.getApplication()) {
			@Override
			public String getTitle() {
				return title;
			}
		};
	}

	private static int icon(Activity a, int id) {
		// getCreatedFromResId returns the resource the drawable was loaded from, which tells the
		// enabled and disabled arrow icons apart.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static Intent tapRow(ShareListActivity share, int position) {
		ListView list = (ListView) share.findViewById(R.id.share_listview);
		// populateItems makes the ListView create its child views even though no layout pass has
		// run; without it getChildAt returns nothing to click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, 0);
		return shadowOf(share).getNextStartedActivity();
	}

	@Test
	public void loadsUrlAddingSchemeOnlyWhenMissing() {
		assertEquals(CONTENT, shadowOf(web(browser(" example.com/page "))).getLastLoadedUrl());
		assertEquals("https://example.com/x", shadowOf(web(browser("https://example.com/x"))).getLastLoadedUrl());
	}

	@Test
	public void withoutUrlTheButtonsStillWork() {
		// Built with no extra at all, so the activity starts with no url.
		BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class).setup().get();
		b.findViewById(R.id.brwoser_top_back_button).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void finishedPageShowsShortTitleAndHistoryArrows() {
		BrowserActivity b = browser("example.com/page");
		ShadowWebView shadow = shadowOf(web(b));
		WebViewClient client = shadow.getWebViewClient();
		TextView title = (TextView) b.findViewById(R.id.webview_title_TextView);
		// Two entries with the current page last mean going back is possible and going forward is
		// not, which is why the expected icons are previous_icon_can and next_icon.
		shadow.pushEntryToHistory("http://example.com/");
		shadow.pushEntryToHistory(CONTENT);
		client.onPageStarted(web(b), CONTENT, null);
		client.onPageFinished(page("一二三四五六七八九"), CONTENT);
		// A nine-character title is cut to its first five characters plus "...", while the
		// seven-character title below is shown whole.
		assertEquals("一二三四五...", title.getText().toString());
		assertEquals(R.drawable.previous_icon_can, icon(b, R.id.browser_previous_button));
		assertEquals(R.drawable.next_icon, icon(b, R.id.browser_next_button));
		client.onPageFinished(page("一二三四五六七"), CONTENT);
		assertEquals("一二三四五六七", title.getText().toString());
	}

	@Test
	public void buttonsGoBackForwardReloadAndClose() {
		BrowserActivity b = browser(CONTENT);
		ShadowWebView shadow = shadowOf(web(b));
		shadow.pushEntryToHistory("http://example.com/");
		shadow.pushEntryToHistory(CONTENT);
		b.findViewById(R.id.browser_previous_button).performClick();
		b.findViewById(R.id.browser_next_button).performClick();
		b.findViewById(R.id.browser_refresh_Button).performClick();
		// The shadow counts the calls, showing that each button called its WebView method exactly
		// once.
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(1, shadow.getGoForwardInvocations());
		assertEquals(1, shadow.getReloadInvocations());
		b.findViewById(R.id.brwoser_top_back_button).performClick();
		assertTrue(b.isFinishing());
		// Closing sets RESULT_OK before finishing.
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
	}

	@Test
	public void shareOpensShareListWithUrl() {
		BrowserActivity b = browser("example.com/page");
		b.findViewById(R.id.browser_share_Button).performClick();
		Intent share = shadowOf(b).getNextStartedActivity();
		assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
		// The extra carries the normalised URL, not the "example.com/page" that was passed in.
		assertEquals(CONTENT, share.getStringExtra("content"));
	}

	@Test
	public void weiboRowsOpenBrowserOnConfiguredUrlWithEncodedContent() {
		ShareListActivity share = Robolectric.buildActivity(ShareListActivity.class,
				new Intent().putExtra("content", CONTENT)).setup().get();
		Intent sina = tapRow(share, 0);
		assertEquals(BrowserActivity.class.getName(), sina.getComponent().getClassName());
		// The base comes from ACCESS_SERVICE_LINK on port 8080, and the content is URL-encoded,
		// with ':' becoming %3A and '/' becoming %2F.
		assertEquals("http://localhost:8080/share/sina?content=http%3A%2F%2Fexample.com%2Fpage",
				sina.getStringExtra("url"));
		assertEquals("http://localhost:8080/share/tencent?content=http%3A%2F%2Fexample.com%2Fpage",
				tapRow(share, 1).getStringExtra("url"));
		share.findViewById(R.id.share_top_back_Button).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void smsAndEmailRowsCarryShareTextAndContent() {
		ShareListActivity share = Robolectric.buildActivity(ShareListActivity.class,
				new Intent().putExtra("content", CONTENT)).setup().get();
		Intent sms = tapRow(share, 2);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The recipient part of the smsto: URI is left empty.
		assertEquals("smsto:", sms.getDataString());
		assertEquals("我正在使用Galrinix商城客户端，推荐给你：" + CONTENT, sms.getStringExtra("sms_body"));
		Intent mail = tapRow(share, 3);
		// The e-mail row uses ACTION_SEND with a subject and text extras, not the SENDTO mailto:
		// form that OperateUtil.sendEmail builds.
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("推荐Galrinix商城客户端", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("我正在使用Galrinix商城客户端，推荐给你：" + CONTENT, mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
