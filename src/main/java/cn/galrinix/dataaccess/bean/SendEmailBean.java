/*
 * Service item that adds a recipient mail address to ServiceBaseBean.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 发送邮件
 */
public class SendEmailBean extends ServiceBaseBean {

	// 收件地址
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
