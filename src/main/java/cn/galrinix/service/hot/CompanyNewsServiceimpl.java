package cn.galrinix.service.hot;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.CompanyInfoBean;
import cn.galrinix.dataaccess.bean.HotInfoBean;
import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyHotBean;
import cn.galrinix.dataaccess.daoimpl.CompanyNewsDaoimpl;
import cn.galrinix.protocol.request.ReqBodyVerBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 公司动态业务处理实现
 */
public class CompanyNewsServiceimpl extends BaseService {

	private CompanyNewsDaoimpl companyNewsDaoimpl;

	public CompanyNewsServiceimpl(Context context) {
		super(context);
		companyNewsDaoimpl = new CompanyNewsDaoimpl(context);
	}

	/**
	 * 获取公司动态列表
	 * Returns an empty list, never null.
	 */
	public List<CompanyInfoBean> getCompanyInfoList() {
		List<CompanyInfoBean> companyInfoList = new ArrayList<CompanyInfoBean>();
		try {
			companyInfoList = companyNewsDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return companyInfoList;
	}

	/**
	 * 更新公司动态是否已读
	 */
	public void updateReadStatus(int id, boolean isRead) {
		try {
			companyNewsDaoimpl.updateReadStatus(id, isRead);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	/**
	 * Asks the server for newer company news (version row 9). They are replaced locally only when
	 * the version increases; an item the user has read stays read.
	 */
	@Override
	public void updateData() {
		try {
			List<VersionBean> versionList = versionDaoimpl.query(new int[] { 9 });
			int oldVer = versionList.get(0).getVer();
			ReqBodyVerBean reqBodyVerBean = new ReqBodyVerBean();
			reqBodyVerBean.setVer(oldVer);
			reqBodyVerBean.setShopid(Constants.SHOP_ID);
			reqBodyVerBean.setSiteid(Constants.SITE_ID);
			String url = Constants.ACCESS_SERVICE_LINK + "/hot/trends.do?param=";
			RspBodyHotBean rspBodyHotBean = null;
			// If the request fails, the response stays null and nothing is written.
			try {
				rspBodyHotBean = (RspBodyHotBean) ProtocolBL.dataProcess(reqBodyVerBean, url, 4);
			} catch (Exception e) {
				Log.e("yunlai", e.getMessage());
			}
			int newVer = oldVer;
			if (rspBodyHotBean != null) {
				newVer = rspBodyHotBean.getVer();
			}
			if (newVer > oldVer) {
				List<HotInfoBean> hotList = rspBodyHotBean.getHotList();
				// An empty or missing list leaves the items and their version unchanged.
				if (hotList != null && hotList.size() > 0) {
					// The read flags are taken before the rows are replaced, because insert
					// always starts a row unread.
					Set<Integer> readIds = new HashSet<Integer>();
					List<CompanyInfoBean> oldList = companyNewsDaoimpl.query();
					for (int i = 0; i < oldList.size(); i++) {
						if (oldList.get(i).isRead()) {
							readIds.add(oldList.get(i).getId());
						}
					}
					int[] ids = new int[hotList.size()];
					List<CompanyInfoBean> companyInsert = new ArrayList<CompanyInfoBean>();
					for (int i = 0; i < ids.length; i++) {
						HotInfoBean hotInfoBean = hotList.get(i);
						ids[i] = hotInfoBean.getId();
						if (hotInfoBean.isStatus()) {
							// The reply items are shared by the three hot lists; copy into this
							// list's own bean type.
							CompanyInfoBean companyInfoBean = new CompanyInfoBean();
							companyInfoBean.setId(hotInfoBean.getId());
							companyInfoBean.setType(hotInfoBean.getType());
							companyInfoBean.setTitle(hotInfoBean.getTitle());
							companyInfoBean.setDesc(hotInfoBean.getDesc());
							companyInfoBean.setPic(hotInfoBean.getPic());
							companyInfoBean.setPic_path(hotInfoBean.getPic_path());
							companyInfoBean.setPic_name(hotInfoBean.getPic_name());
							companyInfoBean.setUrl(hotInfoBean.getUrl());
							companyInfoBean.setHot(hotInfoBean.isHot());
							companyInsert.add(companyInfoBean);
						}
					}
					// Every returned id is deleted, but only status true is reinserted.
					companyNewsDaoimpl.delete(ids);
					companyNewsDaoimpl.insert(companyInsert);
					for (int i = 0; i < companyInsert.size(); i++) {
						if (readIds.contains(companyInsert.get(i).getId())) {
							companyNewsDaoimpl.updateReadStatus(companyInsert.get(i).getId(), true);
						}
					}
					versionList.get(0).setVer(newVer);
					versionDaoimpl.update(versionList.get(0));
				}
			}
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

}
