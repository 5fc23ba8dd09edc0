/*
 * Registers the device for push messages. updateData fills a request with the location, province,
 * city, site id and MAC address, posts it to the apns endpoint, and keeps the parsed reply for
 * getRspBodyApnsBean. Province, city and location live in static fields of Constants that other
 * services also read. Exceptions are logged rather than thrown.
 */
package cn.galrinix.service.push;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.respond.RspBodyApnsBean;
import cn.galrinix.protocol.request.ReqBodyApnsBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.util.Constants;
import cn.galrinix.util.LocationUtil;

/**
 * the implements for apns service
 */
public class ApnsServiceimpl extends BaseService{

	/**
	 * the service response result
	 */
	private RspBodyApnsBean rspBodyApnsBean;

	public ApnsServiceimpl(Context context) {
		super(context);
	}

	@Override
	public void updateData() {
		try {
			ReqBodyApnsBean reqBodyApnsBean = new ReqBodyApnsBean();
			String pro = "";
			String city = "";
			// The lookup runs only while province or city is still empty. Its result, even an
			// empty one, is stored in Constants, so a lookup that finds nothing is tried again on
			// the next call.
			if (Constants.PROVINCE_NOW.equals("") || Constants.CITY_NOW.equals("")) {
				// resolve province and city from the current location
				String[] location = LocationUtil.getLocationInfo(context);
				try {
					String url = String.format("http://ditu.google.cn/maps/geo?output=csv&key=%s&q=%s,%s&hl=zh-CN", "YOUR_MAPS_API_KEY", location[0], location[1]);
					// The address is the third comma-separated field of the reply. A failed lookup
					// or a reply with fewer fields leaves province and city empty, and the device
					// is still registered.
					String address = ProtocolBL.getDataByReqServer(url).split(",")[2];
					// Because indexOf must be greater than zero, a marker at position 0 counts as
					// missing. If "中国" is at 3 and "省" at 8, pro is the characters at 5 to 7. If
					// the markers come in another order, substring throws, and the catch keeps
					// whatever was parsed before.
					if (address.indexOf("中国") > 0 && address.indexOf("省") > 0) {
						pro = address.substring(address.indexOf("中国") + 2, address.indexOf("省"));
					}
					if (address.indexOf("省") > 0 && address.indexOf("市") > 0) {
						city = address.substring(address.indexOf("省") + 1, address.indexOf("市"));
					}
				} catch (Exception e) {
					Log.e("yunlai", e.toString());
				}
				// An address with a city but no province part stores the city as the province too.
				if (pro == null || pro.equals("")) {
					pro = city;
				}
				// LOCATION is written only here, so it stays unchanged while province and city are
				// already set.
				Constants.LOCATION = location[0] + "," + location[1];
				Constants.PROVINCE_NOW = pro;
				Constants.CITY_NOW = city;
			}
			reqBodyApnsBean.setLocation(Constants.LOCATION);
			reqBodyApnsBean.setToken("android");
			reqBodyApnsBean.setPro(Constants.PROVINCE_NOW);
			reqBodyApnsBean.setCity(Constants.CITY_NOW);
			reqBodyApnsBean.setSiteid(Constants.SITE_ID);
			reqBodyApnsBean.setMacAddres(Constants.MAC_ADDRESS);
			String url = Constants.ACCESS_SERVICE_LINK + "/apns.do?param=";
			try {
				// A request that throws leaves rspBodyApnsBean unchanged.
				rspBodyApnsBean = (RspBodyApnsBean)ProtocolBL.dataProcess(reqBodyApnsBean, url, 10);
			} catch (Exception e) {
				Log.e("yunlai", e.getMessage());
			}
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}
	
	public void setRspBodyApnsBean(RspBodyApnsBean rspBodyApnsBean) {
		this.rspBodyApnsBean = rspBodyApnsBean;
	}
	
	/**
	 * Null until updateData has stored a reply.
	 */
	public RspBodyApnsBean getRspBodyApnsBean() {
		return rspBodyApnsBean;
	}
	
}
