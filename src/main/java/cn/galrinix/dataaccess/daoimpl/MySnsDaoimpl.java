/*
 * Stores communities that the user adds by hand in T_MY_SNS, using CommunityBean to carry them.
 * insert and update write name, url, picPath and desc, delete removes one row by id, and query
 * reads all rows back with their ids. Each call opens the database through the inherited helper,
 * closes it in finally and logs failures, returning false or an empty list.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.CommunityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的SNS(用户添加的商圈)数据库操作
 * The pic column holds the local picture path and explain holds the description.
 */
public class MySnsDaoimpl extends BaseDao {

	public MySnsDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入我的商圈
	 * 
	 * @param communityBean
	 *            商圈信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(CommunityBean communityBean) {
		// The id column is autoincrement, so the bean's id is not used.
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// picPath goes into pic and desc into explain; the bean's picUrl and picName are not
			// stored.
			db.execSQL("insert into " + DataBaseHelper.T_MY_SNS + "(name, url, pic, explain) values(?,?,?,?)",
					new Object[] { communityBean.getName(), communityBean.getUrl(), communityBean.getPicPath(),
							communityBean.getDesc() });
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 更新我的商圈
	 * 
	 * @param communityBean
	 *            商圈信息
	 * @return 是否更新成功。true：成功；false：失败
	 */
	public boolean update(CommunityBean communityBean) {
		// The row is matched by the bean's id; an id with no row changes nothing.
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Uses the same column mapping as insert, with id bound last to fill the where clause;
			// true only means the statement ran.
			db.execSQL("update " + DataBaseHelper.T_MY_SNS + " set name = ?, url = ?, pic = ?, explain = ? where id = ?",
					new Object[] { communityBean.getName(), communityBean.getUrl(), communityBean.getPicPath(),
							communityBean.getDesc(), communityBean.getId() });
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 删除我的商圈
	 * 
	 * @param id
	 *            商圈ID
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete(int id) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// An id with no row deletes nothing and still returns true.
			db.execSQL("delete from " + DataBaseHelper.T_MY_SNS + " where id = ?", new Object[] { id });
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 获取我的商圈列表
	 * @return 商圈列表,每项的myCommunity为true
	 */
	public List<CommunityBean> query() {
		// Returns an empty list, never null, in the order the entries were added.
		List<CommunityBean> communityList = new ArrayList<CommunityBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_MY_SNS + " order by id", null);
			while (cursor.moveToNext()) {
				CommunityBean communityBean = new CommunityBean();
				// The id read here is the one that update and delete expect.
				communityBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				communityBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				communityBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				communityBean.setPicPath(cursor.getString(cursor.getColumnIndex("pic")));
				communityBean.setDesc(cursor.getString(cursor.getColumnIndex("explain")));
				// myCommunity has no column. It is set to true on every bean read from this table,
				// while the CommunityBean fields the table doesn't hold keep their defaults.
				communityBean.setMyCommunity(true);
				communityList.add(communityBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return communityList;
	}

}
