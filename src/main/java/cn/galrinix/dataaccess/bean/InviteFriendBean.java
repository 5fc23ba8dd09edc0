package cn.galrinix.dataaccess.bean;

/**
 * 邀请好友
 */
public class InviteFriendBean extends MoreBaseBean {

}
