/*
 * Parses a pretty-picture response into an RspBodyPrettyPicBean holding a list of categories and a
 * list of products, where each product carries its own list of picture pairs. Each category,
 * product or picture slot with a non-empty URL also gets a local file name and a path under
 * SDCARD_PATH + PATH_PRODUCT. Names join the entity id with a millisecond timestamp string, so
 * names from separate parses differ once the clock has moved on.
 */
package cn.galrinix.protocol.serviceImpl;

import cn.galrinix.dataaccess.bean.CategoryBean;
import cn.galrinix.dataaccess.bean.ProductBean;
import cn.galrinix.dataaccess.bean.ProductPic;
import cn.galrinix.dataaccess.bean.respond.RspBodyPrettyPicBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;
import cn.galrinix.protocol.base.service.RspBodyProcessService;
import cn.galrinix.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspPrettyPicServiceImpl extends RspBodyProcessService{
	@Override
	public RspBodyBaseBean handler(String rspData) throws JSONException {
		RspBodyPrettyPicBean rspBodyPrettyPicBean = new RspBodyPrettyPicBean();
		// Malformed text throws JSONException. A missing ver becomes 0, and a missing or non-array
		// cats or products becomes null, which skips that section.
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyPrettyPicBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray categoryArray = rspJsonObject.optJSONArray("cats");
		JSONArray productArray = rspJsonObject.optJSONArray("products");
		// One timestamp T serves every category, so category id 3 is named category_3_T.png, and
		// two categories with the same id share a name.
		String currentTimeStr = "" +  System.currentTimeMillis();
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_PRODUCT;
		if(categoryArray != null && categoryArray.length() > 0){
			for(int i=0; i<categoryArray.length(); i++){
				CategoryBean categoryBean = new CategoryBean();
				categoryBean.setId(categoryArray.getJSONObject(i).optInt("id"));
				categoryBean.setPid(categoryArray.getJSONObject(i).optInt("pid"));
				categoryBean.setName(categoryArray.getJSONObject(i).optString("name"));
				categoryBean.setPicUrl(categoryArray.getJSONObject(i).optString("pic"));
				categoryBean.setSortId(categoryArray.getJSONObject(i).optInt("sortid"));
				// The name is built for every category but is stored only when pic is non-empty;
				// otherwise picPath and picName stay unset.
				String picName = "category_" + categoryBean.getId() + "_" + currentTimeStr + ".png";
				if(categoryBean.getPicUrl() != null && !categoryBean.getPicUrl().equals("")){
					categoryBean.setPicPath(pathStr + picName);
					categoryBean.setPicName(picName);
				}
				categoryBean.setProductId(categoryArray.getJSONObject(i).optInt("product-id"));
				categoryBean.setStatus(categoryArray.getJSONObject(i).optBoolean("status"));
				rspBodyPrettyPicBean.getCategoryList().add(categoryBean);
			}
		}
		if(productArray != null && productArray.length() > 0){
			// The first product's name uses this refreshed value. Each later product uses the
			// value refreshed just before the previous product's pictures.
			currentTimeStr = "" +  System.currentTimeMillis();
			for(int i=0; i<productArray.length(); i++){
				ProductBean productBean = new ProductBean();
				productBean.setId(productArray.getJSONObject(i).optInt("id"));
				productBean.setCatid(productArray.getJSONObject(i).optInt("catid"));
				productBean.setName(productArray.getJSONObject(i).optString("name"));
				productBean.setDesc(productArray.getJSONObject(i).optString("desc"));
				productBean.setUrl(productArray.getJSONObject(i).optString("url"));
				productBean.setPic(productArray.getJSONObject(i).optString("pic"));
				String picName = "product_" + productBean.getId() + "_" + currentTimeStr + ".png";
				if(productBean.getPic() != null && !productBean.getPic().equals("")){
					productBean.setPicPath(pathStr + picName);
					productBean.setPicName(picName);
				}
				productBean.setStatus(productArray.getJSONObject(i).optBoolean("status"));
				JSONArray picsArray = productArray.getJSONObject(i).optJSONArray("pics");
				// This is taken after the product's own name, so its pictures get their own stamp
				// T. For product 7, entry j=0 yields pic_7_T_0_1.png and pic_7_T_0_2.png, and the
				// index j keeps the entries of one product apart.
				currentTimeStr = "" +  System.currentTimeMillis();
				// The null test sits in the loop condition, so a product without a pics array gets
				// an empty list.
				for(int j=0; picsArray != null && j<picsArray.length(); j++){
					ProductPic productPic = new ProductPic();
					productPic.setPid(productBean.getId());
					productPic.setPic1Url(picsArray.getJSONObject(j).optString("pic1"));
					picName = "pic_" + productPic.getPid() + "_" + currentTimeStr + "_" + j + "_1.png";
					if(productPic.getPic1Url() != null && !productPic.getPic1Url().equals("")){
						productPic.setPic1Path(pathStr + picName);
						productPic.setPic1Name(picName);
					}
					productPic.setPic2Url(picsArray.getJSONObject(j).optString("pic2"));
					picName = "pic_" + productPic.getPid() + "_" + currentTimeStr + "_" + j + "_2.png";
					if(productPic.getPic2Url() != null && !productPic.getPic2Url().equals("")){
						productPic.setPic2Path(pathStr + picName);
						productPic.setPic2Name(picName);
					}
					productBean.getPics().add(productPic);
				}
				rspBodyPrettyPicBean.getProductList().add(productBean);
			}
		}
		return rspBodyPrettyPicBean;
	}
}
