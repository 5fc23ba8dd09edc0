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
		rspBodyAboutBean.setVer(rspJsonObject.optInt("ver"));
		// A reply that is only {"ver":N} leaves the body null.
		if(rspJsonObject.has("content") || rspJsonObject.has("logo")){
			AboutBodyBean aboutBodyBean = new AboutBodyBean();
			aboutBodyBean.setContent(rspJsonObject.optString("content"));
			aboutBodyBean.setLogoUrl(rspJsonObject.optString("logo"));
			// For time 1234 this gives "about_logo_1234.png".
			String logoName = new StringBuilder().append("about_logo_").append(System.currentTimeMillis()).append(".png").toString();
			if(aboutBodyBean.getLogoUrl() != null && !aboutBodyBean.getLogoUrl().equals("")){
				aboutBodyBean.setLogoPath(new StringBuilder().append(Constants.SDCARD_PATH).append(Constants.PATH_MORE).append(logoName).toString());
				aboutBodyBean.setLogoName(logoName);
			}
			rspBodyAboutBean.setAboutBodyBean(aboutBodyBean);
		}
		return rspBodyAboutBean;
	}

}
