/*
 * Customer-service response that groups three sub-beans on top of RspBodyBaseBean: business phone,
 * hotline and branch. Each is a plain reference with a getter and a setter. Nothing is created up
 * front, so every getter returns null until the matching setter has been called.
 */
package cn.galrinix.dataaccess.bean.respond;

import cn.galrinix.dataaccess.bean.BranchBean;
import cn.galrinix.dataaccess.bean.BusinessTalkBean;
import cn.galrinix.dataaccess.bean.HotlineBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;

/**
 * 客服信息的返回
 */
public class RspBodyServiceBean extends RspBodyBaseBean {

	// 业务电话
	private BusinessTalkBean businessTalk;
	// 客服热线
	private HotlineBean customerService;
	// 分支机构
	private BranchBean branch;

	public BusinessTalkBean getBusinessTalk() {
		return businessTalk;
	}

	public void setBusinessTalk(BusinessTalkBean businessTalk) {
		this.businessTalk = businessTalk;
	}

	public HotlineBean getCustomerService() {
		return customerService;
	}

	public void setCustomerService(HotlineBean customerService) {
		this.customerService = customerService;
	}

	public BranchBean getBranch() {
		return branch;
	}

	public void setBranch(BranchBean branch) {
		this.branch = branch;
	}

}
