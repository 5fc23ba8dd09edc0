/*
 * Reads the shop's id, shop id and site id from the shop info table into one ShopInfoBean. It
 * opens the database through the inherited helper and always closes it in finally.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.ShopInfoBean;

public class ShopInfoDaoimpl extends BaseDao {

	public ShopInfoDaoimpl(Context context) {
		super(context);

	}

	public ShopInfoBean query(){
		// The bean is made before the query, so callers always get a non-null object; with no rows
		// its fields keep their defaults.
		ShopInfoBean shopInfoBean = new ShopInfoBean();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_SHOP_INFO, null);
			// Each row overwrites the same bean, so with several rows the last one's values are
			// returned.
			while (cursor.moveToNext()) {
				shopInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				shopInfoBean.setShopId(cursor.getInt(cursor.getColumnIndex("shop_id")));
				shopInfoBean.setSiteId(cursor.getInt(cursor.getColumnIndex("site_id")));		
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			// Logs e.toString(), the exception class and message, while the other DAOs log only
			// the message.
			Log.e("shopdb", e.toString());
		} finally {
			closeDB();
		}
		return shopInfoBean;
	}

}
