/*
 * Stores the user's own service contacts in T_MY_SERVICE and supports create, read, update and
 * delete on them. insert leaves the id to the table, query returns every row with its id filled
 * in, and update and delete use that id to pick the row. Each call opens the database through the
 * inherited helper, closes it in finally and logs failures, returning false or an empty list.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.MyServiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务(用户联系人)数据库操作
 * 
 */
public class MyServiceDaoimpl extends BaseDao {

	public MyServiceDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入联系人
	 * 
	 * @param myServiceBean
	 *            联系人信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(MyServiceBean myServiceBean) {
		// The id column is autoincrement, so the bean's id is not used.
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// The seven placeholders match the seven cs columns in order. update and query use the
			// same columns, so a new field has to be added in all three.
			db.execSQL(
							"insert into "
									+ DataBaseHelper.T_MY_SERVICE
									+ "(cspic, csname, csphone, csareacode, csmail, csaddress, cscoordinate) values(?,?,?,?,?,?,?)",
							new Object[] { myServiceBean.getCsPic(), myServiceBean.getCsName(), myServiceBean.getCsPhone(),
									myServiceBean.getCsAreaCode(), myServiceBean.getCsMail(), myServiceBean.getCsAddress(),
									myServiceBean.getCsCoordinate() });
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 删除联系人
	 * 
	 * @param id
	 *            联系人ID
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete(int id) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// An id with no row deletes nothing and still returns true, because success only means
			// the statement ran.
			db.execSQL("delete from " + DataBaseHelper.T_MY_SERVICE + " where id = ?", new Object[] { id });
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 更新联系人
	 * 
	 * @param myServiceBean
	 *            联系人信息
	 * @return 是否更新成功。true：成功；false：失败
	 */
	public boolean update(MyServiceBean myServiceBean) {
		// The row is matched by the bean's id; an id with no row changes nothing.
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// id is bound last to match its placeholder after the seven set columns. Use a bean
			// returned by query so that its id matches a stored row.
			db.execSQL(
							"update "
									+ DataBaseHelper.T_MY_SERVICE
									+ " set cspic = ?, csname = ?, csphone = ?, csareacode = ?, csmail = ?, csaddress = ?, cscoordinate = ? where id = ?",
							new Object[] { myServiceBean.getCsPic(), myServiceBean.getCsName(), myServiceBean.getCsPhone(),
									myServiceBean.getCsAreaCode(), myServiceBean.getCsMail(), myServiceBean.getCsAddress(),
									myServiceBean.getCsCoordinate(), myServiceBean.getId() });
			// true only reports that the statement ran; it does not say whether a row changed.
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 获取全部联系人
	 * @return 联系人列表
	 */
	public List<MyServiceBean> query() {
		// Returns an empty list, never null, in the order the contacts were added.
		List<MyServiceBean> myServiceList = new ArrayList<MyServiceBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_MY_SERVICE + " order by id", null);
			while (cursor.moveToNext()) {
				MyServiceBean myServiceBean = new MyServiceBean();
				// The generated id is read back here; update and delete need it.
				myServiceBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				myServiceBean.setCsPic(cursor.getString(cursor.getColumnIndex("cspic")));
				myServiceBean.setCsName(cursor.getString(cursor.getColumnIndex("csname")));
				myServiceBean.setCsPhone(cursor.getString(cursor.getColumnIndex("csphone")));
				myServiceBean.setCsAreaCode(cursor.getString(cursor.getColumnIndex("csareacode")));
				myServiceBean.setCsMail(cursor.getString(cursor.getColumnIndex("csmail")));
				myServiceBean.setCsAddress(cursor.getString(cursor.getColumnIndex("csaddress")));
				myServiceBean.setCsCoordinate(cursor.getString(cursor.getColumnIndex("cscoordinate")));
				myServiceList.add(myServiceBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return myServiceList;
	}

}
