/*
 * Response body that adds a version number and a list of HotInfoBean to RspBodyBaseBean. The list
 * is created empty and has no setter, so it is filled in place through getHotList and is never
 * null.
 */
package cn.galrinix.dataaccess.bean.respond;

import cn.galrinix.dataaccess.bean.HotInfoBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门列表的返回（推荐、优惠、公司动态同一格式）
 */
public class RspBodyHotBean extends RspBodyBaseBean {

	// 版本
	private int ver;
	// 热门信息
	private List<HotInfoBean> hotList = new ArrayList<HotInfoBean>();

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<HotInfoBean> getHotList() {
		return hotList;
	}

}
