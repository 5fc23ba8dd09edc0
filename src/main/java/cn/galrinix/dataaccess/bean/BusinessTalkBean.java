/*
 * Business phone item extending ServiceBaseBean with a version, a number and a status flag.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 业务电话
 */
public class BusinessTalkBean extends ServiceBaseBean {

	// 版本
	private int ver;
	// 电话
	private String tel;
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

	/**
	 * status can be set but this class has no getter for it.
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

}
