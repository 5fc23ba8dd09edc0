/*
 * One product: id, category id, name, description, link, a main image with its local path and
 * name, a deletion status and a list of ProductPic entries.
 */
package cn.galrinix.dataaccess.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 精美图片产品
 */
public class ProductBean {

	// 编号
	private int id;
	// 所属分类
	private int catid;
	// 名称
	private String name;
	// 描述
	private String desc;
	// 链接
	private String url;
	// 图片在服务器上的地址
	private String pic;
	// 图片本地保存路径
	private String picPath;
	// 图片名字
	private String picName;
	// 状态，false 表示删除
	private boolean status;
	// 上一页、下一页图片
	private List<ProductPic> pics = new ArrayList<ProductPic>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Returns the live list; with no setter, callers add pictures to it directly.
	 */
	public List<ProductPic> getPics() {
		return pics;
	}

}
