/*
 * Parses the hot-list reply into a RspBodyHotBean. The same parser serves recommendations,
 * promotions and company news. It sets the version, then builds one HotInfoBean per array element
 * with its fields and flags, plus a local picture path and file name under the hot directory when
 * the element has a picture address.
 */
package cn.galrinix.protocol.serviceImpl;

import cn.galrinix.dataaccess.bean.HotInfoBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyHotBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;
import cn.galrinix.protocol.base.service.RspBodyProcessService;
import cn.galrinix.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐, 促销, 动态: the three hot lists share this reply shape. Every item becomes a HotInfoBean;
 * the promotion and company news services copy them into their own beans.
 */
public class RspHotServiceImpl extends RspBodyProcessService{

	@Override
	public RspBodyBaseBean handler(String rspData) throws JSONException {
		RspBodyHotBean rspBodyHotBean = new RspBodyHotBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyHotBean.setVer(rspJsonObject.optInt("ver"));
		// A reply that is only {"ver":N} has no array and leaves the list empty.
		JSONArray itemArray = rspJsonObject.optJSONArray("items");
		// One timestamp serves the whole reply. All three lists share the hot directory and the
		// "hot_" prefix, so file names differ only by item id and reply time.
		String currentTimeStr = "" +  System.currentTimeMillis();
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_HOT;
		if(itemArray != null && itemArray.length() > 0){
			for(int i=0; i<itemArray.length(); i++){
				// An element that is not an object throws JSONException, and the whole reply is
				// lost.
				JSONObject itemJsonObject = itemArray.getJSONObject(i);
				HotInfoBean hotInfoBean = new HotInfoBean();
				hotInfoBean.setId(itemJsonObject.optInt("id"));
				hotInfoBean.setType(itemJsonObject.optInt("type"));
				hotInfoBean.setTitle(itemJsonObject.optString("title"));
				hotInfoBean.setDesc(itemJsonObject.optString("desc"));
				hotInfoBean.setPic(itemJsonObject.optString("pic"));
				// For id 7 and time 1234 this gives "hot_7_1234.png".
				String picName = "hot_" + hotInfoBean.getId() + "_" + currentTimeStr + ".png";
				if(hotInfoBean.getPic() != null && !hotInfoBean.getPic().equals("")){
					hotInfoBean.setPic_path(pathStr + picName);
					hotInfoBean.setPic_name(picName);
				}
				hotInfoBean.setUrl(itemJsonObject.optString("url"));
				// optBoolean gives false for a missing ishot or status, so an item sent without a
				// status is deleted by the sync and not stored again.
				hotInfoBean.setHot(itemJsonObject.optBoolean("ishot"));
				// Items with status false are kept here; the service deletes them.
				hotInfoBean.setStatus(itemJsonObject.optBoolean("status"));
				rspBodyHotBean.getHotList().add(hotInfoBean);
			}
		}
		return rspBodyHotBean;
	}

}
