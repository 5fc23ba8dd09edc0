package cn.galrinix.ui.hot;

import android.app.Activity;

import cn.galrinix.R;
import cn.galrinix.dataaccess.bean.CompanyInfoBean;

import java.util.List;

/**
 * Company trends (导购动态) list adapter: the discount list's rows with their own layout.
 */
public class CompanyListAdapter extends DiscountListAdapter {

	/**
	 * Constructor.
	 * @param activity Activity
	 * @param itemBeanList list to show
	 */
	public CompanyListAdapter(Activity activity, List<CompanyInfoBean> itemBeanList) {
		super(activity, itemBeanList, R.layout.company_list_item, R.id.company_list_item_title_textview,
				R.id.company_list_item_desc_textview);
	}
}
