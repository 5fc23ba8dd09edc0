/*
 * Three numeric ids: a record id, a shop id and a site id.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 商店信息
 */
public class ShopInfoBean {

	// 编号
	private int id;
	// 商店编号
	private int shopId;
	// 站点编号
	private int siteId;

	/**
	 * id has a setter but no getter in this class.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

}
