/*
 * Wallpaper entry with id, title, description and two images, a large one and a small one. Each
 * image has a server address, a local path and a file name. The status flag marks deletion and
 * defaults to false until set.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 欣赏美图
 */
public class WallpaperBean {

	// 编号
	private int id;
	// 标题
	private String title;
	// 描述
	private String desc;
	// 大图在服务器上的地址
	private String pic1Url;
	// 大图本地保存路径
	private String pic1Path;
	// 大图名字
	private String pic1Name;
	// 小图在服务器上的地址
	private String pic2Url;
	// 小图本地保存路径
	private String pic2Path;
	// 小图名字
	private String pic2Name;
	// 状态，false 表示删除
	private boolean status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
