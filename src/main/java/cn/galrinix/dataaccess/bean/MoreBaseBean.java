/*
 * Abstract base for entries in the more list: an icon drawable, a title, a link and a description.
 * Subclasses such as AboutBodyBean add their own fields on top.
 */
package cn.galrinix.dataaccess.bean;

import android.graphics.drawable.Drawable;

/**
 * 更多列表项基类
 */
public abstract class MoreBaseBean {

	// 列表图标
	private Drawable icon;
	// 标题
	private String title;
	// 链接
	private String url;
	// 描述
	private String desc;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
