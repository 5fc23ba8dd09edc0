/*
 * Response body for the picture section. It adds a version number, a CategoryBean list and a
 * ProductBean list to RspBodyBaseBean. Both lists start empty and have no setter, so callers add
 * to the lists the getters return, and neither is ever null.
 */
package cn.galrinix.dataaccess.bean.respond;

import cn.galrinix.dataaccess.bean.CategoryBean;
import cn.galrinix.dataaccess.bean.ProductBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 精美图片的返回
 */
public class RspBodyPrettyPicBean extends RspBodyBaseBean {

	// 版本
	private int ver;
	// 分类
	private List<CategoryBean> categoryList = new ArrayList<CategoryBean>();
	// 产品
	private List<ProductBean> productList = new ArrayList<ProductBean>();

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<CategoryBean> getCategoryList() {
		return categoryList;
	}

	public List<ProductBean> getProductList() {
		return productList;
	}

}
