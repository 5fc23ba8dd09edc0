/*
 * Parses an XML config stream with SAX and copies what it finds into static state on Constants.
 * tryParseResponse drives a SaxParser handler. startElement turns tabItem, module and hotItem
 * entries whose status is non-zero into PartInfoBeans and appends them to the tab, product and hot
 * lists. It also builds video and full-view beans and remembers the element's name attribute.
 * characters then writes that element's text into the Constants field chosen by the remembered
 * name, and endElement clears the name so text outside an element is ignored. Nothing here clears
 * the lists, so a second parse appends to the earlier entries.
 */
package cn.galrinix.service.start;

import cn.galrinix.common.util.FileLog;
import cn.galrinix.common.util.StringUtils;
import cn.galrinix.dataaccess.bean.FullViewBean;
import cn.galrinix.dataaccess.bean.PartInfoBean;
import cn.galrinix.dataaccess.bean.VideoInfoBean;
import cn.galrinix.util.Constants;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 主页面配置值业务处理实现，加载xml配置文件，为程序里一些配置属性赋值，方便动态配置<及根据业务需求动态配置>
 */
public class ConfigServiceimpl {
	
	/*	标签相关元素*/
	private static final String TAG_STRINGS = "strings";
	/**
	 * Element local names compared with localName in startElement.
	 */
	private static final String TAG_TABITEM = "tabItem";
	private static final String TAG_MODULE = "module";
	private static final String TAG_HOT = "hot";
	private static final String TAG_HOTITEM = "hotItem";
	private static final String TAG_VIDEO = "video";
	private static final String TAG_VIDEO_LIST = "videoList";
	private static final String TAG_FULL_VIEWS = "fullViews";
	private static final String TAG_FULL_VIEW = "fullView";
	private static final String TAG_SHOPINFOS = "shopInfos";
	private static final String TAG_INFOITEM = "infoItem";
	private static final String TAG_TAB = "tab";
	private static final String TAG_STRING = "string";
	private static final String TAG_PRODUCT = "product";
	private static final String TAG_URLS = "urls";
	private static final String TAG_URL = "url";
	
	/*	属性相关元素配置*/
	private static final String ATT_DESC = "desc";
	/**
	 * Attribute names read from the Attributes of the element being started.
	 */
	private static final String ATT_COVER = "cover";
	private static final String ATT_URL = "url";
	private static final String ATT_VALUE = "value";
	private static final String ATT_IS_LOCAL = "isLocal";
	private static final String ATT_PATH = "path";
	private static final String ATT_IMG_NAME = "imgName";
	private static final String ATT_IMG_COUNT = "imgCount";
	private static final String ATT_EXT_NAME = "extName";
	private static final String ATT_NAME = "name";
	private static final String ATT_STATUS = "status";
	private static final String ATT_LABLE = "lable";
	/**
	 *	底部栏预定义值
	 */
	public static final String ATT_NAME_PRODUCT = "product";//商品
	/**
	 * Values of the name attribute for bottom-bar entries; AppMainActivity compares TAB_PART_LIST
	 * names against the same strings.
	 */
	public static final String ATT_NAME_SERVICE = "service";//服务
	public static final String ATT_NAME_COMMUNITY = "community";//社区
	public static final String ATT_NAME_HOTSPOT = "hotspot";//热点
	public static final String ATT_NAME_MORE = "more";//更多
	
	/**
	 *	热点模块预定义值
	 */
	public static final String ATT_NAME_TRENDS = "trends";//最新
	public static final String ATT_NAME_DISCOUNT = "discount";//超值
	public static final String ATT_NAME_BEAUTY = "beauty";//超美
	public static final String ATT_NAME_SOLID = "solid";//超实
	public static final String ATT_NAME_WALLPAPER = "wallpaper";
	public static final String ATT_NAME_VIDEO = "video";//视频
	
	/**
	 *	热点轮换图
	 */
	public static final String ATT_NAME_RECOMMEND = "recommend";//推荐
	
	/**
	 *	字符串配置项
	 */
	private static final String ATT_NAME_SHARE = "share";//分享
	/**
	 * Values of the name attribute whose element text characters() stores in a matching Constants
	 * field; showShop, shopId and siteId are parsed with Integer.valueOf, the rest are stored as
	 * text.
	 */
	private static final String ATT_NAME_INVITE = "invite";//邀好友
	private static final String ATT_NAME_EMAIL_SUBJECT = "emailSubject";//分享邮件主题
	private static final String ATT_NAME_EMAIL_CONTENT = "emailContent";//分享邮件内容
	private static final String ATT_NAME_APP_NAME = "appName";//程序名称
	private static final String ATT_NAME_SHOW_SHOP = "showShop";//客户端显示购物车
	private static final String ATT_NAME_SHOP_ID = "shopId";//店铺ID
	private static final String ATT_NAME_SITE_ID = "siteId";//站点ID
	private static final String ATT_NAME_ACCESS_LINK = "accessLink";//连接服务链接路径
	private static final String ATT_NAME_YY_SEARCH = "yySearch";//优描搜索
	private static final String ATT_NAME_REG_LINK = "regLink";//注册页面链接路径
	private static final String ATT_NAME_FEEDBACK = "feedback";//意见反馈
	private static final String ATT_NAME_SHOP_LINK = "shopLink";//店铺链接路径
	private static final String ATT_NAME_SINA_URL = "sinaUrl";//新浪微博链接
	private static final String ATT_NAME_TENCENT_URL = "tencentUrl";//腾讯微博链接

	/**
	 * 加载app配置xml文件
	 * @param input
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void tryParseResponse(InputStream input)
			throws ParserConfigurationException, SAXException, IOException {
		// Namespace awareness is turned on so that SAX fills localName, which every comparison in
		// the handler uses; without it localName can be empty and no element would match.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		// A new handler for each call, so name and text never carry over from an earlier parse.
		SaxParser saxParser = new SaxParser();
		// Parsing runs to completion before returning, so every Constants update is in place once
		// this method returns.
		parser.parse(input, saxParser);
		input.close();
	}
	
	/**
	 * 内部类：xml解析
	 */
	private final class SaxParser extends DefaultHandler {
		/**
		 * Name attribute of the element most recently started, or null if it had none. It is set
		 * at the end of startElement, reset to "" by endElement, and read by characters() to
		 * choose the Constants field.
		 */
		private String name;
		/**
		 * Reset in startElement, not in endElement.
		 */
		private String text;  //当前元素已读到的文字, 可能分几次送来
	      
		/**
		 * 开始解析
		 */
		@Override
		public void startDocument() throws SAXException {}

		/**
		 * 解析标签
		 */
	    @Override
	    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			System.out.println(localName);
			// Read for every element. The early returns below skip the assignments at the end of
			// this method, so name and text then keep their previous values.
			String name = attributes.getValue(ATT_NAME);
			/**
			 * 加载所选中的标签部分
			 */
			if(TAG_TABITEM.equals(localName)){
				if(name == null || name.equals("")) return;
				// A missing or non-numeric status makes Integer.valueOf throw
				// NumberFormatException, which is not caught here and ends the parse. Status 0
				// leaves the entry out.
				int status = Integer.valueOf(attributes.getValue(ATT_STATUS));
				String lable = attributes.getValue(ATT_LABLE);
				if(status == 0) return;
				PartInfoBean partInfoBean = new PartInfoBean();
				partInfoBean.setName(name);
				partInfoBean.setLable(lable);
				// List order follows document order, and AppMainActivity builds its buttons and
				// tabs in this order.
				Constants.TAB_PART_LIST.add(partInfoBean);	
			}else if(TAG_MODULE.equals(localName)){
				if(name == null || name.equals("")) return;
				int status = Integer.valueOf(attributes.getValue(ATT_STATUS));
				if(status == 0) return;
				PartInfoBean partInfoBean = new PartInfoBean();
				partInfoBean.setName(name);
				Constants.PRODUCT_PART_LIST.add(partInfoBean);
			}else if(TAG_HOTITEM.equals(localName)){
				if(name == null || name.equals("")) return;
				String lable = attributes.getValue(ATT_LABLE);
				int status = Integer.valueOf(attributes.getValue(ATT_STATUS));
				if(status == 0) return;
				PartInfoBean partInfoBean = new PartInfoBean();
				partInfoBean.setName(name);
				partInfoBean.setLable(lable);
				Constants.HOT_PART_LIST.add(partInfoBean);	
			}else if(TAG_VIDEO_LIST.equals(localName)){
				// isLocal must be present and numeric on videoList; otherwise Integer.valueOf
				// throws and ends the parse.
				Constants.VIDEO_LIST.setIsLocal(Integer.valueOf(attributes.getValue(ATT_IS_LOCAL)));
			}else if(TAG_VIDEO.equals(localName)){
				VideoInfoBean videoInfoBean = new VideoInfoBean();
				videoInfoBean.setCover(attributes.getValue(ATT_COVER));
				videoInfoBean.setDesc(attributes.getValue(ATT_DESC));
				videoInfoBean.setValue(attributes.getValue(ATT_VALUE));
				videoInfoBean.setUrl(attributes.getValue(ATT_URL));
				// Each video element adds one bean; for attributes it lacks, the setters receive
				// null.
				Constants.VIDEO_LIST.getVideoInfoBeans().add(videoInfoBean);
			}else if(TAG_FULL_VIEW.equals(localName)){
				FullViewBean fullViewBean = new FullViewBean();
				fullViewBean.setImgName(attributes.getValue(ATT_IMG_NAME));
				// imgCount must be numeric, as with status above.
				fullViewBean.setImgCount(Integer.valueOf(attributes.getValue(ATT_IMG_COUNT)));
				fullViewBean.setExtName(attributes.getValue(ATT_EXT_NAME));
				Constants.FULL_VIEW_LIST.add(fullViewBean);
			}
			this.name = name;
			// Starting each element with empty text keeps a previous element's text from being
			// prefixed to this one.
			this.text = "";
	    }

	    /**
	     * 赋值
	     */
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String data = new String(ch, start, length).replace("//s+/g", "");
			// SAX may split one text node into several calls, so each call appends to text, and
			// the whole value so far is what gets stored.
			text += StringUtils.replaceBlank(data);
			// Example: if "hello" arrives as "hel" and then "lo", the field is first set to "hel"
			// and then to "hello"; the last call leaves the full text.
			data = text;
			try{
				// Whitespace that arrives after an end tag finds name set to "" and is dropped
				// here.
				if(name != null && !name.equals("")){
					if(data != null && !data.equals("")){
						if(name.equals(ATT_NAME_SHARE)){
							Constants.SHARE_CONTENT = data;
						}else if(name.equals(ATT_NAME_INVITE)){
							Constants.INVITE_FRIEND_SMS_CONTENT = data;
						}else if(name.equals(ATT_NAME_EMAIL_SUBJECT)){
							Constants.EMAIL_SUBJECT = data;
						}else if(name.equals(ATT_NAME_EMAIL_CONTENT)){
							Constants.EMAIL_CONTENT = data;
						}else if(name.equals(ATT_NAME_APP_NAME)){
							Constants.APP_NAME = data;
						}else if(name.equals(ATT_NAME_SHOW_SHOP)){
							// A non-numeric value throws NumberFormatException, which the catch
							// below logs, leaving the field as it was.
							Constants.SHOW_SHOP = Integer.valueOf(data);
						}else if(name.equals(ATT_NAME_SHOP_ID)){
							Constants.SHOP_ID = Integer.valueOf(data);
						}else if(name.equals(ATT_NAME_SITE_ID)){
							Constants.SITE_ID = Integer.valueOf(data);
						}else if(name.equals(ATT_NAME_ACCESS_LINK)){
							Constants.ACCESS_SERVICE_LINK = data;
						}else if(name.equals(ATT_NAME_YY_SEARCH)){
							Constants.YY_SEARCH = data;
						}else if(name.equals(ATT_NAME_REG_LINK)){
							Constants.REG_LINK = data;
						}else if(name.equals(ATT_NAME_FEEDBACK)){
							Constants.FEEDBACK = data;
						}else if(name.equals(ATT_NAME_SHOP_LINK)){
							Constants.SHOP_LINK = data;
						}else if(name.equals(ATT_NAME_SINA_URL)){
							Constants.SINA_WEIBO_URL = data;
						}else if(name.equals(ATT_NAME_TENCENT_URL)){
							Constants.TENCENT_WEIBO_URL = data;
						}
					}
				}
			}catch(Exception e){
				FileLog.log("ConfigServiceimpl.characters"+e.getMessage());
			}
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Only name is cleared; text is reset by the next startElement.
			name = "";
		}
	}
}
