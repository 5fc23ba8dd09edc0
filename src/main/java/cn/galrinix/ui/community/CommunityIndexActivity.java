/*
 * Lists community entries by joining the list from getCommunityList, loaded in the background
 * through NetDataLoader, with the entries from getMySnsList, and shows them through
 * CommunityListAdapter. initListView shows a centered loading view, and the load callback keeps
 * the loaded list in communityFSList, builds communityList, sets the adapter and removes the
 * loading view. Tapping a row opens its URL in BrowserActivity. Long-pressing an entry marked
 * isMyCommunity offers edit or delete, and the add button opens EditCommunityActivity for a new
 * entry. After an add or edit returns RESULT_OK, or after a delete, refreshList rebuilds the rows
 * from the cached loaded list and a fresh getMySnsList call.
 */
package cn.galrinix.ui.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.galrinix.R;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.dataaccess.bean.CommunityBean;
import cn.galrinix.service.BaseService;
import cn.galrinix.service.community.CommunityServiceimpl;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.ui.component.LoadingUI;
import cn.galrinix.util.NetDataLoader;
import cn.galrinix.util.NetDataLoader.DataCallback;

import java.util.ArrayList;
import java.util.List;

public class CommunityIndexActivity extends Activity {
	/**
	 * Result of getCommunityList from the background load; null until the callback runs, and
	 * reused by refreshList without loading again.
	 */
	private List<CommunityBean> communityFSList;
	/**
	 * Rows handed to the adapter: communityFSList first, then any getMySnsList entries;
	 * refreshList swaps in a new list rather than clearing this one.
	 */
	private List<CommunityBean> communityList;

	private RelativeLayout communityLayout;
	private LoadingUI loadingUI;
	private LayoutParams pbLP;
	private NetDataLoader netDataLoader;

	private ImageView addImageView;
	private ListView communityListView;
	/**
	 * Created in initListView; the same instance later serves getMySnsList and removeMyCommunity.
	 */
	private CommunityServiceimpl communityServiceimpl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.setContentView(R.layout.community_index);
		this.netDataLoader = new NetDataLoader();
		this.addImageView = (ImageView) this.findViewById(R.id.community_top_add_Button);
		this.addImageView.setOnClickListener(this.onClickListener);
		this.communityListView = (ListView) this.findViewById(R.id.community_listview);
		this.communityListView.setOnItemClickListener(this.communityListViewClickListener);
		this.communityListView.setOnItemLongClickListener(this.communityListViewLongClickListener);
		
		this.initListView();
	}
	
	private void initListView(){
		this.communityLayout = (RelativeLayout) this.findViewById(R.id.community_list_relativelayout);
		this.loadingUI = new LoadingUI(this,"正在加载数据中,请稍等");
		this.pbLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The loading view stays over the empty list until the data callback removes it.
		this.communityLayout.addView(this.loadingUI,pbLP);
		this.communityList = new ArrayList<CommunityBean>();
		communityServiceimpl = new CommunityServiceimpl(this);
		DataCallback dataCallback = new DataCallback() {
			public void dataLoaded(BaseService baseService) {
				// The service handed back is cast to CommunityServiceimpl, the type passed to
				// loadData below.
				CommunityServiceimpl communityServiceimpl = (CommunityServiceimpl)baseService;
				try{
					communityFSList = communityServiceimpl.getCommunityList();
					communityList.addAll(communityFSList);
					List<CommunityBean> mySnsList = communityServiceimpl.getMySnsList();
					// A null or empty personal list adds nothing, leaving only the loaded entries.
					if(mySnsList!=null && mySnsList.size()>0){
						communityList.addAll(mySnsList);
					}	
					CommunityListAdapter communityListAdapter = new CommunityListAdapter(CommunityIndexActivity.this, communityList);
					communityListView.setAdapter(communityListAdapter);
					communityLayout.removeView(loadingUI);
				}catch (Exception e) {
					Log.e("applog", e.getMessage());
				}
			}
		};
		// Starts the load; the list stays empty behind the loading view until dataLoaded runs.
		this.netDataLoader.loadData(communityServiceimpl, dataCallback);
	}
	
	/**
	 * Rebuilds the rows without loading again, from the cached communityFSList plus the current
	 * getMySnsList, under a new adapter; if called before the first load has set communityFSList,
	 * addAll throws and the error only reaches FileLog.
	 */
	private void refreshList(){
		try{
		this.communityList = new ArrayList<CommunityBean>();
		this.communityList.addAll(this.communityFSList);
		List<CommunityBean> mySnsList = this.communityServiceimpl.getMySnsList();
		if(mySnsList!=null && mySnsList.size()>0){
			this.communityList.addAll(mySnsList);
		}	
		CommunityListAdapter communityListAdapter = new CommunityListAdapter(this, this.communityList);
		this.communityListView.setAdapter(communityListAdapter);
		}catch (Exception e) {
			FileLog.log("CommunityIndexActivity.refreshList " + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any request returning RESULT_OK refreshes, while
		// other codes, including a cancel, leave the list as it is.
		switch (resultCode) {
		case Activity.RESULT_OK:
			this.refreshList();
			break;
		}
	}

	private OnItemClickListener communityListViewClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(CommunityIndexActivity.this,
					BrowserActivity.class);
			// The row's bean comes from the view tag set in CommunityListAdapter.getView, not from
			// the position.
			intent.putExtra("url", ((CommunityBean) view.getTag()).getUrl());
			startActivity(intent);
		}
	};
	
	private OnItemLongClickListener communityListViewLongClickListener = new OnItemLongClickListener(){

		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			final CommunityBean communityBean = (CommunityBean)view.getTag();
			if(communityBean.isMyCommunity()){
				   // Index 0 is edit and 1 is delete, matching the cases of the switch below.
				   final String[] items = {"编辑","删除"};
			       new AlertDialog.Builder(CommunityIndexActivity.this).setTitle("选择")
			               .setItems(items,new DialogInterface.OnClickListener(){
			                         
			                         public void onClick(DialogInterface dialog, int item) {
			                            switch(item){
			                            case 0:
			         					   Intent intent = new Intent(CommunityIndexActivity.this,EditCommunityActivity.class);
			        					   intent.putExtra("CommunityBean", communityBean);
			        					   // Uses request code 10, the same as for adding;
			        					   // onActivityResult ignores the code and refreshes on
			        					   // RESULT_OK.
			        					   startActivityForResult(intent, 10);
			                            	break;
			                            case 1:
			                            	// Removes by id, then rebuilds at once, since no
			                            	// activity result follows a delete.
			                            	communityServiceimpl.removeMyCommunity(communityBean.getId());
			        						refreshList();
			                            	break;
			                            }
			                         }
			               })
			               .show().setCanceledOnTouchOutside(true);
			       // 已弹出菜单, 长按已处理, 不再触发单击
			       return true;
			}
			// On other entries the long press is reported as not handled.
			return false;
		}
		
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as not handled and does not call Activity.onKeyDown.
		return false;
	}
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.community_top_add_Button:
				 Intent intent = new Intent(CommunityIndexActivity.this, EditCommunityActivity.class);
				 // Opened with no extra, unlike the edit path, which passes the bean under
				 // "CommunityBean".
				 startActivityForResult(intent, 10);
				break;
			}
		}
	};

}
