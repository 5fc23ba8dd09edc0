/*
 * Response body for the about page, carrying a version number and the AboutBodyBean it describes.
 * It builds on the shared RspBodyBaseBean.
 */
package cn.galrinix.dataaccess.bean.respond;

import cn.galrinix.dataaccess.bean.AboutBodyBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;

/**
 * 关于我们的返回
 */
public class RspBodyAboutBean extends RspBodyBaseBean {

	// 版本
	private int ver;
	// 关于我们
	private AboutBodyBean aboutBodyBean;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public AboutBodyBean getAboutBodyBean() {
		return aboutBodyBean;
	}

	public void setAboutBodyBean(AboutBodyBean aboutBodyBean) {
		this.aboutBodyBean = aboutBodyBean;
	}

}
