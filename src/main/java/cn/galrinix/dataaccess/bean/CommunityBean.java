/*
 * Parcelable record for one community entry: id, name, description, link, picture location fields,
 * a deletion status and a flag for entries the user added. writeToParcel and CREATOR use one fixed
 * field order, and booleans travel as ints because the parcel is written without boolean calls.
 */
package cn.galrinix.dataaccess.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商圈
 */
public class CommunityBean implements Parcelable {

	// 编号
	private int id;
	// 名称
	private String name;
	// 描述
	private String desc;
	// 地址
	private String url;
	// 图片在服务器上的地址
	private String picUrl;
	// 图片本地保存路径
	private String picPath;
	// 图片名字
	private String picName;
	// 状态，false 表示删除
	private boolean status;
	// 是否用户自己添加的商圈
	private boolean myCommunity;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean isMyCommunity() {
		return myCommunity;
	}

	public void setMyCommunity(boolean myCommunity) {
		this.myCommunity = myCommunity;
	}

	/**
	 * 全部字段都传递
	 */
	public static final Parcelable.Creator<CommunityBean> CREATOR = new Parcelable.Creator<CommunityBean>() {
		@Override
		public CommunityBean createFromParcel(Parcel source) {
			// Fields are read in the exact order writeToParcel writes them: id, the six strings,
			// then the two flags.
			CommunityBean communityBean = new CommunityBean();
			communityBean.setId(source.readInt());
			communityBean.setName(source.readString());
			communityBean.setDesc(source.readString());
			communityBean.setUrl(source.readString());
			communityBean.setPicUrl(source.readString());
			communityBean.setPicPath(source.readString());
			communityBean.setPicName(source.readString());
			// Only the value 1 becomes true; 0 or any other number reads back as false.
			communityBean.setStatus(source.readInt() == 1);
			communityBean.setMyCommunity(source.readInt() == 1);
			return communityBean;
		}

		@Override
		public CommunityBean[] newArray(int size) {
			return new CommunityBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Unlike the other beans here, every field is written, so a bean rebuilt from a parcel
		// equals the original field by field.
		dest.writeInt(getId());
		dest.writeString(getName());
		dest.writeString(getDesc());
		dest.writeString(getUrl());
		dest.writeString(getPicUrl());
		dest.writeString(getPicPath());
		dest.writeString(getPicName());
		// true is written as 1 and false as 0, matching the equality check in createFromParcel.
		dest.writeInt(isStatus() ? 1 : 0);
		dest.writeInt(isMyCommunity() ? 1 : 0);
	}

}
