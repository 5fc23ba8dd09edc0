/*
 * Keeps promotion records in one table: a batch insert, delete by id, a full read, a content
 * update and a separate read-flag update. Each method opens the database through the inherited
 * helper, runs its SQL, and closes it with closeDB in finally. Errors are logged and the method
 * returns false or a partial list, never throwing. The is_read column is set only by insert, which
 * always writes false, and by updateReadStatus, so a content update keeps a record's read state.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.DiscountInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销、优惠信息数据库操作
 * 
 */
public class PromotionsDaoimpl extends BaseDao {

	public PromotionsDaoimpl(Context context) {
		super(context);
	}


	/**
	 * 插入促销信息
	 * 
	 * @param discountInfoList
	 *            促销信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(List<DiscountInfoBean> discountInfoList) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < discountInfoList.size(); i++) {
				// This inner try catches a failure on a single row, so a bad row is skipped and
				// the rows after it are still inserted. The method then returns true even if some
				// rows were skipped.
				try {
					DiscountInfoBean discountInfoBean = discountInfoList.get(i);
					// The last value is always false, so a newly inserted promotion starts out
					// unread.
					db.execSQL(
									"insert into "
											+ DataBaseHelper.T_PROMOTIONS
											+ "(id, type, title, desc,pic, pic_path, pic_name,url,is_hot,is_read) values(?,?,?,?,?,?,?,?,?,?)",
									new Object[] {discountInfoBean.getId(),
														discountInfoBean.getType(),
														discountInfoBean.getTitle(),
														discountInfoBean.getDesc(),
														discountInfoBean.getPic(), discountInfoBean.getPic_path(), discountInfoBean.getPic_name() , 
														discountInfoBean.getUrl(), discountInfoBean.isHot(), false });
				
				} catch (Exception e) {
					// 单条插入失败时跳过，继续插入其余记录
				}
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
	 * 删除促销数据
	 * 
	 * @param promotionsIds 
	 *            要删除促销信息id
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete(int[] promotionsIds) {
		boolean result = false;
		try {
			// Null or empty input returns false without opening a database; closeDB still runs in
			// finally.
			if (promotionsIds == null || promotionsIds.length == 0) {
				return result;
			}
			// For ids {4, 8} the loop builds "delete ... WHERE id in(4,8)".
			String sqlStr = "delete from " + DataBaseHelper.T_PROMOTIONS + " WHERE id in(";
			for (int i = 0; i < promotionsIds.length; i++) {
				if (i != promotionsIds.length - 1) {
					sqlStr = sqlStr + promotionsIds[i] + ",";
				} else {
					sqlStr = sqlStr + promotionsIds[i] + ")";
				}
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 获取促销信息
	 * @return  促销信息列表
	 */
	public List<DiscountInfoBean> query(){
		List<DiscountInfoBean> discountInfoList = new ArrayList<DiscountInfoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// There is no filter or order, so every stored promotion is returned in the order the
			// database yields it.
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_PROMOTIONS, null);
			while (cursor.moveToNext()) {
				DiscountInfoBean discountInfoBean = new DiscountInfoBean();
				discountInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				discountInfoBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
				discountInfoBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				discountInfoBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				discountInfoBean.setPic(cursor.getString(cursor.getColumnIndex("pic")));
				discountInfoBean.setPic_path(cursor.getString(cursor.getColumnIndex("pic_path")));
				discountInfoBean.setPic_name(cursor.getString(cursor.getColumnIndex("pic_name")));
				discountInfoBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				// Only a stored 1 counts as true; 0, or any other number, gives false.
				discountInfoBean.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1 ? true : false);
				discountInfoBean.setHot(cursor.getInt(cursor.getColumnIndex("is_hot")) == 1 ? true : false);
				discountInfoList.add(discountInfoBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return discountInfoList;
	}

	/**
	 * 更新促销信息
	 * 
	 * @param discountInfoList
	 *            促销信息
	 * @return 是否更新成功。true：成功；false：失败
	 */
	public boolean update(List<DiscountInfoBean> discountInfoList) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < discountInfoList.size(); i++) {
				DiscountInfoBean discountInfoBean = discountInfoList.get(i);
				// Sets type, title, description, image fields and url by id, but leaves is_hot and
				// is_read unchanged. The id comes last because it binds the where clause.
				db.execSQL(
								"update "
										+ DataBaseHelper.T_PROMOTIONS
										+ " set type = ?, title = ?, desc = ?, pic = ?,pic_path = ?, pic_name = ? ,url = ?where id = ?",
										new Object[] {discountInfoBean.getType(), 
																				discountInfoBean.getTitle(), 
																				discountInfoBean.getDesc(),
																				discountInfoBean.getPic(), discountInfoBean.getPic_path(),
																				discountInfoBean.getPic_name(), discountInfoBean.getUrl(),
																				discountInfoBean.getId() });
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
	 * 更新促销信息阅读状态
	 * 
	 * @param discountInfoId
	 *            促销信息ID
	 * @param isRead
	 *            是否已读。true：是；false：否
	 * @return 是否更新成功。true：成功；false：失败
	 */
	public boolean updateReadStatus(int discountInfoId, boolean isRead) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Changes only is_read for one id. An id that matches no row changes nothing and still
			// returns true.
			db.execSQL(
							"update "
									+ DataBaseHelper.T_PROMOTIONS
									+ " set is_read = ?where id = ?",
									new Object[] {isRead, discountInfoId });
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
	
}
