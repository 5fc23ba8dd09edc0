/*
 * Reads and updates version records in T_VERSION, each an id with a ver number and a desc. query
 * looks up several ids and update rewrites one existing row. There is no insert, so a row must
 * already exist for update to change anything. Each call opens the database through the inherited
 * helper and closes it in finally.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库版本信息操作
 * 
 */
public class VersionDaoimpl extends BaseDao {

	public VersionDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 根据ID获取版本信息
	 * 
	 * @param ids
	 *            版本信息ID
	 * @return 版本信息列表,顺序与ids相同
	 */
	public List<VersionBean> query(int[] ids) {
		// One query per id keeps the result in the order of ids. An id with no row is left out,
		// and a failure returns the rows read so far, never null.
		List<VersionBean> versionList = new ArrayList<VersionBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			for (int i = 0; i < ids.length; i++) {
				Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_VERSION + " where id = ?",
						new String[] { String.valueOf(ids[i]) });
				// Only the first matching row for each id is read. For ids {1, 4, 7} where 4 has
				// no row, the list holds the records for 1 and 7, in that order.
				if (cursor.moveToNext()) {
					VersionBean versionBean = new VersionBean();
					versionBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
					versionBean.setVer(cursor.getInt(cursor.getColumnIndex("ver")));
					versionBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
					versionList.add(versionBean);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return versionList;
	}

	/**
	 * 更新版本信息
	 * 
	 * @param versionBean
	 *            版本信息
	 * @return 是否更新成功。true：成功；false：失败
	 */
	public boolean update(VersionBean versionBean) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// An id with no row changes nothing but still returns true.
			db.execSQL("update " + DataBaseHelper.T_VERSION + " set ver = ?, desc = ? where id = ?",
					new Object[] { versionBean.getVer(), versionBean.getDesc(), versionBean.getId() });
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

}
