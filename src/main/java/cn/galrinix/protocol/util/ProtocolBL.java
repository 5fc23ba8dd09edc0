/*
 * Runs one request round trip. dataProcess serializes the request bean with toJson and URL-encodes
 * it onto a url that ends in "param=". It fetches the reply with getDataByReqServer and parses it
 * with the handler that getProcessService picks from the type number. Network failures reach the
 * caller as IOException and parse failures as JSONException; the services shown catch both and
 * keep their stored data.
 */
package cn.galrinix.protocol.util;

import cn.galrinix.protocol.base.bean.ReqBodyBaseBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;
import cn.galrinix.protocol.base.service.RspBodyProcessService;
import cn.galrinix.protocol.serviceImpl.RspAboutServiceImpl;
import cn.galrinix.protocol.serviceImpl.RspApnsServiceImpl;
import cn.galrinix.protocol.serviceImpl.RspCommunityServiceImpl;
import cn.galrinix.protocol.serviceImpl.RspHotServiceImpl;
import cn.galrinix.protocol.serviceImpl.RspPrettyPicServiceImpl;
import cn.galrinix.protocol.serviceImpl.RspPushServiceImpl;
import cn.galrinix.protocol.serviceImpl.RspServiceImpl;
import cn.galrinix.protocol.serviceImpl.RspServiceServiceImpl;
import cn.galrinix.protocol.serviceImpl.RspWallpaperServiceImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 协议处理: sends a request to the server and hands the reply to the handler of its type.
 */
public class ProtocolBL {

	/**
	 * GETs url followed by the request's JSON (URL-encoded, so url ends with "param=") and
	 * parses the reply with the handler for type.
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean req, String url, int type)
			throws IOException, JSONException {
		// URLEncoder turns {"ver":3} into %7B%22ver%22%3A3%7D, so the JSON can travel as a single
		// query parameter.
		String param = URLEncoder.encode(req.toJson().toString(), "UTF-8");
		String rspData = getDataByReqServer(url + param);
		return getProcessService(type).handler(rspData);
	}

	/**
	 * Returns the reply text (UTF-8) of a GET; a reply code other than 200 throws.
	 */
	public static String getDataByReqServer(String url) throws IOException {
		// openConnection sends nothing yet; the request goes out when getResponseCode is called.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			// The body is decoded as UTF-8 whatever charset the reply header names.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			try {
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[4096];
				int n;
				while ((n = reader.read(buf)) != -1) {
					sb.append(buf, 0, n);
				}
				return sb.toString();
			} finally {
				// The reader is closed before the outer finally disconnects, on both the normal
				// and the failing path.
				reader.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 按类型取响应处理类; a type without its own handler gets RspServiceImpl.
	 */
	private static RspBodyProcessService getProcessService(int type) {
		// Each call builds a new handler, so no state carries from one reply to the next; for
		// example, type 6 or 8 falls to default.
		switch (type) {
		case 1:
			// 产品图片
			return new RspPrettyPicServiceImpl();
		case 2:
			// 壁纸
			return new RspWallpaperServiceImpl();
		case 3:
			// 社区
			return new RspCommunityServiceImpl();
		case 4:
			// 推荐, 促销, 动态
			return new RspHotServiceImpl();
		case 5:
			// 关于我们
			return new RspAboutServiceImpl();
		case 7:
			// 客服
			return new RspServiceServiceImpl();
		case 9:
			// 推送
			return new RspPushServiceImpl();
		case 10:
			// apns
			return new RspApnsServiceImpl();
		default:
			return new RspServiceImpl();
		}
	}

}
