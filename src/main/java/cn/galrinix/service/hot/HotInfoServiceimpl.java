package cn.galrinix.service.hot;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.HotInfoBean;
import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyHotBean;
import cn.galrinix.dataaccess.daoimpl.HotRecommendDaoimpl;
import cn.galrinix.protocol.request.ReqBodyVerBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 热门推荐业务处理实现
 */
public class HotInfoServiceimpl extends BaseService {

	private HotRecommendDaoimpl hotRecommendDaoimpl;

	public HotInfoServiceimpl(Context context) {
		super(context);
		hotRecommendDaoimpl = new HotRecommendDaoimpl(context);
	}

	/**
	 * 获取推荐列表
	 * Returns an empty list, never null.
	 */
	public List<HotInfoBean> getHotInfoList() {
		List<HotInfoBean> hotInfoList = new ArrayList<HotInfoBean>();
		try {
			hotInfoList = hotRecommendDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return hotInfoList;
	}

	/**
	 * 更新推荐是否已读
	 */
	public void updateReadStatus(int id, boolean isRead) {
		try {
			hotRecommendDaoimpl.updateReadStatus(id, isRead);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	/**
	 * Asks the server for newer recommendations (version row 7). They are replaced locally only
	 * when the version increases; an item the user has read stays read.
	 */
	@Override
	public void updateData() {
		try {
			List<VersionBean> versionList = versionDaoimpl.query(new int[] { 7 });
			int oldVer = versionList.get(0).getVer();
			ReqBodyVerBean reqBodyVerBean = new ReqBodyVerBean();
			reqBodyVerBean.setVer(oldVer);
			reqBodyVerBean.setShopid(Constants.SHOP_ID);
			reqBodyVerBean.setSiteid(Constants.SITE_ID);
			String url = Constants.ACCESS_SERVICE_LINK + "/hot/recommend.do?param=";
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
					List<HotInfoBean> oldList = hotRecommendDaoimpl.query();
					for (int i = 0; i < oldList.size(); i++) {
						if (oldList.get(i).isRead()) {
							readIds.add(oldList.get(i).getId());
						}
					}
					int[] ids = new int[hotList.size()];
					List<HotInfoBean> hotInsert = new ArrayList<HotInfoBean>();
					for (int i = 0; i < ids.length; i++) {
						HotInfoBean hotInfoBean = hotList.get(i);
						ids[i] = hotInfoBean.getId();
						if (hotInfoBean.isStatus()) {
							hotInsert.add(hotInfoBean);
						}
					}
					// Every returned id is deleted, but only status true is reinserted.
					hotRecommendDaoimpl.delete(ids);
					hotRecommendDaoimpl.insert(hotInsert);
					for (int i = 0; i < hotInsert.size(); i++) {
						if (readIds.contains(hotInsert.get(i).getId())) {
							hotRecommendDaoimpl.updateReadStatus(hotInsert.get(i).getId(), true);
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
