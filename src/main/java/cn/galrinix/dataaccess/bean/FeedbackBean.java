package cn.galrinix.dataaccess.bean;

/**
 * 在线反馈
 */
public class FeedbackBean extends MoreBaseBean {

}
