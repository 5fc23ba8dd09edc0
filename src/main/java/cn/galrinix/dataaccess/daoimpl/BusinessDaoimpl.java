/*
 * Keeps the business phone number in T_BUSINESS. insert adds a row holding only tel, delete
 * empties the table, and query maps the table back to a BusinessTalkBean. Every method opens the
 * database through the inherited helper and closes it in finally, and errors are logged, not
 * thrown.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.BusinessTalkBean;

/**
 * 业务电话数据库操作
 * 
 */
public class BusinessDaoimpl extends BaseDao {

	public BusinessDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入业务电话
	 * 
	 * @param businessTalkBean
	 *            业务电话信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(BusinessTalkBean businessTalkBean) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Only tel is written, and the table is not cleared first.
			db.execSQL("insert into " + DataBaseHelper.T_BUSINESS + "(tel) values(?)",
					new Object[] { businessTalkBean.getTel() });
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 删除全部业务电话
	 * 
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete() {
		return deleteAll(DataBaseHelper.T_BUSINESS);
	}

	/**
	 * 获取业务电话
	 * @return 业务电话信息,没有数据时为null
	 */
	public BusinessTalkBean query() {
		// Returns null when the table is empty. With several rows, the last one read wins.
		BusinessTalkBean businessTalkBean = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_BUSINESS, null);
			while (cursor.moveToNext()) {
				businessTalkBean = new BusinessTalkBean();
				businessTalkBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			}
			// The cursor is closed here, before the finally block closes the database.
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return businessTalkBean;
	}

}
