/*
 * Response body that adds a version number to RspBodyBaseBean; only a setter writes it.
 */
package cn.galrinix.dataaccess.bean.respond;

import cn.galrinix.protocol.base.bean.RspBodyBaseBean;

/**
 * apns 注册的返回
 */
public class RspBodyApnsBean extends RspBodyBaseBean {

	// 版本
	private int ver;

	public void setVer(int ver) {
		this.ver = ver;
	}

}
