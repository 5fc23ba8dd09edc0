/*
 * Mutable record for one branch office, extending ServiceBaseBean for its list icon, title and
 * description. It holds contact details (contact name, phones, fax, mail, address, company name),
 * a location kept as a single string, and a matching boolean for each field that says whether it
 * should be displayed. The status flag marks a deleted entry. Nothing here links a show flag to
 * its value: callers must check both, and every boolean defaults to false until set.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 分支机构
 */
public class Branch extends ServiceBaseBean {

	// 编号
	private int id;
	// 联系人
	private String name;
	// 电话
	private String tel;
	// 手机
	private String mobile;
	// 传真
	private String fax;
	// 邮箱
	private String mail;
	// 地址
	private String address;
	// 坐标
	private String location;
	// 公司名称
	private String companyName;
	// 以下为各字段是否显示
	private boolean showMail;
	/**
	 * Each flag defaults to false, so a field stays hidden unless its flag is set explicitly.
	 */
	private boolean showFax;
	private boolean showTel;
	private boolean showMobile;
	private boolean showName;
	private boolean showLocation;
	private boolean showAddress;
	private boolean showCompanyName;
	// 状态，false 表示删除
	private boolean status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public boolean isShowMail() {
		return showMail;
	}

	public void setShowMail(boolean showMail) {
		this.showMail = showMail;
	}

	public boolean isShowFax() {
		return showFax;
	}

	public void setShowFax(boolean showFax) {
		this.showFax = showFax;
	}

	public boolean isShowTel() {
		return showTel;
	}

	public void setShowTel(boolean showTel) {
		this.showTel = showTel;
	}

	public boolean isShowMobile() {
		return showMobile;
	}

	public void setShowMobile(boolean showMobile) {
		this.showMobile = showMobile;
	}

	public boolean isShowName() {
		return showName;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	public boolean isShowLocation() {
		return showLocation;
	}

	public void setShowLocation(boolean showLocation) {
		this.showLocation = showLocation;
	}

	public boolean isShowAddress() {
		return showAddress;
	}

	public void setShowAddress(boolean showAddress) {
		this.showAddress = showAddress;
	}

	public boolean isShowCompanyName() {
		return showCompanyName;
	}

	public void setShowCompanyName(boolean showCompanyName) {
		this.showCompanyName = showCompanyName;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
