/*
 * Promotion list: HotListServiceimpl drives sync and reads over version row 8, the discount url
 * and PromotionsDaoimpl, copying each kept reply item into a DiscountInfoBean built by newBean.
 */
package cn.galrinix.service.hot;

import android.content.Context;

import cn.galrinix.dataaccess.bean.DiscountInfoBean;
import cn.galrinix.dataaccess.daoimpl.PromotionsDaoimpl;

import java.util.List;

/**
 * 优惠活动业务处理实现 (version row 8)
 */
public class PromotionServiceimpl extends HotListServiceimpl<DiscountInfoBean> {

	private PromotionsDaoimpl promotionsDaoimpl;

	public PromotionServiceimpl(Context context) {
		super(context, 8, "/hot/discount.do?param=");
		promotionsDaoimpl = new PromotionsDaoimpl(context);
	}

	/**
	 * 获取优惠活动列表
	 */
	public List<DiscountInfoBean> getDiscountInfoList() {
		return getList();
	}

	@Override
	protected List<DiscountInfoBean> query() {
		return promotionsDaoimpl.query();
	}

	@Override
	protected void delete(int[] ids) {
		promotionsDaoimpl.delete(ids);
	}

	@Override
	protected void insert(List<DiscountInfoBean> list) {
		// Receives only reply items with status true; each starts unread until the base sync
		// restores the earlier read flags.
		promotionsDaoimpl.insert(list);
	}

	@Override
	protected void setRead(int id, boolean isRead) {
		promotionsDaoimpl.updateReadStatus(id, isRead);
	}

	@Override
	protected DiscountInfoBean newBean() {
		return new DiscountInfoBean();
	}

}
