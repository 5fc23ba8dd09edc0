/*
 * Shows the "more" menu screen. onCreate optionally adds a shop button to the top bar, then starts
 * an asynchronous load through NetDataLoader with a MoreServiceimpl. When the data arrives, the
 * callback builds a four-entry list (about us, member registration, online feedback, invite
 * friends) and gives it to MoreListAdapter, which tags each row with its bean. Item clicks
 * dispatch on that tag's runtime type: they open AboutUsDetailActivity, open BrowserActivity with
 * a URL, or open the SMS composer.
 */
package cn.galrinix.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.galrinix.R;
import cn.galrinix.dataaccess.bean.AboutBodyBean;
import cn.galrinix.dataaccess.bean.FeedbackBean;
import cn.galrinix.dataaccess.bean.InviteFriendBean;
import cn.galrinix.dataaccess.bean.MemberRegBean;
import cn.galrinix.dataaccess.bean.MoreBaseBean;
import cn.galrinix.service.BaseService;
import cn.galrinix.service.more.MoreServiceimpl;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.ui.component.LoadingUI;
import cn.galrinix.util.Constants;
import cn.galrinix.util.NetDataLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class MoreIndexActivity extends Activity {
	
	private List<MoreBaseBean> moreList;
	private ListView moreListView;
	private NetDataLoader netDataLoader;
	private RelativeLayout.LayoutParams pbLP;
	private RelativeLayout moreListLayout;
	private LoadingUI loadingUI;
	private ImageView cloudShopImageView;
	private RelativeLayout topRelativeLayout;
	/**
	 * Used both as the shop button's view id and as the matching case in onClickListener.
	 */
	private final int CLOUD_SHOP_BTN_ID = 0;
	
	/**
	 * Dispatches on the row tag set by MoreListAdapter rather than on position. An about entry
	 * with empty content shows a toast instead of opening the detail screen.
	 */
	private AdapterView.OnItemClickListener moreListViewClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				if(view.getTag() instanceof AboutBodyBean){
					AboutBodyBean aboutBodyBean = (AboutBodyBean)view.getTag();
					if(aboutBodyBean != null && aboutBodyBean.getContent() != null 
							&& aboutBodyBean.getContent().length() > 0){
						Intent intent = new Intent(MoreIndexActivity.this,AboutUsDetailActivity.class);
						intent.putExtra("AboutBodyBean", aboutBodyBean);
						MoreIndexActivity.this.startActivity(intent);
					}else{
						Toast.makeText(MoreIndexActivity.this, "关于我们没有内容", Toast.LENGTH_LONG).show();
					}
				}else if(view.getTag() instanceof MemberRegBean){
					MemberRegBean memberRegBean = (MemberRegBean)view.getTag();
					goToBrowser(memberRegBean.getUrl());
				}else if(view.getTag() instanceof FeedbackBean){
					FeedbackBean feedbackBean = (FeedbackBean)view.getTag();
					goToBrowser(feedbackBean.getUrl());
				}else if(view.getTag() instanceof InviteFriendBean){
					// Opens the SMS composer with no recipient and a body made of the invite text
					// and the shop link joined by one space.
					sendSms("", Constants.INVITE_FRIEND_SMS_CONTENT + " " + Constants.SHOP_LINK);
				}
			}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try{
			setContentView(R.layout.more_index);
			netDataLoader = new NetDataLoader();
			moreListView = (ListView)findViewById(R.id.more_listview);
			moreListView.setOnItemClickListener(moreListViewClickListener);
			initShopButton();
			initListView();
		}catch(Exception e){
			Log.e("yunlai", e.getMessage());
		}
		
	}
	
	/**
	 * When SHOW_SHOP is 0 the method returns early, so no shop button exists and topRelativeLayout
	 * and cloudShopImageView stay null.
	 */
	private void initShopButton(){
		if(Constants.SHOW_SHOP == 0){
			return;
		}
		topRelativeLayout = (RelativeLayout)findViewById(R.id.more_top_bar);
		cloudShopImageView = new ImageView(this);
		cloudShopImageView.setOnClickListener(onClickListener);
		cloudShopImageView.setId(CLOUD_SHOP_BTN_ID);
		cloudShopImageView.setImageResource(R.drawable.cloud_shop_icon);
		cloudShopImageView.setBackgroundResource(R.drawable.right_btn_bg);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topRelativeLayout.addView(cloudShopImageView, lp);
	}
	
	/**
	 * Shows a centered loading indicator that is removed only at the end of a successful data
	 * callback.
	 */
	private void initListView(){
		moreListLayout = (RelativeLayout)findViewById(R.id.more_list_relativelayout);
		loadingUI = new LoadingUI(this,"正在加载数据中,请稍等");
		pbLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		moreListLayout.addView(loadingUI,pbLP);
		moreList = new ArrayList<MoreBaseBean>();
		MoreServiceimpl moreServiceimpl = new MoreServiceimpl(this);
		// Receives the same service object that was passed to loadData, so it is cast back to
		// MoreServiceimpl to read the about data.
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback(){

			public void dataLoaded(BaseService baseService) {
				MoreServiceimpl moreServiceimpl = (MoreServiceimpl)baseService;
				try{
					AboutBodyBean aboutBodyBean = moreServiceimpl.getAboutBodyBean();
					aboutBodyBean.setTitle(getResources().getString(R.string.about_us));
					aboutBodyBean.setIcon(getResources().getDrawable(R.drawable.about_us_icon));
					if(aboutBodyBean != null && aboutBodyBean.getContent() != null && aboutBodyBean.getContent().length() > 0){
						// Builds the list preview. For example, 25 characters of content give the
						// first 20 characters plus "...", while content of 20 characters or fewer
						// is used whole.
						if(aboutBodyBean.getContent().length() > 20){
							aboutBodyBean.setDesc(aboutBodyBean.getContent().substring(0, 20) + "...");
						}else{
							aboutBodyBean.setDesc(aboutBodyBean.getContent());
						}
					}
					MoreBaseBean memberReg = new MemberRegBean();
					memberReg.setIcon(getResources().getDrawable(R.drawable.member_reg_icon));
					memberReg.setTitle(getResources().getString(R.string.member_reg));
					memberReg.setUrl(Constants.REG_LINK);
					memberReg.setDesc(getResources().getString(R.string.member_reg_desc));
					MoreBaseBean feedbackOnline = new FeedbackBean();
					feedbackOnline.setIcon(getResources().getDrawable(R.drawable.feedback_online_icon));
					feedbackOnline.setTitle(getResources().getString(R.string.feedback_online));
					feedbackOnline.setUrl(Constants.FEEDBACK);
					feedbackOnline.setDesc(getResources().getString(R.string.feedback_online_desc));
					MoreBaseBean inviteFriend = new InviteFriendBean();
					inviteFriend.setIcon(getResources().getDrawable(R.drawable.more_invite_friend));
					inviteFriend.setTitle(getResources().getString(R.string.invite_friend));
					inviteFriend.setDesc(getResources().getString(R.string.invite_friend_desc));
					// The order matters: MoreListAdapter casts position 0 to AboutBodyBean, so the
					// about entry must be added first.
					moreList.add(aboutBodyBean);
					moreList.add(memberReg);
					moreList.add(feedbackOnline);
					moreList.add(inviteFriend);
					MoreListAdapter moreListAdapter = new MoreListAdapter(MoreIndexActivity.this,moreList);
					moreListView.setAdapter(moreListAdapter);
					// Reached only if everything above succeeded; an exception in the callback is
					// logged and leaves the indicator in place with no adapter set.
					moreListLayout.removeView(loadingUI);
				}catch(Exception e){
					Log.e("yunlai", e.getMessage());
				}
				
			}};
		netDataLoader.loadData(moreServiceimpl,dataCallback);
	}
	
	/**
	 * BrowserActivity reads the target address from the "url" extra.
	 */
	private void goToBrowser(String url){
		Intent intent = new Intent(MoreIndexActivity.this,BrowserActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
    //invoke system default SMS app to edit SMS
	private void sendSms(String phoneNumber,String message){
	      // ACTION_VIEW with the SMS MIME type opens the messaging app's composer, prefilled from
	      // the "address" and "sms_body" extras; the user still has to send the message.
	      Intent smsIntent = new Intent(Intent.ACTION_VIEW); 
	      smsIntent.putExtra("address", phoneNumber); 
	      smsIntent.putExtra("sms_body",message);   
	      smsIntent.setType("vnd.android-dir/mms-sms");
	      startActivity(smsIntent); 
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Only the shop button's id is handled; clicks from any other view are ignored.
			switch(v.getId()){
			case CLOUD_SHOP_BTN_ID:
				Intent intent = new Intent(MoreIndexActivity.this,BrowserActivity.class);
				intent.putExtra("url", Constants.SHOP_LINK);
				startActivity(intent);
				break;
			}
		}

	};

	/**
	 * Returns false for every key without calling super, so Activity's own key handling is
	 * bypassed and the key is reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
