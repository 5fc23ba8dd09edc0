/*
 * Parcelable data for the about page: it adds content text and logo location fields to the title,
 * link, description and icon inherited from MoreBaseBean. The fields are written and read back in
 * one fixed order.
 */
package cn.galrinix.dataaccess.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关于我们
 */
public class AboutBodyBean extends MoreBaseBean implements Parcelable {

	// 内容
	private String content;
	// logo 在服务器上的地址
	private String logoUrl;
	// logo 本地保存路径
	private String logoPath;
	// logo 名字
	private String logoName;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getLogoName() {
		return logoName;
	}

	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}

	/**
	 * 图标不传递
	 */
	public static final Parcelable.Creator<AboutBodyBean> CREATOR = new Parcelable.Creator<AboutBodyBean>() {
		@Override
		public AboutBodyBean createFromParcel(Parcel source) {
			// Reads values in the same order writeToParcel writes them (title, desc, content,
			// logoUrl, logoPath, logoName); changing one side without the other shifts every later
			// field.
			AboutBodyBean aboutBodyBean = new AboutBodyBean();
			aboutBodyBean.setTitle(source.readString());
			aboutBodyBean.setDesc(source.readString());
			aboutBodyBean.setContent(source.readString());
			aboutBodyBean.setLogoUrl(source.readString());
			aboutBodyBean.setLogoPath(source.readString());
			aboutBodyBean.setLogoName(source.readString());
			return aboutBodyBean;
		}

		@Override
		public AboutBodyBean[] newArray(int size) {
			return new AboutBodyBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base-class icon and url are never written, so a bean rebuilt from a parcel always
		// has both set to null.
		dest.writeString(getTitle());
		dest.writeString(getDesc());
		dest.writeString(getContent());
		dest.writeString(getLogoUrl());
		dest.writeString(getLogoPath());
		dest.writeString(getLogoName());
	}

}
