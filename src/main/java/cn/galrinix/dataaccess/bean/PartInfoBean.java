/*
 * Name and label pair for one part entry.
 */
package cn.galrinix.dataaccess.bean;

/**
 * 配置文件中的模块
 */
public class PartInfoBean {

	// 名字
	private String name;
	// 标签
	private String lable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

}
