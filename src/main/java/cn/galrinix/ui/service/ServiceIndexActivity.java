/*
 * Shows a contact list screen that merges server-provided default entries with the user's own
 * contacts, and turns a tapped row into a call, text, email, map, edit or delete action. onCreate
 * wires the views and calls initListView, which shows a loading indicator and hands
 * serviceServiceimpl to NetDataLoader. Its callback builds the default entries once into
 * serviceDefault, then the full serviceList and a new adapter. refreshList later rebuilds
 * serviceList from those cached defaults plus the current user contacts, after a delete or a
 * successful return from EditContacterActivity. Clicks are dispatched on the row's view tag, which
 * ServiceListAdapter sets to that row's bean.
 */
package cn.galrinix.ui.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.galrinix.R;
import cn.galrinix.dataaccess.bean.Branch;
import cn.galrinix.dataaccess.bean.BusinessTalkBean;
import cn.galrinix.dataaccess.bean.HotlineBean;
import cn.galrinix.dataaccess.bean.MyServiceBean;
import cn.galrinix.dataaccess.bean.SendEmailBean;
import cn.galrinix.dataaccess.bean.ServiceBaseBean;
import cn.galrinix.service.BaseService;
import cn.galrinix.service.service.ServiceServiceimpl;
import cn.galrinix.ui.component.LoadingUI;
import cn.galrinix.util.NetDataLoader;
import cn.galrinix.util.OperateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述: 联系人分页
 */
public class ServiceIndexActivity extends Activity {
	/**
	 * Entries currently shown by the adapter, defaults first and user contacts after; replaced by
	 * a new list on each load or refresh rather than changed in place.
	 */
	private List<ServiceBaseBean> serviceList;
	/**
	 * Created in initListView and reused by refreshList and deleteInfo, so those must not run
	 * before initListView.
	 */
	private ServiceServiceimpl serviceServiceimpl;
	private NetDataLoader netDataLoader;
	private ListView serviceListView;
	private ImageView addImageView;
	/**
	 * Non-user entries (business talk, hotline, send email, branches), filled only in the load
	 * callback and reused by every refresh.
	 */
	private List<ServiceBaseBean> serviceDefault;
	/** list Loading UI */
	private LoadingUI loadingUI;
	/** loadingUILP */
	private RelativeLayout.LayoutParams pbLP;
	/**
	 * Container for the list and, while loading, for the centred loadingUI overlay.
	 */
	private RelativeLayout serviceListLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws once content
		// has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.service_index);
		// An exception while wiring views is only logged, and onCreate returns normally.
		try {
			netDataLoader = new NetDataLoader();
			addImageView = (ImageView) findViewById(R.id.service_top_add_Button);
			addImageView.setOnClickListener(onClickListener);
			serviceListView = (ListView) findViewById(R.id.service_listview);
			serviceListView.setOnItemClickListener(serviceListViewClickListener);
			// Runs last because its callback uses serviceListView, which must already be found.
			initListView();

		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	/**
	 * Puts a loading indicator over the list and hands serviceServiceimpl to NetDataLoader; the
	 * list is filled only when dataLoaded runs.
	 */
	private void initListView() {
		serviceListLayout = (RelativeLayout) findViewById(R.id.service_list_relativelayout);
		loadingUI = new LoadingUI(this, "正在加载数据中,请稍等");
		pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Centred by CENTER_IN_PARENT and removed again at the end of dataLoaded.
		serviceListLayout.addView(loadingUI, pbLP);
		serviceList = new ArrayList<ServiceBaseBean>();
		serviceDefault = new ArrayList<ServiceBaseBean>();
		serviceServiceimpl = new ServiceServiceimpl(this);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				ServiceServiceimpl serviceServiceimpl = (ServiceServiceimpl) baseService;
				BusinessTalkBean businessTalkBean = serviceServiceimpl.getBusinessTalkBean();
				// The business-talk row is added only with a non-empty phone number; its icon,
				// title and description come from local resources, not from the loaded data.
				if (businessTalkBean != null && businessTalkBean.getTel() != null && !businessTalkBean.getTel().equals("")) {
					businessTalkBean.setIcon(getResources().getDrawable(R.drawable.business_talk_icon));
					businessTalkBean.setTitle(getResources().getString(R.string.businessTalkTitle));
					businessTalkBean.setDesc(getResources().getString(R.string.businessTalkDesc));
					serviceDefault.add(businessTalkBean);
				}
				HotlineBean customerServiceBean = serviceServiceimpl.getHotlineBean();
				// Same rule for the hotline row: skipped when its phone is null or empty.
				if (customerServiceBean != null && customerServiceBean.getTel() != null && !customerServiceBean.getTel().equals("")) {
					customerServiceBean.setTitle(getResources().getString(R.string.serviceHotLineTitle));
					customerServiceBean.setDesc(getResources().getString(R.string.serviceHotLineDesc));
					customerServiceBean.setIcon(getResources().getDrawable(R.drawable.customer_service_icon));
					serviceDefault.add(customerServiceBean);
				}

				// The send-email row is always added; its address is the hotline bean's mail, read
				// even when the hotline row was skipped for an empty phone, and null when no
				// hotline bean came back.
				SendEmailBean sendEmailBean = new SendEmailBean();
				sendEmailBean.setIcon(getResources().getDrawable(R.drawable.send_email_icon));
				sendEmailBean.setTitle(getResources().getString(R.string.sendEmailTitle));
				sendEmailBean.setDesc(getResources().getString(R.string.sendEmailDesc));
				sendEmailBean.setEmail(customerServiceBean != null ? customerServiceBean.getMail() : null);
				serviceDefault.add(sendEmailBean);

				// Branches follow the fixed rows, so the default order is business talk, hotline,
				// send email, then branches.
				List<Branch> branchList = serviceServiceimpl.getBranchList();
				if (branchList != null) {
					serviceDefault.addAll(branchList);
				}
				// Defaults go in before user contacts, so user contacts always sit at the end of
				// the list. A new list, so contacts that refreshList already showed are not added
				// twice.
				serviceList = new ArrayList<ServiceBaseBean>();
				serviceList.addAll(serviceDefault);
				List<MyServiceBean> myServiceList = serviceServiceimpl.getMyServiceList();
				if (myServiceList != null && myServiceList.size() > 0) {
					serviceList.addAll(myServiceList);
				}

				// A fresh adapter over the fresh list; its getView tags each row with its bean for
				// the click listener.
				ServiceListAdapter serviceListAdapter = new ServiceListAdapter(ServiceIndexActivity.this, serviceList);
				serviceListView.setAdapter(serviceListAdapter);
				// The loading indicator is dropped only after the adapter is set.
				serviceListLayout.removeView(loadingUI);
			}
		};
		netDataLoader.loadData(serviceServiceimpl, dataCallback);
	}

	/**
	 * Rebuilds from the cached serviceDefault plus what getMyServiceList returns now, without
	 * reloading defaults; if the load callback has not run yet, serviceDefault is empty and only
	 * user contacts appear.
	 */
	private void refreshList() {
		serviceList = new ArrayList<ServiceBaseBean>();
		serviceList.addAll(serviceDefault);
		List<MyServiceBean> myServiceList = serviceServiceimpl.getMyServiceList();
		if (myServiceList != null && myServiceList.size() > 0) {
			serviceList.addAll(myServiceList);
		}
		ServiceListAdapter serviceListAdapter = new ServiceListAdapter(this, serviceList);
		serviceListView.setAdapter(serviceListAdapter);
	}

	/** 服务列表点击 */
	private AdapterView.OnItemClickListener serviceListViewClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dispatch is on the bean stored as the row's tag, checked in this order; a tag of any
			// other type does nothing.
			if (view.getTag() instanceof HotlineBean) {
				HotlineBean customerServiceBean = (HotlineBean) view.getTag();
				try {
					String number = customerServiceBean.getTel();
					if (number != null && !number.equals("")) {
						OperateUtil.ringUp(number, ServiceIndexActivity.this);
					} else {
						Toast.makeText(ServiceIndexActivity.this, "电话为空", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.e("yunlai", e.getMessage());
				}
			} else if (view.getTag() instanceof BusinessTalkBean) {
				BusinessTalkBean businessTalkBean = (BusinessTalkBean) view.getTag();
				try {
					String number = businessTalkBean.getTel();
					if (number != null && !number.equals("")) {
						OperateUtil.ringUp(number, ServiceIndexActivity.this);
					} else {
						Toast.makeText(ServiceIndexActivity.this, "电话不能为空", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			} else if (view.getTag() instanceof SendEmailBean) {
				SendEmailBean sendEmailBean = (SendEmailBean) view.getTag();
				// The address is the one copied from the hotline bean at load time and may be
				// null.
				OperateUtil.sendEmail(sendEmailBean.getEmail(), "", ServiceIndexActivity.this);
			} else if (view.getTag() instanceof Branch) {
				final Branch branch = (Branch) view.getTag();
				// Menu entries depend on which fields are shown and non-empty, so an index has no
				// fixed action; the switch below recomputes the mapping from the same conditions.
				List<String> itemList = new ArrayList<String>();
				if (branch.isShowMobile() && branch.getMobile() != null && !branch.getMobile().equals("")) {
					itemList.add("打电话");
					itemList.add("发短信");
				}
				if (branch.isShowAddress() && branch.getAddress() != null && !branch.getAddress().equals("")) {
					itemList.add("显示位置");
				}
				if (branch.isShowMail() && branch.getMail() != null && !branch.getMail().equals("")) {
					itemList.add("发邮件");
				}
				String[] items = new String[itemList.size()];
				for (int i = 0; i < items.length; i++) {
					items[i] = itemList.get(i);
				}

				// Number of menu entries, used in case 1 to tell the email entry apart when there
				// is no mobile.
				final int count = items.length;
				new AlertDialog.Builder(ServiceIndexActivity.this).setTitle("选择").setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						// Example: no mobile, but address and mail shown, gives [show location,
						// send email] with count 2; index 0 falls to the address branch and index
						// 1 to the email branch.
						case 0:
							if (branch.isShowMobile() && branch.getMobile() != null && !branch.getMobile().equals("")) {
								OperateUtil.ringUp(branch.getMobile(), ServiceIndexActivity.this);
							} else if (branch.isShowAddress() && branch.getAddress() != null && !branch.getAddress().equals("")) {
								showLocation(branch.getLocation(), branch.getAddress());
							} else if (branch.isShowMail() && branch.getMail() != null && !branch.getMail().equals("")) {
								OperateUtil.sendEmail(branch.getMail(), "", ServiceIndexActivity.this);
							}
							break;
						case 1:
							if (branch.isShowMobile() && branch.getMobile() != null && !branch.getMobile().equals("")) {
								OperateUtil.sendSms(branch.getMobile(), "", ServiceIndexActivity.this);
							} else if (count > 1) {
								if (branch.isShowMail() && branch.getMail() != null && !branch.getMail().equals("")) {
									OperateUtil.sendEmail(branch.getMail(), "", ServiceIndexActivity.this);
								}
							}
							break;
						// Index 2 is the location when a mobile added two entries, otherwise
						// email, e.g. mobile and mail without address gives [call, SMS, email].
						case 2:
							if (branch.isShowAddress() && branch.getAddress() != null && !branch.getAddress().equals("")) {
								showLocation(branch.getLocation(), branch.getAddress());
							} else if (branch.isShowMail() && branch.getMail() != null && !branch.getMail().equals("")) {
								OperateUtil.sendEmail(branch.getMail(), "", ServiceIndexActivity.this);
							}
							break;
						case 3:
							if (branch.isShowMail() && branch.getMail() != null && !branch.getMail().equals("")) {
								OperateUtil.sendEmail(branch.getMail(), "", ServiceIndexActivity.this);
							}
							break;
						}
					}
				}).show().setCanceledOnTouchOutside(true);
			} else if (view.getTag() instanceof MyServiceBean) {
				final MyServiceBean myServiceBean = (MyServiceBean) view.getTag();
				// Same building rule as for branches, but edit and delete are always appended, so
				// count runs from 2 (no phone, coordinate or mail) to 6 (all three).
				List<String> itemList = new ArrayList<String>();
				if (myServiceBean.getCsPhone() != null && !myServiceBean.getCsPhone().equals("")) {
					itemList.add("打电话");
					itemList.add("发短信");
				}
				if (myServiceBean.getCsCoordinate() != null && !myServiceBean.getCsCoordinate().equals("")) {
					itemList.add("显示位置");
				}
				if (myServiceBean.getCsMail() != null && !myServiceBean.getCsMail().equals("")) {
					itemList.add("发邮件");
				}
				itemList.add("编辑");
				itemList.add("删除");
				String[] items = new String[itemList.size()];
				for (int i = 0; i < items.length; i++) {
					items[i] = itemList.get(i);
				}

				// count lets the switch locate edit and delete, which are always the last two
				// entries, from the index alone.
				final int count = items.length;
				new AlertDialog.Builder(ServiceIndexActivity.this).setTitle("选择").setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						// Worked example: phone and mail but no coordinate gives [call, SMS,
						// email, edit, delete], count 5; index 2 finds no coordinate and sends
						// email, index 3 edits and index 4 deletes.
						case 0:
							if (myServiceBean.getCsPhone() != null && !myServiceBean.getCsPhone().equals("")) {
								OperateUtil.ringUp(myServiceBean.getCsPhone(), ServiceIndexActivity.this);
							} else if (myServiceBean.getCsCoordinate() != null && !myServiceBean.getCsCoordinate().equals("")) {
								showLocation(myServiceBean.getCsCoordinate(), myServiceBean.getCsAddress());
							} else if (myServiceBean.getCsMail() != null && !myServiceBean.getCsMail().equals("")) {
								OperateUtil.sendEmail(myServiceBean.getCsMail(), "", ServiceIndexActivity.this);
							} else {
								editInfo(myServiceBean);
							}
							break;
						case 1:
							if (myServiceBean.getCsPhone() != null && !myServiceBean.getCsPhone().equals("")) {
								OperateUtil.sendSms(myServiceBean.getCsPhone(), "", ServiceIndexActivity.this);
							} else if (count >= 4 && myServiceBean.getCsMail() != null && !myServiceBean.getCsMail().equals("")) {
								OperateUtil.sendEmail(myServiceBean.getCsMail(), "", ServiceIndexActivity.this);
							} else if (count == 3) {
								editInfo(myServiceBean);
							} else if (count == 2) {
								deleteInfo(myServiceBean);
							}
							break;
						case 2:
							// count of 5 or more means a phone added two entries, so index 2 is
							// location or email; with count 4 it is edit and with count 3 it is
							// delete.
							if (count >= 5 && myServiceBean.getCsCoordinate() != null && !myServiceBean.getCsCoordinate().equals("")) {
								showLocation(myServiceBean.getCsCoordinate(), myServiceBean.getCsAddress());
							} else if (count >= 5 && myServiceBean.getCsMail() != null && !myServiceBean.getCsMail().equals("")) {
								OperateUtil.sendEmail(myServiceBean.getCsMail(), "", ServiceIndexActivity.this);
							} else if (count >= 4) {
								editInfo(myServiceBean);
							} else {
								deleteInfo(myServiceBean);
							}
							break;
						case 3:
							// Index 3 is email only when all three fields exist (count 6);
							// otherwise it is edit at count 5 or delete at count 4.
							if (count > 5 && myServiceBean.getCsMail() != null && !myServiceBean.getCsMail().equals("")) {
								OperateUtil.sendEmail(myServiceBean.getCsMail(), "", ServiceIndexActivity.this);
							} else if (count == 5) {
								editInfo(myServiceBean);
							} else if (count == 4) {
								deleteInfo(myServiceBean);
							}
							break;
						// Indices 4 and 5 exist only for count 5 or 6, where they are the trailing
						// edit and delete.
						case 4:
							if (count == 6) {
								editInfo(myServiceBean);
							} else if (count == 5) {
								deleteInfo(myServiceBean);
							}
							break;
						case 5:
							if (count == 6) {
								deleteInfo(myServiceBean);
							}
							break;
						}
					}
				}).show().setCanceledOnTouchOutside(true);
			}
		}
	};

	/**
	 * Opens AppBaiduMapActivity in display mode; for user contacts the coordinate string is what
	 * arrives as location.
	 */
	private void showLocation(String location, String address) {
		Intent intent = new Intent(ServiceIndexActivity.this, AppBaiduMapActivity.class);
		intent.putExtra("isShow", true);
		intent.putExtra("location", location);
		intent.putExtra("address", address);
		startActivity(intent);
	}

	/**
	 * Request code 103 is shared with the add button, so onActivityResult refreshes after either.
	 */
	private void editInfo(MyServiceBean myServiceBean) {
		Intent intent = new Intent(ServiceIndexActivity.this, EditContacterActivity.class);
		intent.putExtra("MyServiceBean", myServiceBean);
		startActivityForResult(intent, 103);
	}

	/**
	 * Removes the contact through serviceServiceimpl by id and redraws at once, with no
	 * confirmation step.
	 */
	private void deleteInfo(final MyServiceBean myServiceBean) {
		serviceServiceimpl.removeMyService(myServiceBean.getId());
		refreshList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return under code 103 triggers a refresh; a cancelled add or edit, or
		// any other code, leaves the list unchanged.
		switch (requestCode) {
		case 103:
			if (resultCode == RESULT_OK) {
				refreshList();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so the Activity's own key handling is skipped and
		// every key-down is reported as not consumed.
		return false;
	}

	/**
	 * The add button opens EditContacterActivity with no MyServiceBean extra, under the same
	 * request code 103 used for editing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.service_top_add_Button: // 添加
				Intent intent = new Intent(ServiceIndexActivity.this, EditContacterActivity.class);
				startActivityForResult(intent, 103);
				break;
			default:
				break;
			}
		}
	};
}
