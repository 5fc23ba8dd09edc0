package cn.galrinix.service.hot;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.DiscountInfoBean;
import cn.galrinix.dataaccess.bean.HotInfoBean;
import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyHotBean;
import cn.galrinix.dataaccess.daoimpl.PromotionsDaoimpl;
import cn.galrinix.protocol.request.ReqBodyVerBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 优惠活动业务处理实现
 */
public class PromotionServiceimpl extends BaseService {

	private PromotionsDaoimpl promotionsDaoimpl;

	public PromotionServiceimpl(Context context) {
		super(context);
		promotionsDaoimpl = new PromotionsDaoimpl(context);
	}

	/**
	 * 获取优惠列表
	 * Returns an empty list, never null.
	 */
	public List<DiscountInfoBean> getDiscountInfoList() {
		List<DiscountInfoBean> discountInfoList = new ArrayList<DiscountInfoBean>();
		try {
			discountInfoList = promotionsDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return discountInfoList;
	}

	/**
	 * 更新优惠是否已读
	 */
	public void updateReadStatus(int id, boolean isRead) {
		try {
			promotionsDaoimpl.updateReadStatus(id, isRead);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	/**
	 * Asks the server for newer promotions (version row 8). They are replaced locally only when
	 * the version increases; an item the user has read stays read.
	 */
	@Override
	public void updateData() {
		try {
			List<VersionBean> versionList = versionDaoimpl.query(new int[] { 8 });
			int oldVer = versionList.get(0).getVer();
			ReqBodyVerBean reqBodyVerBean = new ReqBodyVerBean();
			reqBodyVerBean.setVer(oldVer);
			reqBodyVerBean.setShopid(Constants.SHOP_ID);
			reqBodyVerBean.setSiteid(Constants.SITE_ID);
			String url = Constants.ACCESS_SERVICE_LINK + "/hot/discount.do?param=";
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
					List<DiscountInfoBean> oldList = promotionsDaoimpl.query();
					for (int i = 0; i < oldList.size(); i++) {
						if (oldList.get(i).isRead()) {
							readIds.add(oldList.get(i).getId());
						}
					}
					int[] ids = new int[hotList.size()];
					List<DiscountInfoBean> discountInsert = new ArrayList<DiscountInfoBean>();
					for (int i = 0; i < ids.length; i++) {
						HotInfoBean hotInfoBean = hotList.get(i);
						ids[i] = hotInfoBean.getId();
						if (hotInfoBean.isStatus()) {
							// The reply items are shared by the three hot lists; copy into this
							// list's own bean type.
							DiscountInfoBean discountInfoBean = new DiscountInfoBean();
							discountInfoBean.setId(hotInfoBean.getId());
							discountInfoBean.setType(hotInfoBean.getType());
							discountInfoBean.setTitle(hotInfoBean.getTitle());
							discountInfoBean.setDesc(hotInfoBean.getDesc());
							discountInfoBean.setPic(hotInfoBean.getPic());
							discountInfoBean.setPic_path(hotInfoBean.getPic_path());
							discountInfoBean.setPic_name(hotInfoBean.getPic_name());
							discountInfoBean.setUrl(hotInfoBean.getUrl());
							discountInfoBean.setHot(hotInfoBean.isHot());
							discountInsert.add(discountInfoBean);
						}
					}
					// Every returned id is deleted, but only status true is reinserted.
					promotionsDaoimpl.delete(ids);
					promotionsDaoimpl.insert(discountInsert);
					for (int i = 0; i < discountInsert.size(); i++) {
						if (readIds.contains(discountInsert.get(i).getId())) {
							promotionsDaoimpl.updateReadStatus(discountInsert.get(i).getId(), true);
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
