/*
 * Version-sync request body; every updateData shown here fills it with the stored version plus the
 * shop and site constants.
 */
package cn.galrinix.protocol.request;

import cn.galrinix.protocol.base.bean.ReqBodyBaseBean;

/**
 * 按版本同步内容的请求
 */
public class ReqBodyVerBean extends ReqBodyBaseBean {

	// 本地版本
	private int ver;
	// 商店编号
	private int shopid;
	// 站点编号
	private int siteid;

	public void setVer(int ver) {
		this.ver = ver;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}

}
