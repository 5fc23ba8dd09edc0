package cn.galrinix.protocol.respond;

import cn.galrinix.protocol.base.bean.RspBodyBaseBean;

/**
 * 空的返回，没有专门处理类的请求使用
 */
public class RspBodyNameBean extends RspBodyBaseBean {

}
