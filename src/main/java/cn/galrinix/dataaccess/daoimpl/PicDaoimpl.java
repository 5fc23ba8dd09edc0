/*
 * Stores the pictures attached to products in T_PIC. Each row holds a product id and two pictures,
 * pic1 and pic2, each as url, path and name. insert appends rows for a list of ProductPic,
 * deleteByPid clears every row of the given products, and query returns one product's rows. Each
 * call opens the database through the inherited helper and closes it in finally; failures are
 * logged and come back as false or an empty list.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.ProductPic;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品上一页下一页图片数据库操作
 * 
 */
public class PicDaoimpl extends BaseDao {

	public PicDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入产品图片
	 * 
	 * @param picList
	 *            产品图片
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(List<ProductPic> picList) {
		// The id column is autoincrement, so rows keep the order in which they were inserted.
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < picList.size(); i++) {
				ProductPic productPic = picList.get(i);
				// The row id is neither written nor read; the bean carries only pid and the six
				// picture fields.
				db.execSQL(
								"insert into "
										+ DataBaseHelper.T_PIC
										+ "(pid, pic1_url, pic1_path, pic1_name, pic2_url, pic2_path, pic2_name) values(?,?,?,?,?,?,?)",
								new Object[] { productPic.getPid(), productPic.getPic1Url(), productPic.getPic1Path(),
										productPic.getPic1Name(), productPic.getPic2Url(), productPic.getPic2Path(),
										productPic.getPic2Name() });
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
	 * 删除产品的全部图片
	 * 
	 * @param productIds
	 *            产品id
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean deleteByPid(int[] productIds) {
		// Matches on pid, not id, so {3} removes every picture row of product 3, however many
		// there are.
		return deleteIn(DataBaseHelper.T_PIC, "pid", productIds);
	}

	/**
	 * 根据产品ID获取图片列表
	 * @param productId 产品ID
	 * @return 图片列表
	 */
	public List<ProductPic> query(int productId) {
		// Returns an empty list, never null, in insertion order.
		List<ProductPic> picList = new ArrayList<ProductPic>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// pid is bound as decimal text because rawQuery takes only String arguments.
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_PIC + " where pid = ? order by id",
					new String[] { String.valueOf(productId) });
			while (cursor.moveToNext()) {
				ProductPic productPic = new ProductPic();
				productPic.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				productPic.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1_url")));
				productPic.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1_path")));
				productPic.setPic1Name(cursor.getString(cursor.getColumnIndex("pic1_name")));
				productPic.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2_url")));
				productPic.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2_path")));
				productPic.setPic2Name(cursor.getString(cursor.getColumnIndex("pic2_name")));
				picList.add(productPic);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return picList;
	}

}
