/*
 * Holds a data version number and the list of Branch entries that goes with it.
 */
package cn.galrinix.dataaccess.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分支机构列表及其版本
 */
public class BranchBean {

	// 版本
	private int ver;
	// 分支机构
	private List<Branch> branchList = new ArrayList<Branch>();

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	/**
	 * Returns the live list, not a copy. There is no setter, so callers fill it by adding to this
	 * list.
	 */
	public List<Branch> getBranchList() {
		return branchList;
	}

}
