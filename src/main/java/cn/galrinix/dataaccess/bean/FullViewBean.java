/*
 * Describes an image sequence by a file-name prefix, an image count and an extension, and holds
 * the ImageView that shows it.
 */
package cn.galrinix.dataaccess.bean;

import android.widget.ImageView;

/**
 * 全景图
 */
public class FullViewBean {

	// 图片名字前缀
	private String imgName;
	// 图片张数
	private int imgCount;
	// 扩展名
	private String extName;
	// 显示控件
	private ImageView iv;

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	public String getExtName() {
		return extName;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	public ImageView getIv() {
		return iv;
	}

	public void setIv(ImageView iv) {
		this.iv = iv;
	}

}
