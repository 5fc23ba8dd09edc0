/*
 * Tests HotIndexActivity's three lists, recommend, discount and trends, as fed by the server's
 * JSON files. It covers the hot, unread and read marks on rows, loading each list on its first tab
 * selection, and how the versions stored through VersionDaoimpl decide whether a newer server list
 * replaces the stored one. open builds the activity and settles, and row, mark, count and ver read
 * the resulting state.
 */
package cn.galrinix.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.TestEnv;
import cn.galrinix.dataaccess.bean.PartInfoBean;
import cn.galrinix.dataaccess.daoimpl.VersionDaoimpl;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.ui.hot.HotIndexActivity;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotTest {

	private static final int HOT = R.id.hot_recommend_listview;
	private static final int DISCOUNT = R.id.discount_activity_listview;
	private static final int TRENDS = R.id.company_trends_listview;

	@Before
	public void setUp() {
		TestEnv.start();
	}

	@Test
	public void recommendTabListsItemsWithMarks() {
		HotIndexActivity a = open();
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tab_RadioGroup);
		assertEquals(3, tabs.getChildCount());
		assertEquals("最热推荐", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("导购动态", ((RadioButton) tabs.getChildAt(2)).getText().toString());
		// Radio ids are each list's fixed slot (recommend 0, discount 1, trends 2), as
		// tabs.check(1) showing the discount list below confirms, so id 0 means recommend is
		// selected.
		assertEquals(0, tabs.getCheckedRadioButtonId());

		assertEquals(4, count(a, HOT));
		// the loading view is gone, only the list is left
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.hot_recommend_relativelayout)).getChildCount());
		View hot = row(a, HOT, 0);
		assertEquals("夏季新品推荐", text(hot, R.id.hot_recommend_list_item_title_textview));
		TextView desc = (TextView) hot.findViewById(R.id.hot_recommend_list_item_desc_textview);
		assertEquals("轻薄透气的夏季新品,本周上架", desc.getText().toString());
		// The description is held to one line.
		assertEquals(1, desc.getMaxLines());
		assertEquals(R.drawable.is_hot, mark(hot));
		assertEquals(R.drawable.no_read, mark(row(a, HOT, 2)));
		// The version stored under id 7 follows recommend.json, whose "ver" is 2.
		assertEquals(2, ver(a, 7));
		// the other lists wait for their first selection
		assertEquals(null, ((ListView) a.findViewById(DISCOUNT)).getAdapter());
		// 0 means the list has never been synced.
		assertEquals(0, ver(a, 8));
	}

	@Test
	public void tapMarksReadOpensBrowserAndReloadsOnReturn() {
		HotIndexActivity a = open();
		ListView list = (ListView) a.findViewById(HOT);
		list.performItemClick(row(a, HOT, 2), 2, 0);
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://m.galrinix.cn/recommend/103.html", browser.getStringExtra("url"));

		// Even a cancelled return refreshes the marks, so any return from the browser reloads the
		// list.
		shadowOf(a).receiveResult(browser, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.has_read, mark(row(a, HOT, 2)));
		assertEquals(R.drawable.is_hot, mark(row(a, HOT, 0)));
		// a read row opens the browser as well
		list.performItemClick(row(a, HOT, 2), 2, 0);
		assertEquals("http://m.galrinix.cn/recommend/103.html",
				shadowOf(a).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void discountAndTrendsLoadOnFirstSelectionOnly() throws Exception {
		HotIndexActivity a = open();
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tab_RadioGroup);
		tabs.check(1);
		TestEnv.settle();
		// 204 has status false and never shows
		assertEquals(3, count(a, DISCOUNT));
		assertEquals("全场满300减50", text(row(a, DISCOUNT, 0), R.id.discount_list_item_title_textview));
		// Discount's version is now 3, stored under id 8.
		assertEquals(3, ver(a, 8));
		tabs.check(2);
		TestEnv.settle();
		assertEquals(3, count(a, TRENDS));
		assertEquals(R.drawable.no_read, mark(row(a, TRENDS, 1)));
		assertEquals(1, ver(a, 9));

		// a tap in the trends list marks that list's item read
		View trend = row(a, TRENDS, 1);
		((ListView) a.findViewById(TRENDS)).performItemClick(trend, 1, 0);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(R.drawable.has_read, mark(row(a, TRENDS, 1)));

		Object adapter = ((ListView) a.findViewById(DISCOUNT)).getAdapter();
		// Raises the server version to 4. Selecting discount again must not fetch it: the adapter
		// stays the same and the stored version stays 3.
		TestEnv.write("discount.json", TestEnv.read("discount.json").replace("\"ver\": 3", "\"ver\": 4"));
		tabs.check(1);
		TestEnv.settle();
		assertSame(adapter, ((ListView) a.findViewById(DISCOUNT)).getAdapter());
		assertEquals(3, ver(a, 8));
	}

	@Test
	public void newerVersionKeepsReadAndDropsStatusFalse() throws Exception {
		HotIndexActivity a = open();
		((ListView) a.findViewById(HOT)).performItemClick(row(a, HOT, 0), 0, 0);
		a.finish();

		// Version 3 renames row 0's title and sets status false on the 102 item.
		String json = TestEnv.read("recommend.json").replace("\"ver\": 2", "\"ver\": 3")
				.replace("夏季新品推荐", "夏季新品上架")
				.replace("102.html\",\"ishot\":true,\"status\":true", "102.html\",\"ishot\":true,\"status\":false");
		TestEnv.write("recommend.json", json);
		HotIndexActivity b = open();
		assertEquals(3, ver(b, 7));
		// Four items minus the one with status false.
		assertEquals(3, count(b, HOT));
		View first = row(b, HOT, 0);
		assertEquals("夏季新品上架", text(first, R.id.hot_recommend_list_item_title_textview));
		// The renamed item keeps its read mark, so read state carries across versions even when
		// the title changes.
		assertEquals(R.drawable.has_read, mark(first));
		assertEquals("通勤穿搭指南", text(row(b, HOT, 1), R.id.hot_recommend_list_item_title_textview));
	}

	@Test
	public void failedOrSameVersionSyncKeepsStoredList() throws Exception {
		HotIndexActivity a = open();
		a.finish();
		// same version: the stand-in answers only {"ver":2}, nothing is rewritten
		HotIndexActivity b = open();
		assertEquals(4, count(b, HOT));
		assertEquals(2, ver(b, 7));
		b.finish();

		// a newer version with no items changes nothing, not even the version
		TestEnv.write("recommend.json", "{\"ver\": 5, \"items\": []}");
		HotIndexActivity c = open();
		assertEquals(4, count(c, HOT));
		assertEquals(2, ver(c, 7));
		c.finish();

		// no server answers: the stored list still shows
		Constants.ACCESS_SERVICE_LINK = "http://localhost:1";
		HotIndexActivity d = open();
		assertEquals(4, count(d, HOT));
		assertEquals(2, ver(d, 7));
	}

	@Test
	public void withoutRecommendTheFirstConfiguredListIsSelected() {
		// The copy lets the finally block restore the shared static list for later tests.
		List<PartInfoBean> saved = new ArrayList<PartInfoBean>(Constants.HOT_PART_LIST);
		try {
			Constants.HOT_PART_LIST.clear();
			// "other" has no list of its own and gets no button, which leaves 2 buttons. Trends
			// comes first in this order, so it is selected, with radio id 2 and tab tag "tab3".
			for (String name : new String[] { "trends", "other", "discount" }) {
				PartInfoBean p = new PartInfoBean();
				p.setName(name);
				p.setLable(name);
				Constants.HOT_PART_LIST.add(p);
			}
			HotIndexActivity a = open();
			RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tab_RadioGroup);
			assertEquals(2, tabs.getChildCount());
			assertEquals(2, tabs.getCheckedRadioButtonId());
			assertEquals("tab3", ((TabHost) a.findViewById(R.id.hot_TabHost)).getCurrentTabTag());
			assertEquals(3, count(a, TRENDS));
			// Recommend is never selected, so it gets no adapter and no stored version.
			assertEquals(null, ((ListView) a.findViewById(HOT)).getAdapter());
			assertEquals(0, ver(a, 7));
		} finally {
			Constants.HOT_PART_LIST.clear();
			Constants.HOT_PART_LIST.addAll(saved);
		}
	}

	private static HotIndexActivity open() {
		HotIndexActivity a = Robolectric.buildActivity(HotIndexActivity.class).setup().get();
		TestEnv.settle();
		return a;
	}

	private static View row(Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int mark(View row) {
		ImageView iv = (ImageView) row.findViewById(R.id.list_item_status_image);
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	private static int count(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		// -1 tells a list that was never loaded apart from one that loaded empty.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static int ver(Activity a, int id) {
		// query takes an array of ids and returns a list; only the first entry is read.
		return new VersionDaoimpl(a).query(new int[] { id }).get(0).getVer();
	}
}
