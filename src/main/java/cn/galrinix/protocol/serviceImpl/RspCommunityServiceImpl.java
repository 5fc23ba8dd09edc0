/*
 * Parses the community reply into a RspBodyCommunityBean: first the version, then one
 * CommunityBean per array element with its id, texts, links and status, plus a local picture path
 * and file name when the element has a picture address. CommunityServiceimpl reads this list and
 * decides which items to store.
 */
package cn.galrinix.protocol.serviceImpl;

import cn.galrinix.dataaccess.bean.CommunityBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyCommunityBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;
import cn.galrinix.protocol.base.service.RspBodyProcessService;
import cn.galrinix.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区: parses the community list, each picture named under the community directory.
 */
public class RspCommunityServiceImpl extends RspBodyProcessService{

	@Override
	public RspBodyBaseBean handler(String rspData) throws JSONException {
		RspBodyCommunityBean rspBodyCommunityBean = new RspBodyCommunityBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyCommunityBean.setVer(rspJsonObject.optInt("ver"));
		// A reply that is only {"ver":N} has no array and leaves the list empty.
		JSONArray communityArray = rspJsonObject.optJSONArray("communities");
		// One timestamp serves the whole reply, so the file names within one reply differ only by
		// item id.
		String currentTimeStr = "" +  System.currentTimeMillis();
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_COMMUNITY;
		if(communityArray != null && communityArray.length() > 0){
			for(int i=0; i<communityArray.length(); i++){
				// getJSONObject throws JSONException for an element that is not an object, which
				// abandons the whole reply instead of skipping that element.
				JSONObject communityJsonObject = communityArray.getJSONObject(i);
				CommunityBean communityBean = new CommunityBean();
				// optInt gives 0 for a missing id, and that 0 also lands in the file name, for
				// example "community_0_1234.png".
				communityBean.setId(communityJsonObject.optInt("id"));
				communityBean.setName(communityJsonObject.optString("name"));
				communityBean.setDesc(communityJsonObject.optString("desc"));
				communityBean.setUrl(communityJsonObject.optString("url"));
				communityBean.setPicUrl(communityJsonObject.optString("pic"));
				// For id 7 and time 1234 this gives "community_7_1234.png".
				String picName = "community_" + communityBean.getId() + "_" + currentTimeStr + ".png";
				if(communityBean.getPicUrl() != null && !communityBean.getPicUrl().equals("")){
					communityBean.setPicPath(pathStr + picName);
					communityBean.setPicName(picName);
				}
				// Items with status false are kept here; the service deletes them.
				communityBean.setStatus(communityJsonObject.optBoolean("status"));
				rspBodyCommunityBean.getCommunityList().add(communityBean);
			}
		}
		return rspBodyCommunityBean;
	}

}
