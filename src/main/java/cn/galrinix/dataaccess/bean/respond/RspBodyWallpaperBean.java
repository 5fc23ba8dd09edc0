/*
 * Response body that adds a version number and a list of WallpaperBean to RspBodyBaseBean. The
 * list is created empty and has no setter, so it is filled in place through getWallpaperList and
 * is never null.
 */
package cn.galrinix.dataaccess.bean.respond;

import cn.galrinix.dataaccess.bean.WallpaperBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 欣赏美图的返回
 */
public class RspBodyWallpaperBean extends RspBodyBaseBean {

	// 版本
	private int ver;
	// 美图
	private List<WallpaperBean> wallpaperList = new ArrayList<WallpaperBean>();

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<WallpaperBean> getWallpaperList() {
		return wallpaperList;
	}

}
