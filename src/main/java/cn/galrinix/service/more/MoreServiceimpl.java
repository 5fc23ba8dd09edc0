/*
 * Serves the about-us record and the branch list from local storage and keeps both in step with
 * the server. updateData syncs the about record on version row 10 through ProtocolBL as type 5 and
 * replaces it only on a higher version. It then runs ServiceServiceimpl's own updateData for the
 * branches.
 */
package cn.galrinix.service.more;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.AboutBodyBean;
import cn.galrinix.dataaccess.bean.Branch;
import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyAboutBean;
import cn.galrinix.dataaccess.daoimpl.AboutDaoimpl;
import cn.galrinix.dataaccess.daoimpl.SubbranchDaoimpl;
import cn.galrinix.protocol.request.ReqBodyVerBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.service.service.ServiceServiceimpl;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多(关于我们)业务处理实现
 * The branches are synced through ServiceServiceimpl, so that about us shows them whichever tab
 * was opened first.
 */
public class MoreServiceimpl extends BaseService {

	private AboutDaoimpl aboutDaoimpl;

	private SubbranchDaoimpl subbranchDaoimpl;

	public MoreServiceimpl(Context context) {
		super(context);
		aboutDaoimpl = new AboutDaoimpl(context);
		subbranchDaoimpl = new SubbranchDaoimpl(context);
	}

	/**
	 * 获取关于我们信息
	 * Never null: an empty bean is returned when nothing is stored.
	 */
	public AboutBodyBean getAboutBodyBean() {
		AboutBodyBean aboutBodyBean = null;
		try {
			aboutBodyBean = aboutDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		if (aboutBodyBean == null) {
			aboutBodyBean = new AboutBodyBean();
		}
		return aboutBodyBean;
	}

	/**
	 * 获取分支机构列表
	 * Returns an empty list, never null.
	 */
	public List<Branch> getBranchList() {
		List<Branch> branchList = new ArrayList<Branch>();
		try {
			branchList = subbranchDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return branchList;
	}

	/**
	 * Asks the server for a newer about text and logo (version row 10), and for newer branches
	 * through ServiceServiceimpl. Each is replaced locally only when its version increases.
	 */
	@Override
	public void updateData() {
		try {
			// get(0) throws if row 10 is missing, and the outer catch then also skips the branch
			// sync below.
			List<VersionBean> versionList = versionDaoimpl.query(new int[] { 10 });
			int oldVer = versionList.get(0).getVer();
			ReqBodyVerBean reqBodyVerBean = new ReqBodyVerBean();
			reqBodyVerBean.setVer(oldVer);
			reqBodyVerBean.setShopid(Constants.SHOP_ID);
			reqBodyVerBean.setSiteid(Constants.SITE_ID);
			String url = Constants.ACCESS_SERVICE_LINK + "/more/about.do?param=";
			RspBodyAboutBean rspBodyAboutBean = null;
			// If the request fails, the response stays null and nothing is written.
			try {
				rspBodyAboutBean = (RspBodyAboutBean) ProtocolBL.dataProcess(reqBodyVerBean, url, 5);
			} catch (Exception e) {
				Log.e("yunlai", e.getMessage());
			}
			int newVer = oldVer;
			if (rspBodyAboutBean != null) {
				newVer = rspBodyAboutBean.getVer();
			}
			// A stored 2 and a reply 3 replace the record; a reply 2, or 0 from a missing ver,
			// leaves it.
			if (newVer > oldVer) {
				AboutBodyBean aboutBodyBean = rspBodyAboutBean.getAboutBodyBean();
				// RspAboutServiceImpl leaves this null when the reply has neither text nor logo;
				// the version then also stays, so a later run asks again.
				if (aboutBodyBean != null) {
					// Delete and insert replace the single stored record.
					aboutDaoimpl.delete();
					aboutDaoimpl.insert(aboutBodyBean);
					// The version is written after the insert, so a failure there keeps the old
					// version.
					versionList.get(0).setVer(newVer);
					versionDaoimpl.update(versionList.get(0));
				}
			}
			// Runs whether or not the about record changed, and builds a new ServiceServiceimpl
			// from the same Context each time.
			new ServiceServiceimpl(context).updateData();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

}
