/*
 * Stores the about-us record in the T_ABOUT table and reads it back as an AboutBodyBean. insert,
 * delete and query each open the database through the inherited helper and close it again in a
 * finally block, so no connection is kept between calls. Failures are logged and reported as false
 * or null instead of being thrown.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.AboutBodyBean;

/**
 * 关于我们数据库操作
 * 
 */
public class AboutDaoimpl extends BaseDao {

	public AboutDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入关于我们信息
	 * 
	 * @param aboutBodyBean
	 *            关于我们信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(AboutBodyBean aboutBodyBean) {
		boolean result = false;
		try {
			// The connection goes into the shared db field so that the closeDB call in finally can
			// close it.
			db = dataBaseHelper.getWritableDatabase();
			// Adds a row without removing any; the bean's four values bind to the placeholders in
			// column order.
			db.execSQL("insert into " + DataBaseHelper.T_ABOUT + "(content, logo_url, logo_path, logo_name) values(?,?,?,?)",
					new Object[] { aboutBodyBean.getContent(), aboutBodyBean.getLogoUrl(), aboutBodyBean.getLogoPath(),
							aboutBodyBean.getLogoName() });
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 删除全部关于我们信息
	 * 
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete() {
		return deleteAll(DataBaseHelper.T_ABOUT);
	}

	/**
	 * 获取关于我们信息
	 * @return 关于我们信息,没有数据时为null
	 */
	public AboutBodyBean query() {
		// Returns null when the table is empty. With several rows, the last one read wins.
		AboutBodyBean aboutBodyBean = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_ABOUT, null);
			while (cursor.moveToNext()) {
				aboutBodyBean = new AboutBodyBean();
				aboutBodyBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				aboutBodyBean.setLogoUrl(cursor.getString(cursor.getColumnIndex("logo_url")));
				aboutBodyBean.setLogoPath(cursor.getString(cursor.getColumnIndex("logo_path")));
				aboutBodyBean.setLogoName(cursor.getString(cursor.getColumnIndex("logo_name")));
			}
			// The cursor is closed here, inside try, and the database is closed afterwards in
			// finally.
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return aboutBodyBean;
	}

}
