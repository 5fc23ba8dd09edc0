/*
 * Video description with four strings: cover image name, description, file name (value) and
 * network address.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 配置文件中的视频
 */
public class VideoInfoBean {

	// 封面图片名
	private String cover;
	// 描述
	private String desc;
	// 文件名
	private String value;
	// 网络地址
	private String url;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
