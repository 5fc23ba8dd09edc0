/*
 * Keeps branch records in one table: contact details plus one show flag per field, saying whether
 * that field is displayed. insert and query map all seventeen columns, update writes sixteen
 * values, and delete removes rows by id. Each call opens the database through the inherited
 * helper, runs its SQL, and releases it with closeDB in finally. Errors are logged under "shopdb"
 * and reported as false or a partial list instead of being thrown.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.Branch;

import java.util.ArrayList;
import java.util.List;

/**
 * 分支结构信息数据库操作
 * 
 */
public class SubbranchDaoimpl extends BaseDao {

	public SubbranchDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入分支结构信息
	 * 
	 * @param branchList
	 *            分支结构信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(List<Branch> branchList) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Rows are inserted one by one with no transaction here, so a failure partway through
			// keeps the earlier rows and returns false; an empty list returns true.
			for (int i = 0; i < branchList.size(); i++) {
				Branch branch = branchList.get(i);
				// The seventeen placeholders match the column list in order: nine text fields
				// first, then the eight show flags.
				db.execSQL(
								"insert into "
										+ DataBaseHelper.T_SUB_BRANCH
										+ "(id, name, tel, mobile,fax, mail, companyname,addr,location,showmail,showfax,showtel,showmobile,showname,showlocation,showaddr,showcompanyname) "
										+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { branch.getId(), branch.getName(), branch.getTel(), branch.getMobile(), branch.getFax(),
												branch.getMail(), branch.getCompanyName(), branch.getAddress(), branch.getLocation(),
												branch.isShowMail(), branch.isShowFax(), branch.isShowTel(), branch.isShowMobile(), branch.isShowName(),
												branch.isShowLocation(), branch.isShowAddress(), branch.isShowCompanyName() });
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
	 * 删除分支结构信息
	 * 
	 * @param branchIds
	 *            要删除的分支结构信息ids
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete(int[] branchIds) {
		boolean result = false;
		try {
			// Returns false early without opening a database; the finally block still runs
			// closeDB.
			if (branchIds == null || branchIds.length == 0) {
				return result;
			}
			// For ids {2, 6} the loop builds "WHERE id in(2,6)"; a single id {2} gives "in(2)".
			String sqlStr = "delete from " + DataBaseHelper.T_SUB_BRANCH + " WHERE id in(";
			for (int i = 0; i < branchIds.length; i++) {
				if (i != branchIds.length - 1) {
					sqlStr = sqlStr + branchIds[i] + ",";
				} else {
					sqlStr = sqlStr + branchIds[i] + ")";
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
	 * 获取分支结构信息
	 * @return  分支结构信息列表
	 */
	public List<Branch> query(){
		List<Branch> branchList = new ArrayList<Branch>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_SUB_BRANCH, null);
			while (cursor.moveToNext()) {
				Branch branch = new Branch();
				branch.setId(cursor.getInt(cursor.getColumnIndex("id")));
				branch.setName(cursor.getString(cursor.getColumnIndex("name")));
				branch.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				branch.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				branch.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				branch.setMail(cursor.getString(cursor.getColumnIndex("mail")));
				branch.setCompanyName(cursor.getString(cursor.getColumnIndex("companyname")));
				branch.setAddress(cursor.getString(cursor.getColumnIndex("addr")));
				branch.setLocation(cursor.getString(cursor.getColumnIndex("location")));
				
				// A show flag is true only when the stored value is exactly 1.
				branch.setShowMail(cursor.getInt(cursor.getColumnIndex("showmail")) == 1 ? true : false);
				branch.setShowFax(cursor.getInt(cursor.getColumnIndex("showfax")) == 1 ? true : false);
				branch.setShowTel(cursor.getInt(cursor.getColumnIndex("showtel")) == 1 ? true : false);
				branch.setShowMobile(cursor.getInt(cursor.getColumnIndex("showmobile")) == 1 ? true : false);
				branch.setShowName(cursor.getInt(cursor.getColumnIndex("showname")) == 1 ? true : false);
				branch.setShowLocation(cursor.getInt(cursor.getColumnIndex("showlocation")) == 1 ? true : false);
				branch.setShowAddress(cursor.getInt(cursor.getColumnIndex("showaddr")) == 1 ? true : false);
				branch.setShowCompanyName(cursor.getInt(cursor.getColumnIndex("showcompanyname")) == 1 ? true : false);
				branchList.add(branch);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return branchList;
	}

	/**
	 * 更新分支结构信息
	 * 
	 * @param branchList
	 *            分支结构信息
	 * @return 是否更新成功。true：成功；false：失败
	 */
	public boolean update(List<Branch> branchList) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < branchList.size(); i++) {
				Branch branch = branchList.get(i);
				// Sets fifteen columns by id, bound last. location is not in the set list, so it
				// keeps the value written at insert. An id with no matching row changes nothing
				// and still returns true.
				db.execSQL("update "
							+ DataBaseHelper.T_SUB_BRANCH
							+ " set name = ?, tel = ?, mobile = ?, fax = ?,mail = ?, companyname = ? ,addr = ?,"
									+ "showmail = ?,showfax = ?,showtel = ?,showmobile = ?,showname = ?,showlocation = ?,showaddr = ?,showcompanyname = ?"
									+ "where id = ?",
									new Object[] { branch.getName(), branch.getTel(), branch.getMobile(), branch.getFax(), branch.getMail(),
															branch.getCompanyName(), branch.getAddress(),
																										branch.isShowMail(), branch.isShowFax(), branch.isShowTel(), branch.isShowMobile(), branch.isShowName(),
																										branch.isShowLocation(), branch.isShowAddress(), branch.isShowCompanyName(),
															branch.getId() });
			}
			result = true;
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
	
}
