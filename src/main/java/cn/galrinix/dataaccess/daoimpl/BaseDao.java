/*
 * Base for the DAO classes. It holds one DataBaseHelper per instance and a db field that each
 * operation fills with an open database and then closes through closeDB in its finally block. It
 * also supplies two shared delete helpers for subclasses: deleteAll empties a table, and deleteIn
 * removes the rows whose column matches any of the given ints. Both log under the shopdb tag and
 * return false on failure.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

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
	 * 删除表中 column 为给定值之一的行
	 * A null or empty array returns false before the database is opened.
	 * @return 是否删除成功。true：成功；false：失败
	 */
	protected boolean deleteIn(String table, String column, int[] ids) {
		boolean result = false;
		try {
			if (ids == null || ids.length == 0) {
				return result;
			}
			// One placeholder per id, e.g. "delete from t_pic WHERE pid in(?,?)".
			String sqlStr = "delete from " + table + " WHERE " + column + " in(";
			// Each id is boxed into args at the index of its placeholder; the last index closes
			// the parenthesis instead of adding a comma.
			Object[] args = new Object[ids.length];
			for (int i = 0; i < ids.length; i++) {
				args[i] = ids[i];
				if (i != (ids.length - 1)) {
					sqlStr = sqlStr + "?,";
				} else {
					sqlStr = sqlStr + "?)";
				}
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr, args);
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 删除表中全部数据
	 * @return 是否删除成功。true：成功；false：失败
	 */
	protected boolean deleteAll(String table) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL("delete from " + table);
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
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
