/*
 * Body of the apns registration request; toJson reads these private fields by reflection, so each
 * field name, macAddres included, is the key the server receives, and renaming a field changes the
 * request.
 */
package cn.galrinix.protocol.request;

import cn.galrinix.protocol.base.bean.ReqBodyBaseBean;

/**
 * apns 注册请求
 */
public class ReqBodyApnsBean extends ReqBodyBaseBean {

	// 经纬度，"lat,lng"
	private String location;
	// 设备标识
	private String token;
	// 省
	private String pro;
	// 市
	private String city;
	// 站点编号
	private int siteid;
	// MAC 地址
	private String macAddres;

	public void setLocation(String location) {
		this.location = location;
	}

	public void setToken(String token) {
		this.token = token;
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

	public void setMacAddres(String macAddres) {
		this.macAddres = macAddres;
	}

}
