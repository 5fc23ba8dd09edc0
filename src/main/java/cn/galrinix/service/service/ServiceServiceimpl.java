/*
 * Serves the service section's data from local tables and refreshes it from the server. The read
 * and write methods each delegate to one of four DAOs built in the constructor and catch every
 * exception; the reads then return null. updateData sends the stored versions of business talk,
 * hotline and branches (version rows 3, 4 and 5) to the custom endpoint. For each part whose
 * returned version is higher, it replaces the local rows and only then saves the new version.
 */
package cn.galrinix.service.service;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.Branch;
import cn.galrinix.dataaccess.bean.BusinessTalkBean;
import cn.galrinix.dataaccess.bean.HotlineBean;
import cn.galrinix.dataaccess.bean.MyServiceBean;
import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyServiceBean;
import cn.galrinix.dataaccess.daoimpl.BusinessDaoimpl;
import cn.galrinix.dataaccess.daoimpl.HotlineDaoimpl;
import cn.galrinix.dataaccess.daoimpl.MyServiceDaoimpl;
import cn.galrinix.dataaccess.daoimpl.SubbranchDaoimpl;
import cn.galrinix.protocol.request.ReqBodyServiceBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * the implements for check ver
 */
public class ServiceServiceimpl extends BaseService {
	
	private BusinessDaoimpl businessDaoimpl;
	
	private HotlineDaoimpl hotlineDaoimpl;
	
	private SubbranchDaoimpl subbranchDaoimpl;
	
	private MyServiceDaoimpl myServiceDaoimpl;
	
	public ServiceServiceimpl(Context context) {
		super(context);
		businessDaoimpl = new BusinessDaoimpl(context);
		hotlineDaoimpl = new HotlineDaoimpl(context);
		subbranchDaoimpl = new SubbranchDaoimpl(context);
		myServiceDaoimpl = new MyServiceDaoimpl(context);
	}
	
	public BusinessTalkBean getBusinessTalkBean() {
		BusinessTalkBean businessTalkBean = null;
		try {
			businessTalkBean = businessDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return businessTalkBean;
	}
	
	public HotlineBean getHotlineBean() {
		HotlineBean hotlineBean = null;
		try {
			hotlineBean = hotlineDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return hotlineBean;
	}
	
	public List<Branch> getBranchList() {
		List<Branch> branchList = null;
		try {
			branchList = subbranchDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return branchList;
	}
	
	/**
	 * Unlike the other methods, a failure here is swallowed without a log entry, and the caller
	 * only sees null.
	 */
	public List<MyServiceBean> getMyServiceList() {
		List<MyServiceBean> myServiceList = null;
		try {
			myServiceList = myServiceDaoimpl.query();
		} catch (Exception e) {
			
		}
		return myServiceList;
	}
	
	public void updateMyService(MyServiceBean myServiceBean) {
		try {
			myServiceDaoimpl.update(myServiceBean);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}
	
	public void addMyService(MyServiceBean myServiceBean) {
		try {
			myServiceDaoimpl.insert(myServiceBean);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}
	
	public void removeMyService(int id) {
		try {
			myServiceDaoimpl.delete(id);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	@Override
	public void updateData() {
		ReqBodyServiceBean reqBodyServiceBean = new ReqBodyServiceBean();
		// Indexes 0 to 2 are taken as business, hotline and branch. This relies on the query
		// returning all three rows in the order of the ids given.
		List<VersionBean> versionList = versionDaoimpl.query(new int[] { 3, 4, 5 });
		int oldBusinessVer = versionList.get(0).getVer();
		int oldHotlineVer = versionList.get(1).getVer();
		int oldBranchVer = versionList.get(2).getVer();
		reqBodyServiceBean.setBusinessVer(oldBusinessVer);
		reqBodyServiceBean.setCustomVer(oldHotlineVer);
		reqBodyServiceBean.setBranchVer(oldBranchVer);
		reqBodyServiceBean.setShopid(Constants.SHOP_ID);
		reqBodyServiceBean.setSiteid(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + "/service/custom.do?param=";
		RspBodyServiceBean rspBodyServiceBean = null;
		try {
			// A failed request leaves the reply null, so each version keeps its old value and none
			// of the updates below run.
			rspBodyServiceBean = (RspBodyServiceBean)ProtocolBL.dataProcess(reqBodyServiceBean, url, 7);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		int businessVer = oldBusinessVer;
		int hotlineVer = oldHotlineVer;
		int branchver = oldBranchVer;
		if (rspBodyServiceBean != null) {
			// Each version is read straight from its part of the reply, so a reply is expected to
			// carry all three parts.
			businessVer = rspBodyServiceBean.getBusinessTalk().getVer();
			hotlineVer = rspBodyServiceBean.getCustomerService().getVer();
			branchver = rspBodyServiceBean.getBranch().getVer();
		}
		if (businessVer > oldBusinessVer) {
			BusinessTalkBean businessTalkBean = rspBodyServiceBean.getBusinessTalk();
			if (businessTalkBean != null) {
				// The old business talk is deleted before the new one is inserted, and the version
				// row is written last. An exception between these steps leaves the old version, so
				// the data is requested again next time.
				businessDaoimpl.delete();
				businessDaoimpl.insert(businessTalkBean);
				versionList.get(0).setVer(businessVer);
				versionDaoimpl.update(versionList.get(0));
			}
		}
		if (hotlineVer > oldHotlineVer) {
			HotlineBean hotlineBean = rspBodyServiceBean.getCustomerService();
			if (hotlineBean != null) {
				// The hotline follows the same replace-then-save order as the business talk.
				hotlineDaoimpl.delete();
				hotlineDaoimpl.insert(hotlineBean);
				versionList.get(1).setVer(hotlineVer);
				versionDaoimpl.update(versionList.get(1));
			}
		}
		if (branchver > oldBranchVer) {
			List<Branch> branchs = rspBodyServiceBean.getBranch().getBranchList();
			// An empty or missing branch list changes nothing, not even the version, so the same
			// version is sent next time.
			if (branchs != null && branchs.size() > 0) {
				int[] ids = new int[branchs.size()];
				List<Branch> branchInsert = new ArrayList<Branch>();
				// Every received id is deleted, but only branches with status true are inserted
				// again. For example, ids 1, 2 and 3 with status true, false and true delete all
				// three rows and put back 1 and 3.
				for(int i = 0;i < ids.length; i++) {
					Branch branch = branchs.get(i);
					ids[i] = branch.getId();
					if (branch.isStatus()) {
						branchInsert.add(branch);
					}
				}
				subbranchDaoimpl.delete(ids);
				subbranchDaoimpl.insert(branchInsert);
				// This is the row for id 5 read at the start; it is changed in memory and written
				// back.
				versionList.get(2).setVer(branchver);
				versionDaoimpl.update(versionList.get(2));
			}
		}
	}
	
}
