/*
 * Response body for the community list. It adds a version number and a list of CommunityBean to
 * RspBodyBaseBean. The list is created empty and has no setter, so callers fill the list that
 * getCommunityList returns, and it is never null.
 */
package cn.galrinix.dataaccess.bean.respond;

import cn.galrinix.dataaccess.bean.CommunityBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈的返回
 */
public class RspBodyCommunityBean extends RspBodyBaseBean {

	// 版本
	private int ver;
	// 商圈
	private List<CommunityBean> communityList = new ArrayList<CommunityBean>();

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<CommunityBean> getCommunityList() {
		return communityList;
	}

}
