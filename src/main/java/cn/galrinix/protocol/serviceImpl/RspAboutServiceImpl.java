/*
 * Parses the about-us reply into a RspBodyAboutBean. The version is always set; an AboutBodyBean
 * with the text, the logo address and a local logo path and file name is added only when the reply
 * has text or a logo.
 */
package cn.galrinix.protocol.serviceImpl;

import cn.galrinix.dataaccess.bean.AboutBodyBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyAboutBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;
import cn.galrinix.protocol.base.service.RspBodyProcessService;
import cn.galrinix.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们: the text and the logo, saved under the more directory.
 */
public class RspAboutServiceImpl extends RspBodyProcessService{

	@Override
	public RspBodyBaseBean handler(String rspData) throws JSONException {
		RspBodyAboutBean rspBodyAboutBean = new RspBodyAboutBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optInt gives 0 for a missing ver, so MoreServiceimpl writes nothing over a stored
		// version of 0 or more.
		rspBodyAboutBean.setVer(rspJsonObject.optInt("ver"));
		// A reply that is only {"ver":N} leaves the body null.
		if(rspJsonObject.has("content") || rspJsonObject.has("logo")){
			AboutBodyBean aboutBodyBean = new AboutBodyBean();
			aboutBodyBean.setContent(rspJsonObject.optString("content"));
			aboutBodyBean.setLogoUrl(rspJsonObject.optString("logo"));
			// For time 1234 this gives "about_logo_1234.png".
			String logoName = "about_logo_" + System.currentTimeMillis() + ".png";
			// optString gives an empty string for a missing logo, so this test leaves the path and
			// name unset when the reply has only text.
			if(aboutBodyBean.getLogoUrl() != null && !aboutBodyBean.getLogoUrl().equals("")){
				aboutBodyBean.setLogoPath(Constants.SDCARD_PATH + Constants.PATH_MORE + logoName);
				aboutBodyBean.setLogoName(logoName);
			}
			rspBodyAboutBean.setAboutBodyBean(aboutBodyBean);
		}
		return rspBodyAboutBean;
	}

}
