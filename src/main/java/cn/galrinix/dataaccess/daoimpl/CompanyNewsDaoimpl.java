/*
 * Reads and writes company news rows in the t_companynews table created by DataBaseHelper,
 * converting between rows and CompanyInfoBean objects. Each public method opens the inherited db
 * from the inherited dataBaseHelper, runs its SQL, logs any exception and calls closeDB() in
 * finally. Failure is reported only through a false return or an empty list, never by throwing.
 * The read flag is written only by insert, which always stores it as unread, and by
 * updateReadStatus.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.CompanyInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司新闻数据操作类
 */
public class CompanyNewsDaoimpl extends BaseDao {

	public CompanyNewsDaoimpl(Context context) {
		super(context);
	}
	
	/**
	 * 数据插入
	 * @param companyInfoList 批量信息
	 * @return 是否成功
	 */
	public boolean insert(List<CompanyInfoBean> companyInfoList) {
		// Becomes true once the loop finishes, even when some or every row was skipped by the
		// inner catch, so true means the batch ran rather than that every row was stored.
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			int i = 0;
			while (i < companyInfoList.size()) {
				try {
					CompanyInfoBean companyInfoBean = companyInfoList.get(i);
					// A row whose id already exists breaks the PRIMARY KEY and throws into the
					// inner catch; booleans are bound as 1 or 0, so each new row gets is_read 0,
					// which query reads back as unread.
					db.execSQL("insert into " + DataBaseHelper.T_COMPANY_NEWS
							+ "(id, type, title, desc,pic, pic_path, pic_name,url,is_hot,is_read) " +
							"values(?,?,?,?,?,?,?,?,?,?)", new Object[] {
							companyInfoBean.getId(),
							companyInfoBean.getType(),
							companyInfoBean.getTitle(),
							companyInfoBean.getDesc(),
							companyInfoBean.getPic(),
							companyInfoBean.getPic_path(),
							companyInfoBean.getPic_name(),
							companyInfoBean.getUrl(),
							companyInfoBean.isHot(),
							false
					});
				} catch (Exception e) {
					// 单条插入失败时跳过，继续插入下一条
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
				// An empty array returns false without running any SQL, and finally still calls
				// closeDB(); a null array skips the whole block and also returns false.
				if(array.length == 0) {
					return flag;
				}
				// Ids are appended as integer literals and the last one closes the bracket, so {3,
				// 7, 9} yields "... WHERE id in(3,7,9)"; ids with no row match nothing, and the
				// call still returns true.
				String temp = "delete from " + DataBaseHelper.T_COMPANY_NEWS + " WHERE id in(";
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
	public List<CompanyInfoBean> query() {
		List<CompanyInfoBean> outLists = new ArrayList<CompanyInfoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_COMPANY_NEWS, null);
			// Columns are looked up by name, so the column order in the CREATE TABLE statement
			// does not matter here.
			while (cursor.moveToNext()) {
				CompanyInfoBean companyInfoBean = new CompanyInfoBean();
				companyInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				companyInfoBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
				companyInfoBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				companyInfoBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				companyInfoBean.setPic(cursor.getString(cursor.getColumnIndex("pic")));
				companyInfoBean.setPic_path(cursor.getString(cursor.getColumnIndex("pic_path")));
				companyInfoBean.setPic_name(cursor.getString(cursor.getColumnIndex("pic_name")));
				companyInfoBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				companyInfoBean.setRead(cursor.getInt(cursor.getColumnIndex("is_read"))==1);
				companyInfoBean.setHot(cursor.getInt(cursor.getColumnIndex("is_hot"))==1);
				outLists.add(companyInfoBean);
			}
			if(cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("yunlai",e.getMessage());
		} finally {
			closeDB();
		}
		// Never null: it is empty when the table is empty or the query failed before any row was
		// read, and partial when a row failed inside the loop.
		return outLists;
	}
	
	/**
	 * 数据更新
	 * @param companyList 批量对象
	 * @return 是否成功
	 */
	public boolean update(List<CompanyInfoBean> companyList) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Unlike insert, this loop has no per-row catch, so the first failing row ends it with
			// false while rows already updated keep their changes.
			for(int i = 0;i < companyList.size();i++) {
				CompanyInfoBean companyInfoBean = companyList.get(i);
				// Only content columns are rewritten; is_read and is_hot keep their stored values,
				// so a refresh preserves the read state, and an id with no row updates nothing and
				// is not inserted.
				String sql = "update " + DataBaseHelper.T_COMPANY_NEWS + " set type = ?, title = ?, desc = ?, pic = ?," +
						"pic_path = ?, pic_name = ? ,url = ?" +
						"where id = ?";
				db.execSQL(sql, new Object[]{companyInfoBean.getType(),
						companyInfoBean.getTitle(),
						companyInfoBean.getDesc(),
						companyInfoBean.getPic(),
						companyInfoBean.getPic_path(),
						companyInfoBean.getPic_name(),
						companyInfoBean.getUrl(),
						companyInfoBean.getId()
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
	 * 更新公司新闻是否已读
	 * @param id 新闻数据ID
	 * @param isRead 是否已读
	 * @return 是否更新
	 */
	public boolean updateReadStatus (int id, boolean isRead) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Touches only the row with this id; isRead is stored as 1 or 0, and a missing id
			// changes nothing but still returns true.
			String sql = "update " + DataBaseHelper.T_COMPANY_NEWS + " set is_read = ?" +
					"where id = ?";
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
