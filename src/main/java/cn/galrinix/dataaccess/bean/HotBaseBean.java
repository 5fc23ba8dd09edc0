/*
 * Abstract shared record for the hot, discount and company news items, which add no fields of
 * their own. It keeps an id, a type code, title, description, an image address with its local path
 * and name, a detail link and three flags: read, hot and server status. All flags default to
 * false, so a new item is unread, not hot and reads as deleted until its status is set.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 热门信息基类（推荐、优惠、公司动态共用）
 */
public abstract class HotBaseBean {

	// 编号
	private int id;
	// 类型
	private int type;
	// 标题
	private String title;
	// 描述
	private String desc;
	// 图片在服务器上的地址
	private String pic;
	// 图片本地保存路径
	private String pic_path;
	// 图片名字
	private String pic_name;
	// 详细页面地址
	private String url;
	// 是否已读
	private boolean read;
	// 是否热门
	private boolean hot;
	// 服务器返回的状态，false 表示删除
	private boolean status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public String getPic_name() {
		return pic_name;
	}

	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
