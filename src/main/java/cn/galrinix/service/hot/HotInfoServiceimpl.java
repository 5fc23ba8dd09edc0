/*
 * Hot recommendation list: the shared HotListServiceimpl sync and getList run on version row 7,
 * the recommend url and HotRecommendDaoimpl, and the reply's HotInfoBean items are copied into
 * fresh HotInfoBean instances.
 */
package cn.galrinix.service.hot;

import android.content.Context;

import cn.galrinix.dataaccess.bean.HotInfoBean;
import cn.galrinix.dataaccess.daoimpl.HotRecommendDaoimpl;

import java.util.List;

/**
 * 热门推荐业务处理实现 (version row 7)
 */
public class HotInfoServiceimpl extends HotListServiceimpl<HotInfoBean> {

	private HotRecommendDaoimpl hotRecommendDaoimpl;

	public HotInfoServiceimpl(Context context) {
		super(context, 7, "/hot/recommend.do?param=");
		hotRecommendDaoimpl = new HotRecommendDaoimpl(context);
	}

	/**
	 * 获取热门推荐列表
	 */
	public List<HotInfoBean> getHotInfoList() {
		return getList();
	}

	@Override
	protected List<HotInfoBean> query() {
		return hotRecommendDaoimpl.query();
	}

	@Override
	protected void delete(int[] ids) {
		// The base sync passes every id in the reply here, including ids of items it will not
		// insert again.
		hotRecommendDaoimpl.delete(ids);
	}

	@Override
	protected void insert(List<HotInfoBean> list) {
		hotRecommendDaoimpl.insert(list);
	}

	@Override
	protected void setRead(int id, boolean isRead) {
		hotRecommendDaoimpl.updateReadStatus(id, isRead);
	}

	@Override
	protected HotInfoBean newBean() {
		return new HotInfoBean();
	}

}
