/*
 * Keeps the community list in step with the server and serves both that list and the user's own
 * list to callers. updateData reads version row 6, sends it in a ReqBodyVerBean through ProtocolBL
 * as type 3, and when the reply's version is higher it swaps in the returned items and stores the
 * new version. The getters and the my-list methods only touch the local DAOs and log any failure.
 */
package cn.galrinix.service.community;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.CommunityBean;
import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyCommunityBean;
import cn.galrinix.dataaccess.daoimpl.CommunityDaoimpl;
import cn.galrinix.dataaccess.daoimpl.MySnsDaoimpl;
import cn.galrinix.protocol.request.ReqBodyVerBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈业务处理实现
 * The server's communities live in t_community (version row 6); the user's own entries live in
 * t_mysns and are never synced.
 */
public class CommunityServiceimpl extends BaseService {

	private CommunityDaoimpl communityDaoimpl;

	private MySnsDaoimpl mySnsDaoimpl;

	public CommunityServiceimpl(Context context) {
		super(context);
		communityDaoimpl = new CommunityDaoimpl(context);
		mySnsDaoimpl = new MySnsDaoimpl(context);
	}

	/**
	 * 获取商圈列表
	 * Returns an empty list, never null.
	 */
	public List<CommunityBean> getCommunityList() {
		List<CommunityBean> communityList = new ArrayList<CommunityBean>();
		try {
			communityList = communityDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return communityList;
	}

	/**
	 * 获取我的商圈列表,每项的myCommunity为true
	 * Returns null when the query throws.
	 */
	public List<CommunityBean> getMySnsList() {
		List<CommunityBean> mySnsList = null;
		try {
			mySnsList = mySnsDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return mySnsList;
	}

	/**
	 * As with the update and remove below, a failure is only logged, so the caller cannot tell
	 * whether the row changed.
	 */
	public void addMyCommunity(CommunityBean communityBean) {
		try {
			mySnsDaoimpl.insert(communityBean);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	public void updateMyCommunity(CommunityBean communityBean) {
		try {
			mySnsDaoimpl.update(communityBean);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	public void removeMyCommunity(int id) {
		try {
			mySnsDaoimpl.delete(id);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	/**
	 * Asks the server for newer communities. They are replaced locally only when the version
	 * increases.
	 */
	@Override
	public void updateData() {
		try {
			// get(0) throws when row 6 is missing; the outer catch logs it and the sync ends
			// without sending a request.
			List<VersionBean> versionList = versionDaoimpl.query(new int[] { 6 });
			int oldVer = versionList.get(0).getVer();
			ReqBodyVerBean reqBodyVerBean = new ReqBodyVerBean();
			reqBodyVerBean.setVer(oldVer);
			reqBodyVerBean.setShopid(Constants.SHOP_ID);
			reqBodyVerBean.setSiteid(Constants.SITE_ID);
			String url = Constants.ACCESS_SERVICE_LINK + "/community.do?param=";
			RspBodyCommunityBean rspBodyCommunityBean = null;
			// If the request fails, the response stays null and nothing is written.
			try {
				// Type 3 selects RspCommunityServiceImpl, whose handler returns the
				// RspBodyCommunityBean this cast expects.
				rspBodyCommunityBean = (RspBodyCommunityBean) ProtocolBL.dataProcess(reqBodyVerBean, url, 3);
			} catch (Exception e) {
				Log.e("yunlai", e.getMessage());
			}
			int newVer = oldVer;
			if (rspBodyCommunityBean != null) {
				newVer = rspBodyCommunityBean.getVer();
			}
			// With a stored version 4, a reply version 5 replaces the data, while 4, or 0 from a
			// reply without ver, changes nothing. A null reply keeps newVer equal to oldVer, so
			// the bean is non-null past this test.
			if (newVer > oldVer) {
				List<CommunityBean> communitys = rspBodyCommunityBean.getCommunityList();
				// An empty or missing list leaves the communities and their version unchanged.
				if (communitys != null && communitys.size() > 0) {
					int[] ids = new int[communitys.size()];
					List<CommunityBean> communityInsert = new ArrayList<CommunityBean>();
					for (int i = 0; i < ids.length; i++) {
						CommunityBean communityBean = communitys.get(i);
						ids[i] = communityBean.getId();
						if (communityBean.isStatus()) {
							communityInsert.add(communityBean);
						}
					}
					// Every returned id is deleted, but only status true is reinserted.
					communityDaoimpl.delete(ids);
					// Example: local ids 1, 2 and 3 with a reply of 2 (status true) and 3 (false)
					// leave 1 and the new 2.
					communityDaoimpl.insert(communityInsert);
					// The version is written only after delete and insert, so an exception in them
					// keeps the old version and a later run asks again.
					versionList.get(0).setVer(newVer);
					versionDaoimpl.update(versionList.get(0));
				}
			}
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

}
