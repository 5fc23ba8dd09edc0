package cn.galrinix.dataaccess.bean;

/**
 * 优惠活动
 */
public class DiscountInfoBean extends HotBaseBean {

}
