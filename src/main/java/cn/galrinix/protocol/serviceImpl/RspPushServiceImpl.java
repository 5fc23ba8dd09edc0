/*
 * Reads a push-message response into an RspBodyPushBean by copying the version, title, content,
 * URL and two module ids straight from the top-level JSON object.
 */
package cn.galrinix.protocol.serviceImpl;

import cn.galrinix.dataaccess.bean.respond.RspBodyPushBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;
import cn.galrinix.protocol.base.service.RspBodyProcessService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送
 */

public class RspPushServiceImpl extends RspBodyProcessService{

	@Override
	public RspBodyBaseBean handler(String rspData) throws JSONException {
		RspBodyPushBean rspBodyPushBean = new RspBodyPushBean();
		// Only malformed text throws. Absent keys yield 0 for the numbers and an empty string for
		// the text fields.
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyPushBean.setVer(rspJsonObject.optInt("ver"));
		rspBodyPushBean.setTitle(rspJsonObject.optString("title"));
		rspBodyPushBean.setContent(rspJsonObject.optString("content"));
		rspBodyPushBean.setUrl(rspJsonObject.optString("url"));
		rspBodyPushBean.setModuletypeid(rspJsonObject.optInt("moduletypeid"));
		rspBodyPushBean.setModuleid(rspJsonObject.optInt("moduleid"));

		return rspBodyPushBean;
	}
}
