/*
 * Customer-service request body holding the local versions of three lists plus the shop and site
 * numbers, each sent by toJson under its field name; a version never set goes out as 0.
 */
package cn.galrinix.protocol.request;

import cn.galrinix.protocol.base.bean.ReqBodyBaseBean;

/**
 * 客服信息请求
 */
public class ReqBodyServiceBean extends ReqBodyBaseBean {

	// 业务电话版本
	private int businessVer;
	// 客服热线版本
	private int customVer;
	// 分支机构版本
	private int branchVer;
	// 商店编号
	private int shopid;
	// 站点编号
	private int siteid;

	public void setBusinessVer(int businessVer) {
		this.businessVer = businessVer;
	}

	public void setCustomVer(int customVer) {
		this.customVer = customVer;
	}

	public void setBranchVer(int branchVer) {
		this.branchVer = branchVer;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}

}
