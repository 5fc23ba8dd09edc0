/*
 * Creates and seeds the local SQLite database appStormDB through SQLiteOpenHelper at schema
 * version 1, and exposes public table-name constants that the DAO classes use to build their SQL.
 * onCreate runs only when the database file does not yet exist. It clears six cached folders,
 * creates seventeen tables, fills t_version with eleven rows at version 0 that name the tables
 * each row covers, and stores one t_shop_info row. onUpgrade is empty, so raising DB_VERSION would
 * call it on existing installs without changing their tables.
 */
package cn.galrinix.dataaccess.daoimpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.galrinix.common.util.FileIOUtil;
import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建本地数据库
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	// 定义Version常量
	private static final int DB_VERSION = 1;
	// 定义常量
	private static final String DATABASE_NAME = "appStormDB";
	// 数据库版本信息
	public static String T_VERSION = "t_version";
	// 分类的PrettyPic
	public static String T_CATEGORY_PRETTY_PIC = "t_category_pretty_pic";
	
	// 产品的PrettyPic
	public static String T_PRODUCT_PRETTY_PIC = "t_product_pretty_pic";
	// 上一页和下一页图片数据库
	public static String T_PIC = "t_pic";
	// 欣赏美图
	public static String T_WALLPAPER = "t_wallpaper";
	
	// 商圈
	public static String T_COMMUNITY = "t_community";
	// 热门menu
	public static String T_HOT = "t_hot";
	// 优惠menu
	public static String T_PROMOTIONS = "t_promotions";
	
	// 公司新闻
	public static String T_COMPANY_NEWS = "t_companynews";
	// 热线
	public static String T_HOTLINE = "t_hotline";
	// 影视风采
	public static String T_FULL_VIEW = "";
	// 子部门们
	public static String T_SUB_BRANCH = "t_subbranch";
	// 关于我们
	public static String T_ABOUT = "t_about";
	// 视频备用
	public static String T_VIDEO = "";
	/**
	 * Named by version row 3; its table has an autoincrement id and a single tel column.
	 */
	public static String T_BUSINESS = "t_business";
	// 我们的服务
	public static String T_MY_SERVICE = "t_myservice";
	/**
	 * T_MY_SNS, T_SHOP_INFO and T_PRODUCT_PART, like T_MY_SERVICE and T_VERSION itself, get no row
	 * in t_version.
	 */
	public static String T_MY_SNS = "t_mysns";
	public static String T_SHOP_INFO = "t_shop_info";
	public static String T_PRODUCT_PART = "t_product_part";

	/**
	 * Each of these fields holds one CREATE TABLE statement, assigned and executed only in
	 * onCreate, so they stay null on a helper whose database already exists. The statements spell
	 * table names as literals, so renaming a T_ constant also requires changing the matching
	 * literal.
	 */
	private String cTVersion;
	private String cTCategoryPrettyPic;
	private String cTProductPrettyPic;
	private String cTPic;
	private String cTWallpaper;
	private String cTCommunity;
	private String cTHot;
	private String cTPromotions;
	private String cTCompanyNews;
	private String cTHotline;
	private String cSubbranch;
	private String cAbout;
	private String cTBusiness;
	private String cMyService;
	private String cMySns;
	private String cMyProductPart;
	private String cShopInfo;
	// 定义初始化插入语句
	private String initVersion;
	// 数据集
	List<VersionBean> versionList;
	
	/**
	 * A null CursorFactory gives the default cursors; the file is opened or created lazily on the
	 * first getReadableDatabase or getWritableDatabase call, and that is when onCreate may run.
	 */
	public DataBaseHelper(Context context) {
		//必须通过super调用父类当中的构造函数
		super(context, DATABASE_NAME, null, DB_VERSION);
	}

	//只在数据库首次创建时调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Hands six folders under Constants.SDCARD_PATH to FileIOUtil.deleteFiles before any table
		// exists; this happens only at first creation, not on every app start.
		FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_PRODUCT);
		FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_SERVICE);
		FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_COMMUNITY);
		FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_HOT);
		FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_MORE);
		FileIOUtil.deleteFiles(Constants.SDCARD_PATH + Constants.PATH_TEMP);
		
		// 数据库版本管理表定义   id , ver(初始版本为0), desc(对应的表名)
		cTVersion = "create table t_version(" +
				"id INTEGER PRIMARY KEY," +
				"ver INTEGER," +
				"desc TEXT);";
		// 数据库分类信息表
		cTCategoryPrettyPic = "create table t_category_pretty_pic " +
				"(id INTEGER PRIMARY KEY," +
				"pid INTEGER ," +
				"name TEXT," +
				"time INTEGER ," +
				"pic_url TEXT," +
				"pic_path TEXT," +
				"pic_name TEXT," +
				"product_id INTEGER," +
				"sort_id INTEGER);";
		// 数据库商品信息表[id(商品id) catid(所属类别), name(商品名称), desc, url]
		cTProductPrettyPic = "create table t_product_pretty_pic " +
				"(id INTEGER PRIMARY KEY," +
				"catid INTEGER," +
				"name TEXT," + 
				"desc TEXT," +
				"url TEXT," +
				"pic_url TEXT," +
				"pic_path TEXT," +
				"pic_name TEXT);";
		// 数据库上一页下一页图片
		cTPic = "create table t_pic(" +
				"id integer primary key autoincrement," +
				"pid INTEGER," +
				"pic1_url TEXT," +
				"pic1_path TEXT," +
				"pic1_name," +
				"pic2_url TEXT," +
				"pic2_path TEXT," +
				"pic2_name);";
		// 欣赏美图册
		cTWallpaper = "create table t_wallpaper (" +
				"id INTEGER PRIMARY KEY," +
				"title TEXT," +
				"desc TEXT," +
				"pic_url TEXT," +
				"pic_path TEXT," +
				"thumb_pic_url TEXT," +
				"thumb_pic_path TEXT," +
				"pic_name TEXT," +
				"thumb_pic_name TEXT);";
		// 商圈[id, name, desc, url, pic_url(图片在服务器上的地址), pic_path(内部图片保存地址), pic_name(图片名字)]
		cTCommunity = "create table t_community (" +
				"id INTEGER PRIMARY KEY," +
				"name TEXT," +
				"desc TEXT," +
				"url TEXT," +
				"pic_url TEXT," +
				"pic_path TEXT," +
				"pic_name TEXT);";
		// 推荐
		cTHot = "create table t_hot (" +
				"id INTEGER PRIMARY KEY," +
				"type INTEGER," +
				"title TEXT," +
				"desc TEXT," +
				"pic TEXT," +
				"pic_path TEXT," +
				"pic_name TEXT," +
				"url TEXT," +
				"is_read BOOLEAN," +
				"is_hot BOOLEAN);";
		// 优惠
		cTPromotions = "create table t_promotions (" +
				"id INTEGER PRIMARY KEY," +
				"type INTEGER," +
				"title TEXT," +
				"desc TEXT," +
				"pic TEXT," +
				"pic_path TEXT," +
				"pic_name TEXT," +
				"url TEXT," +
				"is_read BOOLEAN," +
				"is_hot BOOLEAN);";
		// 公司新闻
		cTCompanyNews = "create table t_companynews(" +
				"id INTEGER PRIMARY KEY," +
				"type INTEGER," +
				"title TEXT," +
				"desc TEXT," +
				"pic TEXT," +
				"pic_path TEXT," +
				"pic_name TEXT," +
				"url TEXT," +
				"is_read BOOLEAN," + 
				"is_hot BOOLEAN);";
		// 热线
		cTHotline = "create table t_hotline(" +
				"id integer primary key autoincrement," +
				"tel TEXT," +
				"mail TEXT," +
				"desc TEXT," +
				"title TEXT);";
		// 子部门
		cSubbranch = "create table t_subbranch(" +
				"id INTEGER PRIMARY KEY," +
				"name TEXT," +
				"tel TEXT," +
				"mobile TEXT," +
				"fax TEXT," +
				"mail TEXT," +
				"companyname TEXT," +
				"addr TEXT," +
				"location TEXT," +
				"showmail BOOLEAN," +
				"showfax BOOLEAN," +
				"showtel BOOLEAN," +
				"showmobile BOOLEAN," +
				"showname BOOLEAN," +
				"showlocation BOOLEAN," +
				"showaddr BOOLEAN," +
				"showcompanyname BOOLEAN);";
		// 关于我们
		cAbout = "create table t_about (" +
				"id INTEGER PRIMARY KEY," +
				"content TEXT," +
				"logo_url TEXT," +
				"logo_path TEXT," +
				"logo_name TEXT);";
		// 业务电话表
		cTBusiness = "create table t_business(" +
				"id integer primary key autoincrement," +
				"tel TEXT);";
		// 我们的服务
		cMyService = "create table t_myservice(" +
				"id integer primary key autoincrement," +
				"cspic TEXT," +
				"csname TEXT," +
				"csphone TEXT," +
				"csareacode TEXT," +
				"csmail TEXT," +
				"csaddress TEXT," +
				"cscoordinate TEXT);";
		// 我的SNS表
		cMySns = "create table t_mysns(" +
				"id integer primary key autoincrement," +
				"name TEXT," +
				"url TEXT," +
				"pic TEXT," +
				"explain TEXT);";
		// Created empty; no seed rows are inserted for it.
		cMyProductPart = "create table t_product_part(" +
				"id INTEGER PRIMARY KEY," +
				"status BOOLEAN," +
				"desc TEXT);";
		// Gets exactly one row, id 1, which is inserted after the version rows.
		cShopInfo = "create table t_shop_info(" +
				"id INTEGER PRIMARY KEY," +
				"shop_id INTEGER," +
				"site_id INTEGER)";
		
		// 表初始化SQL语句
		initVersion = "insert into " + T_VERSION + "(id, ver, desc) values(?,?,?)";
		
		// 初始化版本数据表所需数据
		versionList = new ArrayList<VersionBean>();
		// Builds eleven rows with ids 1 to 11 and ver 0, where desc names the table or tables each
		// row versions. For example, i = 0 gives id 1 with the three picture tables joined by
		// commas, and i = 10 gives id 11 with PUSH, which is not a table name. The default branch
		// is never reached because i + 1 stays within 1..11.
		for(int i = 0;i < 11;i++) {
			VersionBean versionBean = new VersionBean();
			versionBean.setId(i + 1);
			versionBean.setVer(0);
			String desc = "";
			switch (i + 1) {
			case 1:
				desc = T_CATEGORY_PRETTY_PIC + "," + T_PRODUCT_PRETTY_PIC + "," + T_PIC;
				break;
			case 2:
				desc = T_WALLPAPER;
				break;
			case 3:
				desc = T_BUSINESS;
				break;
			case 4:
				desc = T_HOTLINE;
				break;
			case 5:
				desc = T_SUB_BRANCH;
				break;
			case 6:
				desc = T_COMMUNITY;
				break;
			case 7:
				desc = T_HOT;
				break;
			case 8:
				desc = T_PROMOTIONS;
				break;
			case 9:
				desc = T_COMPANY_NEWS;
				break;
			case 10:
				desc = T_ABOUT;
				break;
			case 11:
				desc = "PUSH";
				break;
			default:
				break;
			}
			versionBean.setDesc(desc);
			versionList.add(versionBean);
		}
		
		// One try covers every statement, so a failure skips all remaining creates and inserts and
		// is only logged. onCreate then returns normally, SQLiteOpenHelper still records version
		// 1, and onCreate is not called again for this file.
		try {
			// t_version must exist before the seed loop inserts into it, and t_shop_info before
			// its row is stored at the end.
			db.execSQL(cTVersion);
			db.execSQL(cTCategoryPrettyPic);
			db.execSQL(cTProductPrettyPic);
			db.execSQL(cTPic);
			db.execSQL(cTWallpaper);
			db.execSQL(cTCommunity);
			db.execSQL(cTHot);
			db.execSQL(cTPromotions);
			db.execSQL(cTCompanyNews);
			db.execSQL(cTHotline);
			db.execSQL(cSubbranch);
			db.execSQL(cAbout);
			db.execSQL(cTBusiness);
			db.execSQL(cMyService);
			db.execSQL(cMySns);
			db.execSQL(cMyProductPart);
			db.execSQL(cShopInfo);
			// 版本数据生成
			for(int i = 0;i < versionList.size();i++) {
				// Binds each bean's id, ver and desc into initVersion; t_version is still empty at
				// this point, so the explicit ids 1 to 11 cannot collide.
				db.execSQL(initVersion, new Object[] {
						versionList.get(i).getId(),
						versionList.get(i).getVer(),
						versionList.get(i).getDesc()
				});
			}
			// Seeds the single shop row from Constants.SHOP_ID and Constants.SITE_ID, so these
			// values are fixed at first creation and later changes to the constants do not reach
			// an existing database.
			db.execSQL("insert into " + T_SHOP_INFO + "(id, shop_id, site_id) values(?,?,?)", new Object[] {
					1,
					Constants.SHOP_ID,
					Constants.SITE_ID
			});
		} catch (Exception e) {
			Log.e("yunlai",e.getMessage());
		}
	}

	//数据库版本发生改变的时候用
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
