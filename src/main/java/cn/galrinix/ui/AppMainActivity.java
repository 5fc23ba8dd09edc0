/*
 * Main tab screen whose bottom bar is built from Constants.TAB_PART_LIST, the list filled from the
 * XML config. For each known entry name it adds a RadioButton with a fixed id from 0 to 4 and a
 * TabHost tab with a matching tag. onCheckedChanged maps a checked id back to its tag and swaps
 * icons and text colours. onCreate also triggers a server load and starts the push service. A
 * receiver registered in onStart and removed in onStop lets push broadcasts close the screen or
 * offer to open a URL, and Back asks for confirmation before finishing.
 */
package cn.galrinix.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.galrinix.PushService;
import cn.galrinix.R;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.dataaccess.bean.PartInfoBean;
import cn.galrinix.service.BaseService;
import cn.galrinix.service.push.ApnsServiceimpl;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.ui.community.CommunityIndexActivity;
import cn.galrinix.ui.hot.HotIndexActivity;
import cn.galrinix.ui.more.MoreIndexActivity;
import cn.galrinix.ui.product.ProductIndexActivity;
import cn.galrinix.ui.service.ServiceIndexActivity;
import cn.galrinix.util.Constants;
import cn.galrinix.util.NetDataLoader;

/**
 * 主初始化页面
 *
 */
public class AppMainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Tab tags shared by setupIntent, which adds tabs under them, and onCheckedChanged, which
	 * selects tabs by them.
	 */
	private static final String PRODUCT = "tab_product";
	private static final String SERVICE = "tab_service";
	private static final String COMMUNITY = "tab_community";
	private static final String HOT = "tab_hot";
	private static final String MORE = "tab_more";
	
	/**
	 * RadioButton ids for the tabs. They also index the unselected-icon array in onCheckedChanged,
	 * so they must stay 0 to 4 in the order product, service, community, hot, more.
	 */
	private final int tab_prodcut_id = 0;
	private final int tab_service_id = 1;
	private final int tab_community_id = 2;
	private final int tab_hot_id = 3;
	private final int tab_more_id = 4;
	
	//热点面板的高亮标签
	private int[] hotBtnId = {R.id.hot_trends_btn,R.id.hot_discount_btn,R.id.hot_beauty_btn};

	private TabHost appTabHost;  //底部tab控件
	private RadioGroup appMainTab;  //底部tab中的单选标签
	private Intent appProductIntent;  //进入商品模块首页Intent
	private Intent appServiceIntent;  //进入服务模块首页Intent
	private Intent appCmmunityIntent;  //进入社区模块首页Intent
	private Intent appHotIntent;  //进入热点模块首页Intent
	private Intent appMoreIntent;  //进入更多模块首页Intent

	/**
	 * Holds the dialog shown by DataReceiver so that a new broadcast can cancel it first; the exit
	 * dialog is not kept here.
	 */
	private AlertDialog alertDialog; //提醒对话框
	/**
	 * Recreated in every onStart and unregistered in onStop, so each registration has one matching
	 * unregister.
	 */
	DataReceiver dataReceiver;  //数据接收器
	
	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//锁定屏幕方向(竖向：PORTRAIT，横向：LANDSCAPE)
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Order matters: the layout must be set before findViewById, and the buttons must exist
		// before setupIntent reads the bar. check() comes last so the listener, already attached,
		// selects a tab that already exists. Any exception skips the remaining steps and is only
		// logged.
		try{
			callServer();
			startPushService();  //启动推送服务
			setContentView(R.layout.app_main);  //设置布局
			appMainTab = (RadioGroup) findViewById(R.id.app_main_tab_rg); //主控件（底部标签）  
			initTab(); //初始化底部tab标签
			appMainTab.setOnCheckedChangeListener(this); //设置选中事件监听
			setupIntent(); //设置底部各个页面的Intent
			appMainTab.check(tab_prodcut_id); //默认选中第一个
		}catch(Exception e){
			FileLog.log("AppMainActivity "+e.getMessage());
		}
	}

	/**
	 * 加载底部tab标签的初始化方法
	 */
	private void initTab() {
		// Loops in list order, so button order on the bar follows the config. Names other than the
		// five known ones are skipped, and a repeated name would add a second button with the same
		// id.
		for(int i = 0; i < Constants.TAB_PART_LIST.size(); i++){
			PartInfoBean partInfoBean = Constants.TAB_PART_LIST.get(i);
			
			/**
			 * 添加商品（id，显示文字，显示图片位置）
			 */
			if(partInfoBean.getName() != null && partInfoBean.getName().equals("product")){
				RadioButton radioButton = new RadioButton(this);
				setTabBtn(radioButton);
				radioButton.setId(tab_prodcut_id);
				radioButton.setText(partInfoBean.getLable());
				radioButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.product_icon, 0, 0); //制定图片放置的位置
				appMainTab.addView(radioButton);
			}
			/**
			 * 添加服务（id，显示文字，显示图片位置）
			 */
			else if(partInfoBean.getName() != null && partInfoBean.getName().equals("service")){
				RadioButton radioButton = new RadioButton(this);
				setTabBtn(radioButton);
				radioButton.setId(tab_service_id);
				radioButton.setText(partInfoBean.getLable());
				radioButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.service_icon, 0, 0);
				appMainTab.addView(radioButton);
			}
			/**
			 * 添加社区（id，显示文字，显示图片位置）
			 */
			else if(partInfoBean.getName() != null && partInfoBean.getName().equals("community")){
				RadioButton radioButton = new RadioButton(this);
				setTabBtn(radioButton);
				radioButton.setId(tab_community_id);
				radioButton.setText(partInfoBean.getLable());
				radioButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.community_icon, 0, 0);
				appMainTab.addView(radioButton);
			}
			/**
			 * 添加热点（id，显示文字，显示图片位置）
			 */
			else if(partInfoBean.getName() != null && partInfoBean.getName().equals("hotspot")){
				RadioButton radioButton = new RadioButton(this);
				setTabBtn(radioButton);
				radioButton.setId(tab_hot_id);
				radioButton.setText(partInfoBean.getLable());
				radioButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.hot_icon, 0, 0);
				appMainTab.addView(radioButton);
			}
			/**
			 * 添加更多（id，显示文字，显示图片位置）
			 */
			else if(partInfoBean.getName() != null && partInfoBean.getName().equals("more")){
				RadioButton radioButton = new RadioButton(this);
				setTabBtn(radioButton);
				radioButton.setId(tab_more_id);
				radioButton.setText(partInfoBean.getLable());
				radioButton.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.more_icon, 0, 0);
				appMainTab.addView(radioButton);
			}
		}
	}

	/**
	 * 设置页面的intent
	 */
	private void setupIntent() {
		/**
		 * 初始化一些常用量
		 */
		appTabHost = this.getTabHost();  //拿到当前整个TabHost的对象
		/**
		 * 根据配置的页面依次创建对应activity的Intent并添加到TabHost
		 */
		try{
			// Walks the same list as initTab, so each button gets a tab under the tag that its
			// checked id maps to in onCheckedChanged.
			for(int i = 0; i < Constants.TAB_PART_LIST.size(); i++){
				PartInfoBean partInfoBean = Constants.TAB_PART_LIST.get(i);
				
				/**
				 * 如果当前为商品部分
				 */
				if(partInfoBean.getName() != null && partInfoBean.getName().equals("product")){
					this.appProductIntent = new Intent(this,ProductIndexActivity.class);  //商品主页面产品首页
					this.appProductIntent.putExtra("bottomHeight",appMainTab.getHeight());  //把底部栏高度传给子页面
					appTabHost.addTab(buildTabSpec(PRODUCT, R.string.product, R.drawable.product_icon, this.appProductIntent));
				}
				/**
				 * 如果当前为服务部分
				 */
				else if(partInfoBean.getName() != null && partInfoBean.getName().equals("service")){
					this.appServiceIntent = new Intent(this,ServiceIndexActivity.class);
					appTabHost.addTab(buildTabSpec(SERVICE, R.string.service, R.drawable.service_icon, this.appServiceIntent));
				}
				/**
				 * 如果当前为社区部分
				 */
				else if(partInfoBean.getName() != null && partInfoBean.getName().equals("community")){
					this.appCmmunityIntent = new Intent(this,CommunityIndexActivity.class);
					appTabHost.addTab(buildTabSpec(COMMUNITY, R.string.community, R.drawable.community_icon, this.appCmmunityIntent));
				}
				/**
				 * 如果当前为热点部分
				 */
				else if(partInfoBean.getName() != null && partInfoBean.getName().equals("hotspot")){
					this.appHotIntent = new Intent(this, HotIndexActivity.class);
					appTabHost.addTab(buildTabSpec(HOT, R.string.hot, R.drawable.hot_icon, this.appHotIntent));
				}
				/**
				 * 如果当前为更多部分
				 */
				else if(partInfoBean.getName() != null && partInfoBean.getName().equals("more")){
					this.appMoreIntent = new Intent(this,MoreIndexActivity.class);
					appTabHost.addTab(buildTabSpec(MORE, R.string.more, R.drawable.more_icon, this.appMoreIntent));
				}
			}
		}catch(Exception e){
			Log.e("yunlai", e.getMessage());
		}
	}
	
	/**
	 * 返回自定义的tabSpec
	 * @param tag
	 * @param resLabel
	 * @param resIcon
	 * @param content
	 * @return 把intent和标签绑定
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,int resIcon, final Intent content) {
		// The indicator gets no text, only the icon; switching happens by tag from
		// onCheckedChanged.
		return this.appTabHost
				.newTabSpec(tag)
				.setIndicator(null,getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * 设置底部tab的状态（字体颜色，图标）
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		try{
			//先设置未选中时的样式
			int[] btnId = {R.drawable.product_icon, R.drawable.service_icon,R.drawable.community_icon,R.drawable.hot_icon, R.drawable.more_icon,};  
			for(int i=0; i<group.getChildCount();i++){
				RadioButton rb=(RadioButton) group.getChildAt(i);
				rb.setTextColor(Color.GRAY);  //为文字设置颜色
				rb.setCompoundDrawablesWithIntrinsicBounds( 0, btnId[rb.getId()], 0, 0);  //按钮id即图标下标
			}
			//开始根据点击情况对当前按钮进行高亮显示
			RadioButton rb = null;
			// An id outside 0 to 4 leaves rb null, so setTextColor below throws and the catch logs
			// it without highlighting anything.
			switch (checkedId) {
				/**
				 * 当点击的标签为商品标签
				 */
				case tab_prodcut_id:
					this.appTabHost.setCurrentTabByTag(PRODUCT);
					rb = (RadioButton) appMainTab.findViewById(tab_prodcut_id);
					rb.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.product_icon_selected, 0, 0);
					break;
				/**
				 * 当点击的标签为服务标签
				 */	
				case tab_service_id:
					this.appTabHost.setCurrentTabByTag(SERVICE);
					rb = (RadioButton) appMainTab.findViewById(tab_service_id);
					rb.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.service_icon_selected, 0, 0);
					break;
				/**
				 * 当点击的标签为社区标签
				 */		
				case tab_community_id:
					this.appTabHost.setCurrentTabByTag(COMMUNITY);
					rb = (RadioButton) appMainTab.findViewById(tab_community_id);
					rb.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.community_icon_selected, 0, 0);
					break;
				/**
				 * 当点击的标签为热点标签
				 */		
				case tab_hot_id:
					this.appTabHost.setCurrentTabByTag(HOT);
					rb = (RadioButton) appMainTab.findViewById(tab_hot_id);
					rb.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.hot_icon_selected, 0, 0);
					break;
				/**
				 * 当点击的标签为更多标签
				 */	
				case tab_more_id:
					this.appTabHost.setCurrentTabByTag(MORE);
					rb = (RadioButton) appMainTab.findViewById(tab_more_id);
					rb.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.more_icon_selected, 0, 0);
					break;
			}
			rb.setTextColor(Color.WHITE);
		}catch(Exception e){
			FileLog.log("AppMainActivity.onCheckedChanged() "+e.getMessage());
		}
	}
	
	/**
	 * 调用服务器接口（推送服务）
	 */
	private void callServer(){
		// The callback is empty, so whatever the load through ApnsServiceimpl produces is not used
		// by this screen.
		NetDataLoader netDataLoader = new NetDataLoader();
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService bizService) {

			}
		};
		ApnsServiceimpl service = new ApnsServiceimpl(this);
		netDataLoader.loadData(service,dataCallback);
	}
	
	/**
	 * 启动推送消息服务
	 */
	private void startPushService() {
		// The action is PushService's class name, and setPackage limits resolution to this app's
		// package.
		Intent broadcastIntent = new Intent(PushService.class.getName());
		broadcastIntent.setPackage(getPackageName());
		Bundle bundle = new Bundle();
		// Tells the service that the app is running; onStart also sets PushService.isAppRunning
		// directly.
		bundle.putBoolean("isAppRunning",true);
		broadcastIntent.putExtras(bundle);
		startService(broadcastIntent);
	}
	
	/**
	 *	对返回键做出响应，弹出退出确认对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			{
				// Not cancelable, so only the two buttons close it: confirm finishes the activity,
				// and cancel just dismisses the dialog.
				new AlertDialog.Builder(this).setTitle("提示").setCancelable(false)
					.setMessage("确定退出客户端?")
					.setPositiveButton("确认",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int i) {
									AppMainActivity.this.finish();
								}
							})
					.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
								}
							}).show();
				// Returning true consumes Back so the default handling does not run. Other keys
				// return false without calling super.onKeyDown.
				return true;
		    }
		    default:
			    return false;
		}
	}
	
	@Override
	protected void onStart() {
		PushService.isAppRunning = true;
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts whose action is this class's name, sent by holders of
		// PushService.MESSAGE_PERMISSION, reach DataReceiver.
		filter.addAction(AppMainActivity.class.getName());
		this.registerReceiver(dataReceiver, filter, PushService.MESSAGE_PERMISSION, null);  //只接收持有本应用权限者发来的广播
		super.onStart();
	}
	
	
	  @Override
	  protected void onStop() {
	    this.unregisterReceiver(dataReceiver);  //onStart时重新注册
	    super.onStop();
	  }
	  
	/**
	 * 设置底部标签样式
	 * @param rb
	 */
	private void setTabBtn(RadioButton rb) {
		rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.bottom_tab_font_size));  //字体大小(getDimension已换算为像素)
		rb.setGravity(Gravity.CENTER_HORIZONTAL);  //动态设置内容显示位置
		// Weight 1 on every button gives each an equal share of the bar's width, whatever number
		// of tabs the config enables.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.FILL_PARENT);  //根据控件内容自动设置宽，高填充父窗口大小
		params.setMargins(1, 1, 1, 1); //设置外边界
		params.weight = 1; //按比例占百分比
		rb.setButtonDrawable(R.drawable.none);  //按钮样式
		rb.setPadding(0, 0, 0, 0);  //内边界
		rb.setLayoutParams(params);
		rb.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_main_btn_bg));  //背景样式
	}


	/**
	 * 数据接收后的行为处理
	 *
	 */
	private class DataReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				// Cancels any dialog left from an earlier broadcast, so at most one is shown.
				if(alertDialog != null && alertDialog.isShowing()){
					alertDialog.cancel();
					alertDialog =null;
				}
				Bundle bundle = intent.getExtras();
				// Bundle.getInt returns 0 when the key is absent, so a broadcast without handle
				// finishes the activity. A broadcast without extras makes bundle null and lands in
				// the catch.
				int handle = bundle.getInt("handle");
				switch(handle){
					case 0:
					{
						AppMainActivity.this.finish(); //结束当前Activity
						break;
					}
					case 1:
					{
						// Declared final so the click listener can pass it on to BrowserActivity.
						final String url = bundle.getString("url");
						DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The same listener serves both buttons; which tells them apart.
								switch (which) {
									case Dialog.BUTTON_POSITIVE:
										Intent intent = new Intent(AppMainActivity.this, BrowserActivity.class);
										intent.putExtra("url",url);
										AppMainActivity.this.startActivity(intent);
										break;
									case Dialog.BUTTON_NEGATIVE:
										dialog.cancel();
										break;
								}
							}
						};			
						alertDialog= new AlertDialog.Builder(AppMainActivity.this).setTitle("新资讯")
								.setMessage("是否现在查看？")
								.setPositiveButton("确定", onclick)
								.setNegativeButton("取消", onclick).create();
						alertDialog.show();
						break;
					}
				}
			}catch(Exception e){
				Log.v("yunlai", e.toString());
			}
		}
		
	}

}
