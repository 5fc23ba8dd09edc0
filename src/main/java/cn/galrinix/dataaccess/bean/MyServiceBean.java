/*
 * Parcelable record for a contact the user added: an id plus name, mail, area code, phone,
 * address, picture path and coordinate strings. It extends ServiceBaseBean, but only its own
 * fields go into the parcel, in one fixed order that writeToParcel and CREATOR share.
 */
package cn.galrinix.dataaccess.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的服务（用户添加的联系人）
 */
public class MyServiceBean extends ServiceBaseBean implements Parcelable {

	// 编号
	private int id;
	// 名字
	private String csName;
	// 邮箱
	private String csMail;
	// 区号
	private String csAreaCode;
	// 电话
	private String csPhone;
	// 地址
	private String csAddress;
	// 头像本地路径
	private String csPic;
	// 坐标
	private String csCoordinate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCsName() {
		return csName;
	}

	public void setCsName(String csName) {
		this.csName = csName;
	}

	public String getCsMail() {
		return csMail;
	}

	public void setCsMail(String csMail) {
		this.csMail = csMail;
	}

	public String getCsAreaCode() {
		return csAreaCode;
	}

	public void setCsAreaCode(String csAreaCode) {
		this.csAreaCode = csAreaCode;
	}

	public String getCsPhone() {
		return csPhone;
	}

	public void setCsPhone(String csPhone) {
		this.csPhone = csPhone;
	}

	public String getCsAddress() {
		return csAddress;
	}

	public void setCsAddress(String csAddress) {
		this.csAddress = csAddress;
	}

	public String getCsPic() {
		return csPic;
	}

	public void setCsPic(String csPic) {
		this.csPic = csPic;
	}

	public String getCsCoordinate() {
		return csCoordinate;
	}

	public void setCsCoordinate(String csCoordinate) {
		this.csCoordinate = csCoordinate;
	}

	/**
	 * 只传递 id 和 cs* 字段，图标、标题和描述不传递
	 */
	public static final Parcelable.Creator<MyServiceBean> CREATOR = new Parcelable.Creator<MyServiceBean>() {
		@Override
		public MyServiceBean createFromParcel(Parcel source) {
			MyServiceBean myServiceBean = new MyServiceBean();
			// The order is id, then name, mail, area code, phone, address, picture and coordinate;
			// it must match writeToParcel, or each string lands in the wrong field.
			myServiceBean.setId(source.readInt());
			myServiceBean.setCsName(source.readString());
			myServiceBean.setCsMail(source.readString());
			myServiceBean.setCsAreaCode(source.readString());
			myServiceBean.setCsPhone(source.readString());
			myServiceBean.setCsAddress(source.readString());
			myServiceBean.setCsPic(source.readString());
			myServiceBean.setCsCoordinate(source.readString());
			return myServiceBean;
		}

		@Override
		public MyServiceBean[] newArray(int size) {
			return new MyServiceBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The inherited icon, title and desc are never written, so after crossing a parcel they
		// are null.
		dest.writeInt(getId());
		dest.writeString(getCsName());
		dest.writeString(getCsMail());
		dest.writeString(getCsAreaCode());
		dest.writeString(getCsPhone());
		dest.writeString(getCsAddress());
		dest.writeString(getCsPic());
		dest.writeString(getCsCoordinate());
	}

}
