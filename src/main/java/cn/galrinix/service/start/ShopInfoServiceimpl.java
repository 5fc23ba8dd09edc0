/*
 * Service that reads the shop record through ShopInfoDaoimpl for callers that need shop details.
 */
package cn.galrinix.service.start;

import android.content.Context;
import android.util.Log;

import cn.galrinix.dataaccess.bean.ShopInfoBean;
import cn.galrinix.dataaccess.daoimpl.ShopInfoDaoimpl;
import cn.galrinix.service.BaseService;

/**
 * 店铺信息业务处理实现
 */
public class ShopInfoServiceimpl extends BaseService {

	private ShopInfoDaoimpl shopInfoDaoimpl;

	public ShopInfoServiceimpl(Context context){
		super(context);
		shopInfoDaoimpl = new ShopInfoDaoimpl(context);
	}

	/**
	 * Returns null when the query throws; the exception is only logged.
	 */
	public ShopInfoBean getShopInfo() {
		ShopInfoBean shopInfoBean = null;
		try{
			shopInfoBean = shopInfoDaoimpl.query();
		}catch(Exception e){
			Log.e("yunlai", e.toString());
		}
		return shopInfoBean;
	}

	@Override
	public void updateData() {
	}

}
