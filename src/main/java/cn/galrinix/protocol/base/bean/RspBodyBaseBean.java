package cn.galrinix.protocol.base.bean;

/**
 * 服务器返回数据的基类，各返回 bean 继承此类
 */
public class RspBodyBaseBean {

}
