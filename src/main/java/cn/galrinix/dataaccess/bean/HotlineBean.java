/*
 * Customer hotline item extending ServiceBaseBean with a version, phone number, mail address and a
 * status flag.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 客服热线
 */
public class HotlineBean extends ServiceBaseBean {

	// 版本
	private int ver;
	// 电话
	private String tel;
	// 邮箱
	private String mail;
	// 状态
	private boolean status;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	/**
	 * status has a setter here but no getter.
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

}
