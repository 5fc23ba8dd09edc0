/*
 * Parses the customer-service response into an RspBodyServiceBean made of three parts, each read
 * from its own top-level object: the business phone, the hotline details and a versioned list of
 * branches. Each part is built as a separate bean and then attached to the result. The branch list
 * comes from an array named branchs nested inside the branchs object.
 */
package cn.galrinix.protocol.serviceImpl;

import cn.galrinix.dataaccess.bean.Branch;
import cn.galrinix.dataaccess.bean.BranchBean;
import cn.galrinix.dataaccess.bean.BusinessTalkBean;
import cn.galrinix.dataaccess.bean.HotlineBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyServiceBean;
import cn.galrinix.protocol.base.bean.RspBodyBaseBean;
import cn.galrinix.protocol.base.service.RspBodyProcessService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取客服信息
 */

public class RspServiceServiceImpl extends RspBodyProcessService{

	@Override
	public RspBodyBaseBean handler(String rspData) throws JSONException {
		RspBodyServiceBean rspBodyServiceBean = new RspBodyServiceBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// All three objects are required. optJSONObject returns null for an absent or non-object
		// key, and the calls below read from these references unchecked, so a missing part ends in
		// a NullPointerException rather than a JSONException.
		JSONObject businessTalkJsonObject = rspJsonObject.optJSONObject("business-phone");
		JSONObject customerServiceJsonObject = rspJsonObject.optJSONObject("hotline");
		JSONObject branchJsonObject = rspJsonObject.optJSONObject("branchs");
		//业务电话
		BusinessTalkBean businessTalkBean = new BusinessTalkBean();
		businessTalkBean.setVer(businessTalkJsonObject.optInt("ver"));
		businessTalkBean.setTel(businessTalkJsonObject.optString("tel"));
		businessTalkBean.setStatus(businessTalkJsonObject.optBoolean("status"));
		rspBodyServiceBean.setBusinessTalk(businessTalkBean);
		//客户服务
		HotlineBean customerServiceBean = new HotlineBean();
		customerServiceBean.setVer(customerServiceJsonObject.optInt("ver"));
		customerServiceBean.setTel(customerServiceJsonObject.optString("tel"));
		customerServiceBean.setMail(customerServiceJsonObject.optString("mail"));
		customerServiceBean.setDesc(customerServiceJsonObject.optString("desc"));
		customerServiceBean.setTitle(customerServiceJsonObject.optString("title"));
		customerServiceBean.setStatus(customerServiceJsonObject.optBoolean("status"));
		rspBodyServiceBean.setCustomerService(customerServiceBean);
		//分支机构
		BranchBean branchBean = new BranchBean();
		branchBean.setVer(branchJsonObject.optInt("ver"));
		// The array key repeats the enclosing key. An absent or empty array leaves the branch list
		// empty, but the BranchBean is still attached with its version.
		JSONArray branchArray = branchJsonObject.optJSONArray("branchs");
		if(branchArray !=null && branchArray.length() > 0){
			for(int i=0; i<branchArray.length(); i++){
				Branch branch = new Branch();
				// Each element must be a JSON object, or getJSONObject throws JSONException; the
				// element is fetched again for every field. Any show flag absent from the element
				// reads as false.
				branch.setId(branchArray.getJSONObject(i).optInt("id"));
				branch.setName(branchArray.getJSONObject(i).optString("name"));
				branch.setTel(branchArray.getJSONObject(i).optString("tel"));
				branch.setMobile(branchArray.getJSONObject(i).optString("mobile"));
				branch.setFax(branchArray.getJSONObject(i).optString("fax"));
				branch.setMail(branchArray.getJSONObject(i).optString("mail"));
				// The JSON key is addr, stored as address; its show flag is likewise read from
				// showaddr.
				branch.setAddress(branchArray.getJSONObject(i).optString("addr"));
				branch.setLocation(branchArray.getJSONObject(i).optString("location"));
				branch.setCompanyName(branchArray.getJSONObject(i).optString("companyname"));
				branch.setShowLocation(branchArray.getJSONObject(i).optBoolean("showlocation"));
				branch.setShowMail(branchArray.getJSONObject(i).optBoolean("showmail"));
				branch.setShowFax(branchArray.getJSONObject(i).optBoolean("showfax"));
				branch.setShowTel(branchArray.getJSONObject(i).optBoolean("showtel"));
				branch.setShowMobile(branchArray.getJSONObject(i).optBoolean("showmobile"));
				branch.setShowAddress(branchArray.getJSONObject(i).optBoolean("showaddr"));
				branch.setShowName(branchArray.getJSONObject(i).optBoolean("showname"));
				branch.setShowCompanyName(branchArray.getJSONObject(i).optBoolean("showcompanyname"));
				branch.setStatus(branchArray.getJSONObject(i).optBoolean("status"));
				branchBean.getBranchList().add(branch);
			}
		}
		rspBodyServiceBean.setBranch(branchBean);
		return rspBodyServiceBean;
	}
	
}
