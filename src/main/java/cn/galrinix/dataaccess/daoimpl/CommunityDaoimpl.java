/*
 * Caches the community list in T_COMMUNITY. insert writes CommunityBean rows with their own ids,
 * delete removes the chosen ids through deleteIn, and query returns the whole table ordered by id.
 * Every method opens the database through the inherited helper and closes it in finally, logging
 * failures and returning false or an empty list.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.CommunityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈数据库操作
 * 
 */
public class CommunityDaoimpl extends BaseDao {

	public CommunityDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入商圈信息
	 * 
	 * @param communityList
	 *            商圈信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(List<CommunityBean> communityList) {
		// Rows are written one at a time. If one fails, the loop stops, rows already written stay
		// in the table, and false is returned.
		boolean result = false;
		try {
			// An empty list skips the loop and still returns true.
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < communityList.size(); i++) {
				CommunityBean communityBean = communityList.get(i);
				// Seven placeholders are bound in column order. query reads the same seven columns
				// back by name, so the two must change together.
				db.execSQL(
								"insert into "
										+ DataBaseHelper.T_COMMUNITY
										+ "(id, name, desc, url, pic_url, pic_path, pic_name) values(?,?,?,?,?,?,?)",
								new Object[] { communityBean.getId(), communityBean.getName(), communityBean.getDesc(),
										communityBean.getUrl(), communityBean.getPicUrl(), communityBean.getPicPath(),
										communityBean.getPicName() });
			}
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 删除商圈数据
	 * 
	 * @param communityIds
	 *            要删除的商圈id
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete(int[] communityIds) {
		// For example, {2, 5} removes the rows with id 2 and id 5 in a single statement.
		return deleteIn(DataBaseHelper.T_COMMUNITY, "id", communityIds);
	}

	/**
	 * 获取商圈列表
	 * @return 商圈列表
	 */
	public List<CommunityBean> query() {
		// Returns an empty list, never null, in id order.
		List<CommunityBean> communityList = new ArrayList<CommunityBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_COMMUNITY + " order by id", null);
			while (cursor.moveToNext()) {
				// A fresh bean is made for each row; myCommunity is never set here, unlike in
				// MySnsDaoimpl.query.
				CommunityBean communityBean = new CommunityBean();
				communityBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				communityBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				communityBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				communityBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				communityBean.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
				communityBean.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
				communityBean.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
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
