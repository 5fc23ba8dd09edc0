/*
 * Shares one sync and read path among the three hot lists. A subclass supplies its version row and
 * url path through the constructor and its DAO through the abstract hooks. getList and
 * updateReadStatus wrap those hooks with logging. updateData fetches the reply as type 4, and when
 * its version is higher it replaces the returned ids, copies the kept items into the subclass
 * bean, restores read flags and then stores the version.
 */
package cn.galrinix.service.hot;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.HotBaseBean;
import cn.galrinix.dataaccess.bean.HotInfoBean;
import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyHotBean;
import cn.galrinix.protocol.request.ReqBodyVerBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 热点列表(推荐, 优惠, 动态)的共同同步处理: the three lists share one reply shape and differ only
 * in their version row, their url and their table.
 */
public abstract class HotListServiceimpl<T extends HotBaseBean> extends BaseService {

	// t_version 中的版本id
	private int versionId;
	// 如 "/hot/recommend.do?param="
	private String path;

	public HotListServiceimpl(Context context, int versionId, String path) {
		super(context);
		this.versionId = versionId;
		this.path = path;
	}

	/**
	 * These hooks may throw; getList and updateReadStatus catch the failure, but inside updateData
	 * a failure ends the sync.
	 */
	protected abstract List<T> query();

	protected abstract void delete(int[] ids);

	protected abstract void insert(List<T> list);

	protected abstract void setRead(int id, boolean isRead);

	protected abstract T newBean();

	/**
	 * 获取列表
	 * Returns an empty list, never null.
	 */
	protected List<T> getList() {
		List<T> list = new ArrayList<T>();
		try {
			list = query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return list;
	}

	/**
	 * 更新是否已读
	 */
	public void updateReadStatus(int id, boolean isRead) {
		try {
			setRead(id, isRead);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	/**
	 * Asks the server for a newer list. It is replaced locally only when the version increases;
	 * an item the user has read stays read.
	 */
	@Override
	public void updateData() {
		try {
			// get(0) throws when the row is missing, and the outer catch logs it before any
			// request is sent.
			List<VersionBean> versionList = versionDaoimpl.query(new int[] { versionId });
			int oldVer = versionList.get(0).getVer();
			ReqBodyVerBean reqBodyVerBean = new ReqBodyVerBean();
			reqBodyVerBean.setVer(oldVer);
			reqBodyVerBean.setShopid(Constants.SHOP_ID);
			reqBodyVerBean.setSiteid(Constants.SITE_ID);
			String url = Constants.ACCESS_SERVICE_LINK + path;
			RspBodyHotBean rspBodyHotBean = null;
			// If the request fails, the response stays null and nothing is written.
			try {
				// All three lists use type 4, so RspHotServiceImpl parses each reply into the same
				// RspBodyHotBean.
				rspBodyHotBean = (RspBodyHotBean) ProtocolBL.dataProcess(reqBodyVerBean, url, 4);
			} catch (Exception e) {
				Log.e("yunlai", e.getMessage());
			}
			int newVer = oldVer;
			if (rspBodyHotBean != null) {
				newVer = rspBodyHotBean.getVer();
			}
			// A stored 3 and a reply 4 replace the items; a reply 3, or 0 from a missing ver,
			// changes nothing.
			if (newVer > oldVer) {
				List<HotInfoBean> hotList = rspBodyHotBean.getHotList();
				// An empty or missing list leaves the items and their version unchanged.
				if (hotList != null && hotList.size() > 0) {
					// The read flags are taken before the rows are replaced, because insert
					// always starts a row unread.
					Set<Integer> readIds = new HashSet<Integer>();
					// This query is not wrapped the way getList is, so a failure here aborts
					// before anything is deleted.
					List<T> oldList = query();
					for (int i = 0; i < oldList.size(); i++) {
						if (oldList.get(i).isRead()) {
							readIds.add(oldList.get(i).getId());
						}
					}
					int[] ids = new int[hotList.size()];
					List<T> insertList = new ArrayList<T>();
					for (int i = 0; i < ids.length; i++) {
						HotInfoBean hotInfoBean = hotList.get(i);
						ids[i] = hotInfoBean.getId();
						if (hotInfoBean.isStatus()) {
							// The reply items are shared by the three lists; copy into this
							// list's own bean type.
							T bean = newBean();
							bean.setId(hotInfoBean.getId());
							bean.setType(hotInfoBean.getType());
							bean.setTitle(hotInfoBean.getTitle());
							bean.setDesc(hotInfoBean.getDesc());
							bean.setPic(hotInfoBean.getPic());
							bean.setPic_path(hotInfoBean.getPic_path());
							bean.setPic_name(hotInfoBean.getPic_name());
							bean.setUrl(hotInfoBean.getUrl());
							bean.setHot(hotInfoBean.isHot());
							insertList.add(bean);
						}
					}
					// Every returned id is deleted, but only status true is reinserted.
					delete(ids);
					insert(insertList);
					// Example: ids 2 and 5 were read and the reply has 2 and 3 with status true
					// and 5 with false; 2 is marked read again, 3 stays unread, and 5 is deleted.
					// Items absent from the reply are never touched and keep their flags.
					for (int i = 0; i < insertList.size(); i++) {
						if (readIds.contains(insertList.get(i).getId())) {
							setRead(insertList.get(i).getId(), true);
						}
					}
					// The version is written last, so an earlier exception leaves the old version
					// and the next run retries.
					versionList.get(0).setVer(newVer);
					versionDaoimpl.update(versionList.get(0));
				}
			}
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

}
