package cn.galrinix.ui.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.ui.component.LoadingUI;
import cn.galrinix.ui.share.ShareListActivity;

public class BrowserActivity extends Activity {
	/**
	 * Address as received and normalized in onCreate; the share button sends this value, so it
	 * stays the starting address after the user follows links.
	 */
	private String url;
	private final String urlPre = "http://";
	private TextView titleTextView;
	private ImageView backBtn;
	private ImageView previousButton;
	private ImageView nextButton;
	private ImageView refreshButton;
	private ImageView shareButton;

	private RelativeLayout webviewLayout;
	private LoadingUI loadingUI;
	/**
	 * Centers the loading view in webviewLayout; the same params object is reused each time the
	 * view is added.
	 */
	private LayoutParams pbLP;
	private WebView webview;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			this.setContentView(R.layout.browser);

			Intent intent = this.getIntent();
			this.titleTextView = (TextView) findViewById(R.id.webview_title_TextView);
			this.webview = (WebView) findViewById(R.id.webview);
			this.webview.getSettings().setJavaScriptEnabled(true);
			this.url = intent.getStringExtra("url");
			// A null or blank extra skips normalization and is passed to loadUrl as received;
			// otherwise surrounding spaces are trimmed before the scheme check.
			if (this.url == null || this.url.trim().equals("")){ 
			}else{
				this.url = this.url.trim();
				if (this.url.indexOf("://")==-1) {
					this.url =urlPre +this.url;
				}	
			}
			this.webview.loadUrl(this.url);
			this.webview.setWebViewClient(new AppWebViewClient());


			this.backBtn = (ImageView) this
					.findViewById(R.id.brwoser_top_back_button);
			this.previousButton = (ImageView) this
					.findViewById(R.id.browser_previous_button);
			this.nextButton = (ImageView) this
					.findViewById(R.id.browser_next_button);
			this.refreshButton = (ImageView) this
					.findViewById(R.id.browser_refresh_Button);
			this.shareButton = (ImageView) this
					.findViewById(R.id.browser_share_Button);
			
			this.backBtn.setOnClickListener(this.onClickListener);
			this.previousButton.setOnClickListener(onClickListener);
			this.nextButton.setOnClickListener(onClickListener);
			this.refreshButton.setOnClickListener(onClickListener);
			this.shareButton.setOnClickListener(onClickListener);
			
			// Runs after the views and listeners are set up; an exception in any earlier step is
			// only logged and skips this call.
			initData();
		} catch (Exception e) {
			Log.e("applog", e.toString());
		}

	}

	
	private void initData() {
		try {
		this.webviewLayout = (RelativeLayout) this.findViewById(R.id.webview_relativelayout);
		this.loadingUI = new LoadingUI(this,"正在加载数据中,请稍等");
		this.pbLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		} catch (Exception e) {
		Log.e("applog", e.getMessage());
		}
	}
	
	/**
	 * Uses the "_can" image for a history button only when the WebView has a page to go back or
	 * forward to; called after each page finishes.
	 */
	private void setButtonImg(){
		if(this.webview.canGoBack()){
			this.previousButton.setImageResource(R.drawable.previous_icon_can);
		}else{
			this.previousButton.setImageResource(R.drawable.previous_icon);
		}
		if(this.webview.canGoForward()){
			this.nextButton.setImageResource(R.drawable.next_icon_can);
		}else{
			this.nextButton.setImageResource(R.drawable.next_icon);
		}
	}


	/**
	 * Keeps navigation inside this WebView and updates the enclosing activity's loading view,
	 * title and history buttons.
	 */
	private class AppWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
			// Loads each requested link in this same view, and returning true tells the WebView
			// the load was handled here rather than by another app.
			view.loadUrl(url);
			} catch (Exception e) {
				Log.e("applog", e.getMessage());
			}
			return true;
		}
		
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(view.getTitle()!=null && view.getTitle().length()>0){
			// Titles of 8 or more characters are cut to their first 5 plus "...", so a
			// 10-character title shows 5 characters and the dots; 1 to 7 characters show whole; a
			// null or empty title leaves the previous text.
			if(view.getTitle().length()>=8){
				titleTextView.setText(view.getTitle().substring(0,5)+"...");
			}else{
				titleTextView.setText(view.getTitle());
			}
			}
			setButtonImg();
			// Takes away the loading view added in onPageStarted once the page is done.
			webviewLayout.removeView(BrowserActivity.this.loadingUI);
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try{
			super.onPageStarted(view, url, favicon);
			
			//设置加载图标
			webviewLayout.removeView(loadingUI);
			// The removal just above keeps a second addView from failing when a new page starts
			// before the last one finished, since a view that already has a parent cannot be added
			// again.
			webviewLayout.addView(loadingUI,pbLP);
			}catch (Exception e) {
				Log.e("applog", e.getMessage());
			}
			
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.brwoser_top_back_button:
				// Closes the browser, reporting RESULT_OK with no intent data to a caller that
				// started it for a result.
				setResult(RESULT_OK, null);
				finish();
				break;
			case R.id.browser_previous_button:
				webview.goBack();
				break;
			case R.id.browser_next_button:
				webview.goForward();
				break;
			case R.id.browser_share_Button:
				try {
				Intent intentShare = new Intent(BrowserActivity.this,
						ShareListActivity.class);
				// Shares the address from the launch intent, not the page now shown.
				intentShare.putExtra("content", url);
				startActivity(intentShare);
				} catch (Exception e) {
					Log.e("applog", e.getMessage());
				}
				break;
			case R.id.browser_refresh_Button:
				webview.reload();
				break;
			}
		}
	};

}
