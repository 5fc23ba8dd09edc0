/*
 * Two image slots for a product, each stored as a server address, a local path and a file name,
 * plus the id of the owning product. Nothing here ties pid to a ProductBean; matching is up to the
 * caller.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 产品的上一页、下一页图片
 */
public class ProductPic {

	// 所属产品编号
	private int pid;
	// 图片一在服务器上的地址
	private String pic1Url;
	// 图片一本地保存路径
	private String pic1Path;
	// 图片一名字
	private String pic1Name;
	// 图片二在服务器上的地址
	private String pic2Url;
	// 图片二本地保存路径
	private String pic2Path;
	// 图片二名字
	private String pic2Name;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getPic1Url() {
		return pic1Url;
	}

	public void setPic1Url(String pic1Url) {
		this.pic1Url = pic1Url;
	}

	public String getPic1Path() {
		return pic1Path;
	}

	public void setPic1Path(String pic1Path) {
		this.pic1Path = pic1Path;
	}

	public String getPic1Name() {
		return pic1Name;
	}

	public void setPic1Name(String pic1Name) {
		this.pic1Name = pic1Name;
	}

	public String getPic2Url() {
		return pic2Url;
	}

	public void setPic2Url(String pic2Url) {
		this.pic2Url = pic2Url;
	}

	public String getPic2Path() {
		return pic2Path;
	}

	public void setPic2Path(String pic2Path) {
		this.pic2Path = pic2Path;
	}

	public String getPic2Name() {
		return pic2Name;
	}

	public void setPic2Name(String pic2Name) {
		this.pic2Name = pic2Name;
	}

}
