/*
 * Video list with a location flag and its VideoInfoBean entries.
 */
package cn.galrinix.dataaccess.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置文件中的视频列表
 */
public class VideoListBean {

	// 0 表示从存储卡播放
	private int isLocal;
	// 视频
	private List<VideoInfoBean> videoInfoBeans = new ArrayList<VideoInfoBean>();

	public int getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(int isLocal) {
		this.isLocal = isLocal;
	}

	/**
	 * Returns the live list, not a copy; entries are added to it directly.
	 */
	public List<VideoInfoBean> getVideoInfoBeans() {
		return videoInfoBeans;
	}

}
