package cn.galrinix.service.product;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.VersionBean;
import cn.galrinix.dataaccess.bean.WallpaperBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyWallpaperBean;
import cn.galrinix.dataaccess.daoimpl.WallpaperDaoimpl;
import cn.galrinix.protocol.request.ReqBodyVerBean;
import cn.galrinix.protocol.util.ProtocolBL;
import cn.galrinix.service.BaseService;
import cn.galrinix.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 欣赏美图业务处理实现
 */
public class WallpaperServiceimpl extends BaseService {

	private WallpaperDaoimpl wallpaperDaoimpl;

	public WallpaperServiceimpl(Context context) {
		super(context);
		wallpaperDaoimpl = new WallpaperDaoimpl(context);
	}

	/**
	 * 获取美图列表
	 * Returns null when the query throws.
	 */
	public List<WallpaperBean> getWallpaperList() {
		List<WallpaperBean> wallpaperList = null;
		try {
			wallpaperList = wallpaperDaoimpl.query();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return wallpaperList;
	}

	/**
	 * Asks the server for newer wallpapers (version row 2). They are replaced locally only when
	 * the version increases.
	 */
	@Override
	public void updateData() {
		try {
			List<VersionBean> versionList = versionDaoimpl.query(new int[] { 2 });
			int oldVer = versionList.get(0).getVer();
			ReqBodyVerBean reqBodyVerBean = new ReqBodyVerBean();
			reqBodyVerBean.setVer(oldVer);
			reqBodyVerBean.setShopid(Constants.SHOP_ID);
			reqBodyVerBean.setSiteid(Constants.SITE_ID);
			String url = Constants.ACCESS_SERVICE_LINK + "/product/wallpaper.do?param=";
			RspBodyWallpaperBean rspBodyWallpaperBean = null;
			// If the request fails, the response stays null and nothing is written.
			try {
				rspBodyWallpaperBean = (RspBodyWallpaperBean) ProtocolBL.dataProcess(reqBodyVerBean, url, 2);
			} catch (Exception e) {
				Log.e("yunlai", e.getMessage());
			}
			int newVer = oldVer;
			if (rspBodyWallpaperBean != null) {
				newVer = rspBodyWallpaperBean.getVer();
			}
			if (newVer > oldVer) {
				List<WallpaperBean> wallpapers = rspBodyWallpaperBean.getWallpaperList();
				// An empty or missing list leaves the wallpapers and their version unchanged.
				if (wallpapers != null && wallpapers.size() > 0) {
					int[] ids = new int[wallpapers.size()];
					List<WallpaperBean> wallpaperInsert = new ArrayList<WallpaperBean>();
					for (int i = 0; i < ids.length; i++) {
						WallpaperBean wallpaperBean = wallpapers.get(i);
						ids[i] = wallpaperBean.getId();
						if (wallpaperBean.isStatus()) {
							wallpaperInsert.add(wallpaperBean);
						}
					}
					// Every returned id is deleted, but only status true is reinserted.
					wallpaperDaoimpl.delete(ids);
					wallpaperDaoimpl.insert(wallpaperInsert);
					versionList.get(0).setVer(newVer);
					versionDaoimpl.update(versionList.get(0));
				}
			}
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

}
