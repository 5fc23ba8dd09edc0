/*
 * Stores a tree of categories in T_CATEGORY_PRETTY_PIC and reads it back one level at a time.
 * insert writes a list of CategoryBean with the ids they carry, delete removes rows by those ids
 * through deleteIn, and query returns the children of one parent id. Each call opens the database
 * through the inherited helper and closes it in finally. Failures are logged and come back as
 * false or an empty list.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 精美图片分类数据库操作
 * 
 */
public class CategoryPrettyPicDaoimpl extends BaseDao {

	public CategoryPrettyPicDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入分类信息
	 * 
	 * @param categoryList
	 *            分类信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(List<CategoryBean> categoryList) {
		// Rows are written one at a time. If one fails, the loop stops, rows already written stay
		// in the table, and false is returned.
		boolean result = false;
		try {
			// One connection serves the whole loop; an empty list writes nothing and still returns
			// true.
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < categoryList.size(); i++) {
				CategoryBean categoryBean = categoryList.get(i);
				// The eight placeholders are filled in the same order as the column list. Keep the
				// two lists aligned when adding a column, and make the same change in query.
				db.execSQL(
								"insert into "
										+ DataBaseHelper.T_CATEGORY_PRETTY_PIC
										+ "(id, pid, name, pic_url, pic_path, pic_name, product_id, sort_id) values(?,?,?,?,?,?,?,?)",
								new Object[] { categoryBean.getId(), categoryBean.getPid(), categoryBean.getName(),
										categoryBean.getPicUrl(), categoryBean.getPicPath(), categoryBean.getPicName(),
										categoryBean.getProductId(), categoryBean.getSortId() });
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
	 * 删除分类数据
	 * 
	 * @param categoryIds
	 *            要删除的分类id
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete(int[] categoryIds) {
		// Matches on the id column, so {4, 9} removes those two categories; rows whose pid is 4 or
		// 9 are not touched.
		return deleteIn(DataBaseHelper.T_CATEGORY_PRETTY_PIC, "id", categoryIds);
	}

	/**
	 * 根据父类别ID获取分类列表
	 * @param pid 父类别ID,0为一级分类
	 * @return 分类列表
	 */
	public List<CategoryBean> query(int pid) {
		// Returns an empty list, never null, when nothing matches or the query throws. Rows come
		// in sort_id order, then id order.
		List<CategoryBean> categoryList = new ArrayList<CategoryBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// rawQuery accepts only String arguments, so pid is bound as its decimal text; for
			// example, 12 becomes "12".
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_CATEGORY_PRETTY_PIC
					+ " where pid = ? order by sort_id, id", new String[] { String.valueOf(pid) });
			while (cursor.moveToNext()) {
				CategoryBean categoryBean = new CategoryBean();
				categoryBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				categoryBean.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				categoryBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				categoryBean.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
				categoryBean.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
				categoryBean.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
				categoryBean.setProductId(cursor.getInt(cursor.getColumnIndex("product_id")));
				categoryBean.setSortId(cursor.getInt(cursor.getColumnIndex("sort_id")));
				categoryList.add(categoryBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return categoryList;
	}

}
