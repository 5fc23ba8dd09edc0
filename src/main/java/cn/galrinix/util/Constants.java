package cn.galrinix.util;

import android.os.Environment;

import cn.galrinix.dataaccess.bean.FullViewBean;
import cn.galrinix.dataaccess.bean.PartInfoBean;
import cn.galrinix.dataaccess.bean.VideoListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量及配置（大部分由 res/raw/config.xml 和启动页设置）
 */
public class Constants {

	// 存储卡上的应用目录，以 "/" 结尾
	public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/galrinix/";
	// 以下为 SDCARD_PATH 下的子目录
	public static final String PATH_PRODUCT = "product/";
	public static final String PATH_SERVICE = "service/";
	public static final String PATH_COMMUNITY = "community/";
	public static final String PATH_HOT = "hot/";
	public static final String PATH_MORE = "more/";
	public static final String PATH_TEMP = "temp/";
	public static final String PATH_VIDEO = "video/";

	// 屏幕宽高（启动页按实际屏幕设置）
	public static int SCREEN_WIDTH = 480;
	public static int SCREEN_HEIGHT = 800;

	// 商店编号
	public static int SHOP_ID = 0;
	// 站点编号
	public static int SITE_ID = 0;
	// 是否显示商店按钮，0 为不显示
	public static int SHOW_SHOP = 0;

	// 当前推送版本，-1 表示尚未从数据库读取
	public static int VER_PUSH_CURRENT = -1;
	// 当前所在省
	public static String PROVINCE_NOW = "";
	// 当前所在市
	public static String CITY_NOW = "";
	// 当前经纬度，"lat,lng"
	public static String LOCATION = "";
	// 本机 MAC 地址
	public static String MAC_ADDRESS = "";

	// 服务器地址
	public static String ACCESS_SERVICE_LINK = "";
	// 会员注册地址
	public static String REG_LINK = "";
	// 在线反馈地址
	public static String FEEDBACK = "";
	// 商店地址
	public static String SHOP_LINK = "";
	// 邀请好友短信内容
	public static String INVITE_FRIEND_SMS_CONTENT = "";
	// 分享内容
	public static String SHARE_CONTENT = "";
	// 邮件主题
	public static String EMAIL_SUBJECT = "";
	// 邮件内容
	public static String EMAIL_CONTENT = "";
	// 应用名称
	public static String APP_NAME = "";
	// 搜索
	public static String YY_SEARCH = "";
	// 新浪微博分享地址
	public static String SINA_WEIBO_URL = "";
	// 腾讯微博分享地址
	public static String TENCENT_WEIBO_URL = "";

	// 底部标签
	public static List<PartInfoBean> TAB_PART_LIST = new ArrayList<PartInfoBean>();
	// 产品模块
	public static List<PartInfoBean> PRODUCT_PART_LIST = new ArrayList<PartInfoBean>();
	// 热门模块
	public static List<PartInfoBean> HOT_PART_LIST = new ArrayList<PartInfoBean>();
	// 全景图
	public static List<FullViewBean> FULL_VIEW_LIST = new ArrayList<FullViewBean>();
	// 视频列表
	public static VideoListBean VIDEO_LIST = new VideoListBean();

}
