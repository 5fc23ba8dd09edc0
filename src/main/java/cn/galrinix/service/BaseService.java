/*
 * Base of the sync services: it keeps the Context and a version DAO that subclasses read and
 * update in their own updateData, which does nothing here.
 */
package cn.galrinix.service;

import android.content.Context;

import cn.galrinix.dataaccess.daoimpl.VersionDaoimpl;

/**
 * 业务处理基类
 * NetDataLoader runs updateData() on a worker thread and then hands the service back to the
 * caller, which reads the local data through the subclass's getters.
 */
public class BaseService {

	protected Context context;

	// 数据版本信息操作
	protected VersionDaoimpl versionDaoimpl;

	public BaseService(Context context) {
		this.context = context;
		this.versionDaoimpl = new VersionDaoimpl(context);
	}

	/**
	 * 与服务器同步数据,子类覆盖
	 */
	public void updateData() {
	}

}
