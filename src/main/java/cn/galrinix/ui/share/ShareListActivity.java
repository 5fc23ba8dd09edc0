package cn.galrinix.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.util.Constants;
import cn.galrinix.util.OperateUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享列表: shares the extra "content" (a url) to Sina weibo, Tencent weibo, by SMS or by e-mail.
 */
public class ShareListActivity extends Activity {

	private static final int SHARE_SINA = 0;
	private static final int SHARE_TENCENT = 1;
	private static final int SHARE_SMS = 2;
	private static final int SHARE_EMAIL = 3;

	private static final String KEY_ICON = "icon";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DESC = "desc";

	private String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			setContentView(R.layout.share_list);
			content = getIntent().getStringExtra("content");

			View backButton = findViewById(R.id.share_top_back_Button);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			TextView titleTextView = (TextView) findViewById(R.id.share_top_TextView);
			titleTextView.setText("分享");

			// Rows in the order SHARE_SINA, SHARE_TENCENT, SHARE_SMS, SHARE_EMAIL.
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			items.add(item(R.drawable.share_to_sina, getString(R.string.share_to_sina), ""));
			items.add(item(R.drawable.share_to_tencent, getString(R.string.share_to_tencent), ""));
			items.add(item(R.drawable.share_to_mobile_friend_icon,
					getString(R.string.share_to_mobile_contacter),
					getString(R.string.share_to_mobile_contacter_desc)));
			items.add(item(R.drawable.share_to_email_friend_icon,
					getString(R.string.share_to_email_contacter),
					getString(R.string.share_to_email_contacter_desc)));
			SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.share_list_item,
					new String[] { KEY_ICON, KEY_TITLE, KEY_DESC },
					new int[] { R.id.share_list_item_imageview, R.id.share_list_item_title_textview,
							R.id.share_list_item_desc_textview });

			ListView listView = (ListView) findViewById(R.id.share_listview);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(onItemClickListener);
		} catch (Exception e) {
			FileLog.log("ShareListActivity.onCreate " + e.getMessage());
		}
	}

	private Map<String, Object> item(int icon, String title, String desc) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(KEY_ICON, icon);
		map.put(KEY_TITLE, title);
		map.put(KEY_DESC, desc);
		return map;
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				switch (position) {
				case SHARE_SINA:
					openWeibo(Constants.SINA_WEIBO_URL);
					break;
				case SHARE_TENCENT:
					openWeibo(Constants.TENCENT_WEIBO_URL);
					break;
				case SHARE_SMS:
					OperateUtil.sendSms("", Constants.SHARE_CONTENT + content,
							ShareListActivity.this);
					break;
				case SHARE_EMAIL:
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, Constants.EMAIL_SUBJECT);
					intent.putExtra(Intent.EXTRA_TEXT, Constants.EMAIL_CONTENT + content);
					startActivity(intent);
					break;
				}
			} catch (Exception e) {
				FileLog.log("ShareListActivity.onItemClick " + e.getMessage());
			}
		}
	};

	/**
	 * 微博分享: the configured share url with the content appended, URL-encoded.
	 */
	private void openWeibo(String shareUrl) throws Exception {
		Intent intent = new Intent(ShareListActivity.this, BrowserActivity.class);
		intent.putExtra("url", shareUrl + URLEncoder.encode(content, "UTF-8"));
		startActivity(intent);
	}
}
