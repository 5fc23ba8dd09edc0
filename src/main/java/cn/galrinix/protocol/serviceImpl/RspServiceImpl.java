/*
 * Returns a new, empty RspBodyNameBean for any input; rspData is never parsed, so no JSONException
 * can arise.
 */
package cn.galrinix.protocol.serviceImpl;

import cn.galrinix.protocol.base.bean.RspBodyBaseBean;
import cn.galrinix.protocol.base.service.RspBodyProcessService;
import cn.galrinix.protocol.respond.RspBodyNameBean;

public class RspServiceImpl extends RspBodyProcessService{

	@Override
	public RspBodyBaseBean handler(String rspData) {
		RspBodyNameBean rspBodyNameBean = new RspBodyNameBean();
		return rspBodyNameBean;
	}
	
}
