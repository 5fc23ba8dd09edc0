/*
 * Push-message response that adds a version, title, content, url and two int module fields to
 * RspBodyBaseBean. Each field is a plain value set on its own. The String fields stay null and the
 * ints stay 0 until their setters run.
 */
package cn.galrinix.dataaccess.bean.respond;

import cn.galrinix.protocol.base.bean.RspBodyBaseBean;

/**
 * 推送消息的返回
 */
public class RspBodyPushBean extends RspBodyBaseBean {

	// 版本
	private int ver;
	// 标题
	private String title;
	// 内容
	private String content;
	// 链接
	private String url;
	// 模块类型
	private int moduletypeid;
	// 模块
	private int moduleid;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setModuletypeid(int moduletypeid) {
		this.moduletypeid = moduletypeid;
	}

	public void setModuleid(int moduleid) {
		this.moduleid = moduleid;
	}

}
