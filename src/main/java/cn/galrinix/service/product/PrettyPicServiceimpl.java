/*
 * Serves categories, products and product pictures from local storage and keeps them in step with
 * the server. updateData reads version row 1 and sends it as type 1 through ProtocolBL. When the
 * reply's version is higher, it replaces the returned categories and products, each product with
 * its pictures, before storing the new version. The getters call the DAOs directly and log
 * failures.
 */
package cn.galrinix.service.product;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.CategoryBean;
import cn.galrinix.dataaccess.bean.ProductBean;
import cn.galrinix.dataaccess.bean.ProductPic;
import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyPrettyPicBean;
import cn.galrinix.dataaccess.daoimpl.CategoryPrettyPicDaoimpl;
import cn.galrinix.dataaccess.daoimpl.PicDaoimpl;
import cn.galrinix.dataaccess.daoimpl.ProductPrettyPicDaoimpl;
import cn.galrinix.protocol.request.ReqBodyVerBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 精美图片业务处理实现
 * Version row 1 covers the category, product and product picture tables together.
 */
public class PrettyPicServiceimpl extends BaseService {

	private CategoryPrettyPicDaoimpl categoryPrettyPicDaoimpl;

	private ProductPrettyPicDaoimpl productPrettyPicDaoimpl;

	private PicDaoimpl picDaoimpl;

	public PrettyPicServiceimpl(Context context) {
		super(context);
		categoryPrettyPicDaoimpl = new CategoryPrettyPicDaoimpl(context);
		productPrettyPicDaoimpl = new ProductPrettyPicDaoimpl(context);
		picDaoimpl = new PicDaoimpl(context);
	}

	/**
	 * 根据父类别ID获取分类列表
	 * Returns an empty list, never null.
	 */
	public List<CategoryBean> getCategoryList(int pid) {
		List<CategoryBean> categoryList = new ArrayList<CategoryBean>();
		try {
			categoryList = categoryPrettyPicDaoimpl.query(pid);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return categoryList;
	}

	/**
	 * 获取二级封面产品,没有时为null
	 */
	public ProductBean getLevelTwoProductBean(int productId) {
		// Null also comes back when the query throws, after the failure is logged.
		ProductBean productBean = null;
		try {
			productBean = productPrettyPicDaoimpl.queryLevelTwoCoverProduct(productId);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return productBean;
	}

	/**
	 * 获取类别下的产品,不含二级封面产品
	 * Returns an empty list, never null.
	 */
	public List<ProductBean> getProductList(int catid, int levelTwoCoverPid) {
		// levelTwoCoverPid is handed to the DAO unchanged, and the exclusion happens there.
		List<ProductBean> productList = new ArrayList<ProductBean>();
		try {
			productList = productPrettyPicDaoimpl.query(catid, levelTwoCoverPid);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return productList;
	}

	/**
	 * 获取产品的图片列表
	 * Returns an empty list, never null.
	 */
	public List<ProductPic> getPicList(int productId) {
		List<ProductPic> picList = new ArrayList<ProductPic>();
		try {
			picList = picDaoimpl.query(productId);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return picList;
	}

	/**
	 * Asks the server for newer categories and products. They are replaced locally only when the
	 * version increases.
	 */
	@Override
	public void updateData() {
		try {
			// get(0) throws if row 1 is missing; the outer catch logs it and no request is sent.
			List<VersionBean> versionList = versionDaoimpl.query(new int[] { 1 });
			int oldVer = versionList.get(0).getVer();
			ReqBodyVerBean reqBodyVerBean = new ReqBodyVerBean();
			reqBodyVerBean.setVer(oldVer);
			reqBodyVerBean.setShopid(Constants.SHOP_ID);
			reqBodyVerBean.setSiteid(Constants.SITE_ID);
			String url = Constants.ACCESS_SERVICE_LINK + "/product/prettypic.do?param=";
			RspBodyPrettyPicBean rspBodyPrettyPicBean = null;
			// If the request fails, the response stays null and nothing is written.
			try {
				// Type 1 selects RspPrettyPicServiceImpl; a result of any other class than
				// RspBodyPrettyPicBean makes the cast throw, which the surrounding catch logs as a
				// failed request.
				rspBodyPrettyPicBean = (RspBodyPrettyPicBean) ProtocolBL.dataProcess(reqBodyVerBean, url, 1);
			} catch (Exception e) {
				Log.e("yunlai", e.getMessage());
			}
			int newVer = oldVer;
			if (rspBodyPrettyPicBean != null) {
				newVer = rspBodyPrettyPicBean.getVer();
			}
			// A stored 5 and a reply 6 replace the data; a reply of 5 or lower, or a null reply,
			// skips all writes.
			if (newVer > oldVer) {
				List<CategoryBean> categorys = rspBodyPrettyPicBean.getCategoryList();
				List<ProductBean> products = rspBodyPrettyPicBean.getProductList();
				// Each list is handled on its own: a reply with only categories leaves the product
				// and picture tables as they are.
				boolean hasCategory = categorys != null && categorys.size() > 0;
				boolean hasProduct = products != null && products.size() > 0;
				// A reply with neither list leaves the tables and the version unchanged.
				if (hasCategory || hasProduct) {
					if (hasCategory) {
						// Every returned id is deleted, but only categories with status true are
						// reinserted, so a false status removes a category.
						int[] ids = new int[categorys.size()];
						List<CategoryBean> categoryInsert = new ArrayList<CategoryBean>();
						for (int i = 0; i < ids.length; i++) {
							CategoryBean categoryBean = categorys.get(i);
							ids[i] = categoryBean.getId();
							if (categoryBean.isStatus()) {
								categoryInsert.add(categoryBean);
							}
						}
						// Example: reply categories 1 (status true) and 2 (false) delete both,
						// then insert 1 again.
						categoryPrettyPicDaoimpl.delete(ids);
						categoryPrettyPicDaoimpl.insert(categoryInsert);
					}
					if (hasProduct) {
						// A returned product's pictures are replaced together with it.
						int[] ids = new int[products.size()];
						List<ProductBean> productInsert = new ArrayList<ProductBean>();
						List<ProductPic> picInsert = new ArrayList<ProductPic>();
						for (int i = 0; i < ids.length; i++) {
							ProductBean productBean = products.get(i);
							ids[i] = productBean.getId();
							// Only pictures of kept products are collected; those of status-false
							// products go away with the deletes below.
							if (productBean.isStatus()) {
								productInsert.add(productBean);
								picInsert.addAll(productBean.getPics());
							}
						}
						// Example: reply product 4 (status true, two pictures) and product 9
						// (false) remove 4, 9 and their pictures, then add 4 and its two pictures
						// back.
						productPrettyPicDaoimpl.delete(ids);
						picDaoimpl.deleteByPid(ids);
						productPrettyPicDaoimpl.insert(productInsert);
						picDaoimpl.insert(picInsert);
					}
					// The version row is written last, so a failure above makes a later run ask
					// again.
					versionList.get(0).setVer(newVer);
					versionDaoimpl.update(versionList.get(0));
				}
			}
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

}
