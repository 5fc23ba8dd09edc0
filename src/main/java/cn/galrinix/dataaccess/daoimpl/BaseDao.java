package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作基类
 * 
 */
public class BaseDao {

	// 当前打开的数据库,子类在每次操作前赋值
	protected SQLiteDatabase db;

	protected DataBaseHelper dataBaseHelper;

	public BaseDao(Context context) {
		dataBaseHelper = new DataBaseHelper(context);
	}

	/**
	 * 关闭数据库
	 * Safe to call when no database was opened yet (db is null) or when it is already closed.
	 */
	public void closeDB() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

}
