/*
 * Keeps the image product records of one table in step with ProductBean lists, supporting insert,
 * update, delete by id and two reads. Every method opens a database through the inherited
 * dataBaseHelper, stores it in the shared db field, runs its SQL, and releases it with closeDB in
 * a finally block, so each call stands alone. Failures are logged under the "shopdb" tag and never
 * thrown: writes return false, the list query returns what it has collected, and the single-row
 * query returns null.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 精美图片数据库操作
 * 
 */
public class ProductPrettyPicDaoimpl extends BaseDao {

	public ProductPrettyPicDaoimpl(Context context) {
		super(context);
	}


	/**
	 * 插入精美图片信息
	 * 
	 * @param productList
	 *            精美图片信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(List<ProductBean> productList) {
		// Stays false unless every row in the list has been written.
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Rows are sent one execSQL at a time with no transaction in this method, so if the
			// third row fails, the first two stay in the table and the method returns false. An
			// empty list runs no statement and returns true.
			for (int i = 0; i < productList.size(); i++) {
				ProductBean productBean = productList.get(i);
				// The eight values follow the column list in order, so adding a column means
				// adding both a column name and a placeholder in the same position.
				db.execSQL(
								"insert into "
										+ DataBaseHelper.T_PRODUCT_PRETTY_PIC
										+ "(id, catid, name, desc, url, pic_url, pic_path,pic_name) values(?,?,?,?,?,?,?,?)",
								new Object[] { productBean.getId(), productBean.getCatid(), productBean.getName(),
										productBean.getDesc(), productBean.getUrl(), productBean.getPic(), productBean.getPicPath(),productBean.getPicName() });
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
	 * 删除精美图片数据
	 * 
	 * @param productIds 
	 *            要删除图片id
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete(int[] productIds) {
		boolean result = false;
		try {
			// Returns false before any database is opened, but the finally block still calls
			// closeDB.
			if (productIds == null || productIds.length == 0) {
				return result;
			}
			// The ids go straight into the SQL text; for {3, 7, 9} the loop builds "WHERE id
			// in(3,7,9)", and for {5} it builds "in(5)".
			String sqlStr = "delete from " + DataBaseHelper.T_PRODUCT_PRETTY_PIC + " WHERE id in(";
			for (int i = 0; i < productIds.length; i++) {
				if (i != (productIds.length - 1)) {
					sqlStr = sqlStr + productIds[i] + ",";
				} else {
					sqlStr = sqlStr + productIds[i] + ")";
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
	 * 更新精美图片信息
	 * 
	 * @param productList
	 *            精美图片信息
	 * @return 是否更新成功。true：成功；false：失败
	 */
	public boolean update(List<ProductBean> productList) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < productList.size(); i++) {
				ProductBean productBean = productList.get(i);
				// id is bound last because it fills the where clause. url is not in the set list,
				// so an update leaves the stored url as it was. An id with no row changes nothing
				// and still counts as success.
				db.execSQL(
								"update "
										+ DataBaseHelper.T_PRODUCT_PRETTY_PIC
										+ " set catid = ?, name = ?, desc = ?, pic_url = ?,pic_path = ?, pic_name = ? where id = ?",
										new Object[] {productBean.getCatid(), 
																productBean.getName(), productBean.getDesc(), productBean.getPic(), productBean.getPicPath(),productBean.getPicName(),productBean.getId() });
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
	 * 根据类别ID获取精美图片列表
	 * @param catid 类别ID
	 * @param levelTwoCoverPid 要排除的二级封面产品ID
	 * @return 精美图片列表
	 */
	public List<ProductBean> query(int catid, int levelTwoCoverPid){
		List<ProductBean> productList = new ArrayList<ProductBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Returns every row in the category except the one whose id equals levelTwoCoverPid;
			// if that id is not in the category, no row is left out.
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_PRODUCT_PRETTY_PIC + " where catid = " + catid + " and id <> " + levelTwoCoverPid, null);
			while (cursor.moveToNext()) {
				ProductBean productBean = new ProductBean();
				// Columns are looked up by name on each row, so their order in the table does not
				// matter.
				productBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				productBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				productBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				productBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				productBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				productBean.setPic(cursor.getString(cursor.getColumnIndex("pic_url")));
				productBean.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
				productBean.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
				productList.add(productBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return productList;
	}
	
	/**
	 * 根据产品ID获取相应信息
	 * @param productId 产品ID
	 * @return  产品信息
	 */
	public ProductBean queryLevelTwoCoverProduct(int productId){
		ProductBean productBean = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_PRODUCT_PRETTY_PIC + " where id = " + productId, null);
			// If more than one row shares the id, each pass replaces the bean and the last row
			// wins. If there is no row, the method returns null.
			while (cursor.moveToNext()) {
				productBean = new ProductBean();
				productBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				productBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				productBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				productBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				productBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				productBean.setPic(cursor.getString(cursor.getColumnIndex("pic_url")));
				productBean.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
				productBean.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return productBean;	
		
	}
	
}
