package cn.galrinix.ui.hot;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.dataaccess.bean.DiscountInfoBean;
import cn.galrinix.dataaccess.bean.HotBaseBean;

import java.util.List;

/**
 * Discount (优惠活动) list adapter.
 */
public class DiscountListAdapter extends BaseAdapter {
	private Activity activity;
	private List<? extends HotBaseBean> itemBeanList;
	// 列表项布局及其标题, 描述控件
	private int layoutId;
	private int titleId;
	private int descId;

	/**
	 * Constructor.
	 * @param activity Activity
	 * @param itemBeanList list to show
	 */
	public DiscountListAdapter(Activity activity, List<DiscountInfoBean> itemBeanList) {
		this(activity, itemBeanList, R.layout.discount_list_item, R.id.discount_list_item_title_textview,
				R.id.discount_list_item_desc_textview);
	}

	/**
	 * For a hot list whose rows have their own layout (CompanyListAdapter).
	 */
	protected DiscountListAdapter(Activity activity, List<? extends HotBaseBean> itemBeanList, int layoutId,
			int titleId, int descId) {
		this.activity = activity;
		this.itemBeanList = itemBeanList;
		this.layoutId = layoutId;
		this.titleId = titleId;
		this.descId = descId;
	}

	@Override
	public int getCount() {
		return itemBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Click handlers read the bean from the row tag, as with HotInfoListAdapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 生成列表项视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old contents, so every field is set again on each call.
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			try {
				rowView = layoutInflater.inflate(layoutId, null);
			} catch (Exception e) {
				Log.e("yunlai", e.getMessage());
			}
		}

		TextView titleTv = (TextView) rowView.findViewById(titleId);
		TextView descTv = (TextView) rowView.findViewById(descId);
		ImageView statusIv = (ImageView) rowView.findViewById(R.id.list_item_status_image);
		// The description is limited to one line.
		descTv.setLines(1);

		HotBaseBean hotBaseBean = itemBeanList.get(position);
		// Unread and hot shows is_hot, unread otherwise no_read, read has_read.
		if (!hotBaseBean.isRead()) {
			if (hotBaseBean.isHot()) {
				statusIv.setImageResource(R.drawable.is_hot);
			} else {
				statusIv.setImageResource(R.drawable.no_read);
			}
		} else {
			statusIv.setImageResource(R.drawable.has_read);
		}

		titleTv.setText(hotBaseBean.getTitle());
		descTv.setText(hotBaseBean.getDesc());

		// HotIndexActivity's click listener reads the bean from this tag.
		rowView.setTag(hotBaseBean);
		return rowView;
	}
}
