/*
 * Company news list: binds HotListServiceimpl to version row 9, the trends url and
 * CompanyNewsDaoimpl, so the shared sync and getList run against this table and copy reply items
 * into CompanyInfoBean.
 */
package cn.galrinix.service.hot;

import android.content.Context;

import cn.galrinix.dataaccess.bean.CompanyInfoBean;
import cn.galrinix.dataaccess.daoimpl.CompanyNewsDaoimpl;

import java.util.List;

/**
 * 公司动态业务处理实现 (version row 9)
 */
public class CompanyNewsServiceimpl extends HotListServiceimpl<CompanyInfoBean> {

	private CompanyNewsDaoimpl companyNewsDaoimpl;

	public CompanyNewsServiceimpl(Context context) {
		super(context, 9, "/hot/trends.do?param=");
		companyNewsDaoimpl = new CompanyNewsDaoimpl(context);
	}

	/**
	 * 获取公司动态列表
	 */
	public List<CompanyInfoBean> getCompanyInfoList() {
		return getList();
	}

	@Override
	protected List<CompanyInfoBean> query() {
		return companyNewsDaoimpl.query();
	}

	@Override
	protected void delete(int[] ids) {
		companyNewsDaoimpl.delete(ids);
	}

	@Override
	protected void insert(List<CompanyInfoBean> list) {
		companyNewsDaoimpl.insert(list);
	}

	@Override
	protected void setRead(int id, boolean isRead) {
		// The base sync calls this after insert to restore read flags, and updateReadStatus calls
		// it as well.
		companyNewsDaoimpl.updateReadStatus(id, isRead);
	}

	@Override
	protected CompanyInfoBean newBean() {
		return new CompanyInfoBean();
	}

}
