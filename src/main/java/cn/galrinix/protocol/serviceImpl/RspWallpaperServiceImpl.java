/*
 * Parses a wallpaper response into an RspBodyWallpaperBean whose list holds one WallpaperBean per
 * element of the pics array. Each entry has up to two picture URLs, and each non-empty URL also
 * gets a local name and a path under the same directory the product pictures use.
 */
package cn.galrinix.protocol.serviceImpl;

import cn.galrinix.dataaccess.bean.WallpaperBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyWallpaperBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;
import cn.galrinix.protocol.base.service.RspBodyProcessService;
import cn.galrinix.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspWallpaperServiceImpl extends RspBodyProcessService{

	@Override
	public RspBodyBaseBean handler(String rspData) throws JSONException {
		RspBodyWallpaperBean rspBodyWallpaperBean = new RspBodyWallpaperBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyWallpaperBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray picArray = rspJsonObject.optJSONArray("pics");
		// One timestamp T covers the whole list, so wallpaper 5 gets 5_T_1.png and 5_T_2.png. Only
		// the id separates entries, so duplicate ids share names.
		String currentTimeStr = "" +  System.currentTimeMillis();
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_PRODUCT;
		if(picArray != null && picArray.length() > 0){
			for(int i=0; i<picArray.length(); i++){
				WallpaperBean wallpaperBean = new WallpaperBean();
				wallpaperBean.setId(picArray.getJSONObject(i).optInt("id"));
				wallpaperBean.setTitle(picArray.getJSONObject(i).optString("title"));
				wallpaperBean.setDesc(picArray.getJSONObject(i).optString("desc"));
				wallpaperBean.setPic1Url(picArray.getJSONObject(i).optString("pic"));
				String pic1Name = wallpaperBean.getId() + "_" + currentTimeStr + "_1.png";
				if(wallpaperBean.getPic1Url() != null && !wallpaperBean.getPic1Url().equals("")){
					wallpaperBean.setPic1Path(pathStr + pic1Name);
					wallpaperBean.setPic1Name(pic1Name);
				}
				wallpaperBean.setPic2Url(picArray.getJSONObject(i).optString("pic2"));
				String pic2Name = wallpaperBean.getId() + "_" + currentTimeStr + "_2.png";
				if(wallpaperBean.getPic2Url() != null && !wallpaperBean.getPic2Url().equals("")){
					wallpaperBean.setPic2Path(pathStr + pic2Name);
					wallpaperBean.setPic2Name(pic2Name);
				}
				// Unlike the other fields, this uses getBoolean. A missing status, or one that is
				// neither a boolean nor the string true or false, throws JSONException and ends
				// the whole parse.
				wallpaperBean.setStatus(picArray.getJSONObject(i).getBoolean("status"));
				rspBodyWallpaperBean.getWallpaperList().add(wallpaperBean);
			}
		}
		return rspBodyWallpaperBean;
	}
	
}
