/*
 * Checks the launch path and two parses of the config XML. The launcher activity must finish and
 * start AppMainActivity, whose radio bar and tab specs must match the five configured modules.
 * ConfigServiceimpl.tryParseResponse must rejoin text that an entity splits and must leave out
 * tabs with status 0. The parse tests write to static Constants fields, so each one restores or
 * clears what it changed.
 */
package cn.galrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.galrinix.service.start.ConfigServiceimpl;
import cn.galrinix.ui.AppMainActivity;
import cn.galrinix.ui.community.CommunityIndexActivity;
import cn.galrinix.ui.hot.HotIndexActivity;
import cn.galrinix.ui.more.MoreIndexActivity;
import cn.galrinix.ui.product.ProductIndexActivity;
import cn.galrinix.ui.service.ServiceIndexActivity;
import cn.galrinix.util.Constants;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainScreenWithFiveTabs() {
		TestEnv.start();
		TestEnv.clearConfig();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		assertTrue(start.isFinishing());
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
		// TestEnv.start sets this from the server's real port, so the assertion holds only with
		// the default 8080, that is, without -Dstub.port.
		assertEquals("http://localhost:8080", Constants.ACCESS_SERVICE_LINK);

		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.app_main_tab_rg);
		// The labels are compared by position, so the bar must keep the configured tab order.
		String[] labels = { "产品", "服务", "社区", "热点", "更多" };
		assertEquals(labels.length, bar.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((RadioButton) bar.getChildAt(i)).getText().toString());
		}
		Class<?>[] modules = { ProductIndexActivity.class, ServiceIndexActivity.class, CommunityIndexActivity.class,
				HotIndexActivity.class, MoreIndexActivity.class };
		String[] tags = { "tab_product", "tab_service", "tab_community", "tab_hot", "tab_more" };
		ShadowTabHost shadowTabs = shadowOf(main.getTabHost());
		// Each tag is looked up with getSpecByTag and paired with the module class at the same
		// index, so the order in which the specs were added does not matter.
		for (int i = 0; i < modules.length; i++) {
			TabHost.TabSpec spec = shadowTabs.getSpecByTag(tags[i]);
			assertEquals(modules[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void stringSplitByAnEntityIsReadWhole() throws Exception {
		String share = Constants.SHARE_CONTENT;
		try {
			// The entity can split the text into several pieces. The expected value "新品&特惠" shows
			// that the spaces around "&amp;" are gone, so each piece is trimmed before the pieces
			// are joined.
			String xml = "<config><strings><string name=\"share\">新品 &amp; 特惠</string></strings></config>";
			new ConfigServiceimpl().tryParseResponse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			assertEquals("新品&特惠", Constants.SHARE_CONTENT);
		} finally {
			// Restores the shared static so that later tests see the configured share text.
			Constants.SHARE_CONTENT = share;
		}
	}

	@Test
	public void tabWithStatusZeroIsLeftOut() throws Exception {
		// Cleared first because this test does not call TestEnv.start, and the list may still hold
		// an earlier parse.
		Constants.TAB_PART_LIST.clear();
		String xml = "<config><tab><tabItem name=\"product\" status=\"1\" lable=\"产品\"/>"
				+ "<tabItem name=\"service\" status=\"0\" lable=\"服务\"/>"
				+ "<tabItem name=\"more\" status=\"1\" lable=\"更多\"/></tab></config>";
		new ConfigServiceimpl().tryParseResponse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// Three items with one at status 0 leave 2. The rest keep document order, so "more" is at
		// index 1.
		assertEquals(2, Constants.TAB_PART_LIST.size());
		assertEquals("more", Constants.TAB_PART_LIST.get(1).getName());
		Constants.TAB_PART_LIST.clear();
	}
}
