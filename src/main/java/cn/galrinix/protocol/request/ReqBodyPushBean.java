/*
 * Push message request body; toJson sends each private field under its own name, an unset string
 * as null and an unset int as 0.
 */
package cn.galrinix.protocol.request;

import cn.galrinix.protocol.base.bean.ReqBodyBaseBean;

/**
 * 推送消息请求
 */
public class ReqBodyPushBean extends ReqBodyBaseBean {

	// 本地推送版本
	private int ver;
	// 省
	private String pro;
	// 市
	private String city;
	// 站点编号
	private int siteid;

	public void setVer(int ver) {
		this.ver = ver;
	}

	public void setPro(String pro) {
		this.pro = pro;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}

}
