package cn.galrinix.dataaccess.bean;

/**
 * 公司动态
 */
public class CompanyInfoBean extends HotBaseBean {

}
