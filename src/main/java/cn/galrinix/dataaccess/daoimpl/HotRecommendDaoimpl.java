/*
 * Performs for the t_hot table and HotInfoBean what CompanyNewsDaoimpl performs for company news:
 * batch insert, delete by id list, read all rows, rewrite content columns and set the read flag.
 * Each method opens the inherited db from dataBaseHelper, logs any exception under the tag yunlai,
 * and calls closeDB() in finally. Failure is reported only through a false return or an empty
 * list.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.HotInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐数据操作类
 */
public class HotRecommendDaoimpl extends BaseDao {
	
	public HotRecommendDaoimpl(Context context) {
		super(context);
	}
	
	/**
	 * 数据插入
	 * @param hotInfoList 批量信息
	 * @return 是否成功
	 */
	public boolean insert(List<HotInfoBean> hotInfoList) {
		// Set to true after the loop even if rows failed; each failed row, such as one whose id
		// already exists, is logged by the inner catch and skipped, so true does not mean every
		// row was stored.
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			int i = 0;
			while (i < hotInfoList.size()) {
				try {
					HotInfoBean hotInfoBean = hotInfoList.get(i);
					// New rows start unread, with is_read stored as 0, while is_hot comes from the
					// bean as 1 or 0.
					db.execSQL("insert into " + DataBaseHelper.T_HOT
							+ "(id, type, title, desc,pic, pic_path, pic_name,url,is_hot,is_read) " +
							"values(?,?,?,?,?,?,?,?,?,?)", new Object[] {
							hotInfoBean.getId(),
							hotInfoBean.getType(),
							hotInfoBean.getTitle(),
							hotInfoBean.getDesc(),
							hotInfoBean.getPic(),
							hotInfoBean.getPic_path(),
							hotInfoBean.getPic_name(),
							hotInfoBean.getUrl(),
							hotInfoBean.isHot(),
							false
					});
				} catch (Exception e) {
					Log.e("yunlai",e.getMessage());
				}
				i++;
			}
			flag = true;
		} catch (Exception e) {
			Log.e("yunlai",e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
		
	}

	/**
	 * 删除数据
	 * @param array 需要删除的ID
	 * @return 删除是否成功
	 */
	public boolean delete(int[] array) {
		boolean flag = false;
		try {
			if(array != null) {
				// An empty array returns false without running SQL; a null array skips the block
				// and also returns false.
				if(array.length == 0) {
					return flag;
				}
				// Ids go into the statement as integer literals, so {4, 12} gives "... WHERE id
				// in(4,12)"; ids with no row are ignored, and the call still returns true.
				String temp = "delete from " + DataBaseHelper.T_HOT + " WHERE id in(";
				for(int i = 0;i < array.length;i++) {
					if(i != array.length - 1) {
						temp = temp + array[i] + ",";
					} else {
						temp = temp + array[i] + ")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(temp);
				flag = true;
			}
		} catch (Exception e) {
			Log.e("yunlai",e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}

	/**
	 * 数据检索
	 * @return 存放数据的列表
	 */
	public List<HotInfoBean> query() {
		List<HotInfoBean> outLists = new ArrayList<HotInfoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_HOT, null);
			while (cursor.moveToNext()) {
				HotInfoBean hotInfoBean = new HotInfoBean();
				hotInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				hotInfoBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
				hotInfoBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				hotInfoBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				hotInfoBean.setPic(cursor.getString(cursor.getColumnIndex("pic")));
				hotInfoBean.setPic_path(cursor.getString(cursor.getColumnIndex("pic_path")));
				hotInfoBean.setPic_name(cursor.getString(cursor.getColumnIndex("pic_name")));
				hotInfoBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				hotInfoBean.setRead(cursor.getInt(cursor.getColumnIndex("is_read"))==1);
				// Only a stored 1 reads as true; insert and updateReadStatus store 1 or 0.
				hotInfoBean.setHot(cursor.getInt(cursor.getColumnIndex("is_hot"))==1);
				outLists.add(hotInfoBean);
			}
			if(cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("yunlai",e.getMessage());
		} finally {
			closeDB();
		}
		// Never null: it is empty when nothing was read, and partial if a row failed during the
		// loop.
		return outLists;
	}

	/**
	 * 数据更新
	 * @param hotList 批量对象
	 * @return 是否成功
	 */
	public boolean update(List<HotInfoBean> hotList) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// There is no per-row catch here, so the first failure ends the loop with false while
			// earlier rows keep their updates.
			for(int i = 0;i < hotList.size();i++) {
				HotInfoBean hotInfoBean = hotList.get(i);
				// is_read and is_hot are not in the SET list, so a content refresh keeps the
				// stored read state; an unknown id updates nothing.
				String sql = "update " + DataBaseHelper.T_HOT + " set type = ?, title = ?, desc = ?, pic = ?," +
						"pic_path = ?, pic_name = ? ,url = ?" +
						"where id = ?";
				db.execSQL(sql, new Object[]{hotInfoBean.getType(),
						hotInfoBean.getTitle(),
						hotInfoBean.getDesc(),
						hotInfoBean.getPic(),
						hotInfoBean.getPic_path(),
						hotInfoBean.getPic_name(),
						hotInfoBean.getUrl(),
						hotInfoBean.getId()
				});
			}
			flag = true;
		} catch (Exception e) {
			Log.e("yunlai",e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}
	
	/**
	 * 更新推荐是否已读
	 * @param id 推荐数据ID
	 * @param isRead 是否已读
	 * @return 是否更新
	 */
	public boolean updateReadStatus (int id, boolean isRead) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Affects only the row with this id; a missing id changes nothing but still returns
			// true.
			String sql = "update " + DataBaseHelper.T_HOT + " set is_read = ? where id = ?";
			db.execSQL(sql, new Object[]{isRead,
					id
			});
			flag = true;
		} catch (Exception e) {
			Log.e("yunlai",e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}
}
