/*
 * Keeps the customer-service hotline in T_HOTLINE as tel, mail, desc and title. insert adds a row,
 * delete empties the table, and query maps the table back to a HotlineBean. Each method opens the
 * database through the inherited helper and closes it in finally. Failures are logged and come
 * back as false or null.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.HotlineBean;

/**
 * 客服热线数据库操作
 * 
 */
public class HotlineDaoimpl extends BaseDao {

	public HotlineDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入客服热线
	 * 
	 * @param hotlineBean
	 *            客服热线信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(HotlineBean hotlineBean) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// The four values bind to the placeholders in the order of the column list, which
			// query reads back by name.
			db.execSQL("insert into " + DataBaseHelper.T_HOTLINE + "(tel, mail, desc, title) values(?,?,?,?)",
					new Object[] { hotlineBean.getTel(), hotlineBean.getMail(), hotlineBean.getDesc(),
							hotlineBean.getTitle() });
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 删除全部客服热线
	 * 
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete() {
		return deleteAll(DataBaseHelper.T_HOTLINE);
	}

	/**
	 * 获取客服热线
	 * @return 客服热线信息,没有数据时为null
	 */
	public HotlineBean query() {
		// Returns null when the table is empty. With several rows, the last one read wins.
		HotlineBean hotlineBean = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_HOTLINE, null);
			while (cursor.moveToNext()) {
				hotlineBean = new HotlineBean();
				hotlineBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				hotlineBean.setMail(cursor.getString(cursor.getColumnIndex("mail")));
				hotlineBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				hotlineBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			}
			// The cursor is closed inside try; the database is closed afterwards in finally.
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return hotlineBean;
	}

}
