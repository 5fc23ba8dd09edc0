/*
 * Caches the wallpaper list in T_WALLPAPER. insert writes WallpaperBean rows with their own ids,
 * delete removes the chosen ids through deleteIn, and query returns every row ordered by id. Every
 * method opens the database through the inherited helper and closes it in finally; failures are
 * logged and come back as false or an empty list.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.galrinix.dataaccess.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 欣赏美图数据库操作
 * pic1 (大图) is stored in the pic_* columns, pic2 (缩略图) in the thumb_pic_* columns.
 */
public class WallpaperDaoimpl extends BaseDao {

	public WallpaperDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 插入美图信息
	 * 
	 * @param wallpaperList
	 *            美图信息
	 * @return 是否插入成功。true：成功；false：失败
	 */
	public boolean insert(List<WallpaperBean> wallpaperList) {
		// Rows are written one at a time. If one fails, the loop stops, rows already written stay
		// in the table, and false is returned.
		boolean result = false;
		try {
			// One connection serves the whole loop; an empty list writes nothing and returns true.
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < wallpaperList.size(); i++) {
				WallpaperBean wallpaperBean = wallpaperList.get(i);
				// Nine placeholders are bound in column order: id, title and desc, then the three
				// pic1 fields, then the three pic2 fields. query reads the same columns by name,
				// so any rename must be made in both.
				db.execSQL(
								"insert into "
										+ DataBaseHelper.T_WALLPAPER
										+ "(id, title, desc, pic_url, pic_path, pic_name, thumb_pic_url, thumb_pic_path, thumb_pic_name) values(?,?,?,?,?,?,?,?,?)",
								new Object[] { wallpaperBean.getId(), wallpaperBean.getTitle(), wallpaperBean.getDesc(),
										wallpaperBean.getPic1Url(), wallpaperBean.getPic1Path(), wallpaperBean.getPic1Name(),
										wallpaperBean.getPic2Url(), wallpaperBean.getPic2Path(), wallpaperBean.getPic2Name() });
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
	 * 删除美图数据
	 * 
	 * @param wallpaperIds
	 *            要删除的美图id
	 * @return 是否删除成功。true：成功；false：失败
	 */
	public boolean delete(int[] wallpaperIds) {
		// For example, {8, 11} removes the wallpapers with id 8 and id 11 in one statement; ids
		// with no row are ignored.
		return deleteIn(DataBaseHelper.T_WALLPAPER, "id", wallpaperIds);
	}

	/**
	 * 获取美图列表
	 * @return 美图列表
	 */
	public List<WallpaperBean> query() {
		// Returns an empty list, never null, in id order.
		List<WallpaperBean> wallpaperList = new ArrayList<WallpaperBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_WALLPAPER + " order by id", null);
			while (cursor.moveToNext()) {
				WallpaperBean wallpaperBean = new WallpaperBean();
				wallpaperBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				wallpaperBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				wallpaperBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				wallpaperBean.setPic1Url(cursor.getString(cursor.getColumnIndex("pic_url")));
				wallpaperBean.setPic1Path(cursor.getString(cursor.getColumnIndex("pic_path")));
				wallpaperBean.setPic1Name(cursor.getString(cursor.getColumnIndex("pic_name")));
				// The thumb_pic_* columns fill the pic2 fields, the reverse of the mapping that
				// insert uses.
				wallpaperBean.setPic2Url(cursor.getString(cursor.getColumnIndex("thumb_pic_url")));
				wallpaperBean.setPic2Path(cursor.getString(cursor.getColumnIndex("thumb_pic_path")));
				wallpaperBean.setPic2Name(cursor.getString(cursor.getColumnIndex("thumb_pic_name")));
				wallpaperList.add(wallpaperBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("shopdb", e.getMessage());
		} finally {
			closeDB();
		}
		return wallpaperList;
	}

}
