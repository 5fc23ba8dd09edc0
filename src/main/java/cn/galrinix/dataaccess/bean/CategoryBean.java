/*
 * One picture category: ids, parent id, sort order, picture location fields, a product id and a
 * deletion status. It also keeps a reference to the ImageView that shows its picture, so the bean
 * is tied to a live view.
 */
package cn.galrinix.dataaccess.bean;

import android.widget.ImageView;

/**
 * 精美图片分类
 */
public class CategoryBean {

	// 编号
	private int id;
	// 上级分类编号，0 为一级分类
	private int pid;
	// 名称
	private String name;
	// 图片在服务器上的地址
	private String picUrl;
	// 排序
	private int sortId;
	// 图片本地保存路径
	private String picPath;
	// 图片名字
	private String picName;
	// 二级封面产品编号
	private int productId;
	// 状态，false 表示删除
	private boolean status;
	// 显示该分类图片的控件
	private ImageView iv;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public ImageView getIv() {
		return iv;
	}

	public void setIv(ImageView iv) {
		this.iv = iv;
	}

}
