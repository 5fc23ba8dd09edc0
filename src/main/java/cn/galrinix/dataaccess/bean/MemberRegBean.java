package cn.galrinix.dataaccess.bean;

/**
 * 会员注册
 */
public class MemberRegBean extends MoreBaseBean {

}
