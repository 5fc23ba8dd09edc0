/*
 * Video list entry: path inside assets, description, cover bitmap and play path. The cover is a
 * Bitmap held in memory, not a path.
 */
package cn.galrinix.dataaccess.bean;

import android.graphics.Bitmap;

/**
 * 视频列表项
 */
public class VideoBean {

	// assets 中的路径
	private String assetsPath;
	// 描述
	private String desc;
	// 封面
	private Bitmap coverBitmap;
	// 播放地址
	private String sourcePath;

	public String getAssetsPath() {
		return assetsPath;
	}

	public void setAssetsPath(String assetsPath) {
		this.assetsPath = assetsPath;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Bitmap getCoverBitmap() {
		return coverBitmap;
	}

	public void setCoverBitmap(Bitmap coverBitmap) {
		this.coverBitmap = coverBitmap;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

}
