/*
 * Parses the apns registration reply into a RspBodyApnsBean that holds only its version; optInt
 * turns a missing ver into 0, and any other keys are ignored.
 */
package cn.galrinix.protocol.serviceImpl;

import cn.galrinix.dataaccess.bean.respond.RspBodyApnsBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;
import cn.galrinix.protocol.base.service.RspBodyProcessService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * apns 注册: the reply carries only a version.
 */
public class RspApnsServiceImpl extends RspBodyProcessService{

	@Override
	public RspBodyBaseBean handler(String rspData) throws JSONException {
		RspBodyApnsBean rspBodyApnsBean = new RspBodyApnsBean();
		// Text that is not a JSON object throws JSONException here.
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyApnsBean.setVer(rspJsonObject.optInt("ver"));
		return rspBodyApnsBean;
	}

}
