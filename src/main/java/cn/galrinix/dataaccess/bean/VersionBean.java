/*
 * One version row: an id, a version number, and desc, which holds the name of the table that
 * version belongs to.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 数据版本（t_version）
 */
public class VersionBean {

	// 编号
	private int id;
	// 版本
	private int ver;
	// 对应的表名
	private String desc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
