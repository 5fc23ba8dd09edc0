/*
 * Base of the reply parsers: ProtocolBL picks a subclass by request type and hands it the raw
 * reply text.
 */
package cn.galrinix.protocol.base.service;

import cn.galrinix.protocol.base.bean.RspBodyBaseBean;

import org.json.JSONException;

/**
 * 响应处理基类: each reply type has a subclass that turns the reply text into its bean.
 */
public class RspBodyProcessService {

	/**
	 * Parses one reply body. The base class knows no reply shape and returns null.
	 */
	public RspBodyBaseBean handler(String rspData) throws JSONException {
		return null;
	}

}
