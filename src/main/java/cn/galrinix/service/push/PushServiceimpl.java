/*
 * Asks the server for push messages for the current province and city. updateData sends the stored
 * push version, province, city and site id to the push endpoint, keeps the parsed reply for
 * getRspBodyPushBean, and saves any higher version the reply carries. The version is cached in
 * Constants.VER_PUSH_CURRENT, where -1 means it has not yet been read from version row 11.
 * Province and city are the same static Constants fields that ApnsServiceimpl fills. Only
 * IOException and JSONException are caught; other exceptions reach the caller.
 */
package cn.galrinix.service.push;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyPushBean;
import cn.galrinix.protocol.request.ReqBodyPushBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.util.Constants;
import cn.galrinix.util.LocationUtil;

import java.io.IOException;

import org.json.JSONException;

/**
 * the implements for check ver
 */
public class PushServiceimpl extends BaseService {
	
	/**
	 * the service response result
	 */
	private RspBodyPushBean rspBodyPushBean;
	
	public PushServiceimpl(Context context) {
		super(context);
	}

	@Override
	public void updateData() {
		try {
			ReqBodyPushBean reqBodyPushBean = new ReqBodyPushBean();
			String result = null;
			String pro = "";
			String city = "";
			int oldVer;
			int newVer;
			if (Constants.VER_PUSH_CURRENT == -1) {
				// get(0) relies on the query returning row 11. After this first read, later calls
				// use the cached value.
				oldVer = versionDaoimpl.query(new int[] { 11 }).get(0).getVer();
				Constants.VER_PUSH_CURRENT = oldVer;
			} else {
				oldVer = Constants.VER_PUSH_CURRENT;
			}
			// The lookup runs only when PROVINCE_NOW is non-null and province or city is empty.
			// Unlike ApnsServiceimpl, this path does not write Constants.LOCATION.
			if ((Constants.PROVINCE_NOW != null && Constants.PROVINCE_NOW.equals(""))
					|| (Constants.PROVINCE_NOW != null && Constants.CITY_NOW.equals(""))) {
				// resolve province and city from the current location
				String[] location = LocationUtil.getLocationInfo(context);
				try {
					String url = String.format("http://ditu.google.cn/maps/geo?output=csv&key=%s&q=%s,%s&hl=zh-CN", "YOUR_MAPS_API_KEY", location[0], location[1]);
					result =ProtocolBL.getDataByReqServer(url);
					// A failed lookup or a reply with fewer than three fields leaves province and
					// city empty, and the messages are still asked for.
					String address = result.split(",")[2];
					if (address.indexOf("中国") > 0 && address.indexOf("省") > 0) {
						// Province is the text between "中国" and "省", and city is the text between
						// "省" and "市". A marker at position 0 counts as missing.
						pro = address.substring(address.indexOf("中国") + 2, address.indexOf("省"));
					}
					if (address.indexOf("省") > 0 && address.indexOf("市") > 0) {
						city = address.substring(address.indexOf("省") + 1,address.indexOf("市"));
					}
				} catch (Exception e) {
					Log.e("yunlai", e.toString());
				}
				// Without a province part, the city is also used as the province.
				if (pro == null || pro.equals("")) {
					pro = city;
				}
				Constants.PROVINCE_NOW = pro;
				Constants.CITY_NOW = city;
			}
			reqBodyPushBean.setVer(oldVer);
			reqBodyPushBean.setPro(Constants.PROVINCE_NOW);
			reqBodyPushBean.setCity(Constants.CITY_NOW);
			reqBodyPushBean.setSiteid(Constants.SITE_ID);
			String url = Constants.ACCESS_SERVICE_LINK + "/push.do?param=";
			// Nothing catches this locally, so an IOException or JSONException here skips the
			// version update and leaves the previous reply in the field.
			rspBodyPushBean = (RspBodyPushBean)ProtocolBL.dataProcess(reqBodyPushBean, url, 9);
			// A null reply keeps oldVer, so nothing is written. For example, stored 3 and reply 5
			// writes 5 to row 11 and to the cache, while a reply of 3 or 2 changes nothing.
			newVer = (rspBodyPushBean == null ? oldVer : rspBodyPushBean.getVer());
			if (newVer > oldVer) {
				VersionBean versionBean = new VersionBean();
				versionBean.setDesc("Push");
				versionBean.setVer(newVer);
				versionBean.setId(11);
				versionDaoimpl.update(versionBean);
				Constants.VER_PUSH_CURRENT = newVer;
			}
		} catch (IOException e) {
			Log.e("yunlai", e.getMessage());
		} catch (JSONException e) {
			Log.e("yunlai", e.getMessage());
		}
	}
	
	public void setRspBodyPushBean(RspBodyPushBean rspBodyPushBean) {
		this.rspBodyPushBean = rspBodyPushBean;
	}
	
	public RspBodyPushBean getRspBodyPushBean() {
		return rspBodyPushBean;
	}
	
}
