package cn.galrinix.dataaccess.bean;

/**
 * 热门推荐
 */
public class HotInfoBean extends HotBaseBean {

}
