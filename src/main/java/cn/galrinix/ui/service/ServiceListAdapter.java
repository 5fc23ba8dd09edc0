/*
 * Binds the activity's mixed list of service entries to rows that all use one layout. getView
 * fills icon, title, a middle line and a description according to each bean's runtime type, and
 * stores the bean as the row's tag, which ServiceIndexActivity's item click listener reads to
 * choose an action. The list is kept by reference and never changed here; the activity replaces
 * the whole adapter instead of notifying it.
 */
package cn.galrinix.ui.service;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.dataaccess.bean.Branch;
import cn.galrinix.dataaccess.bean.BusinessTalkBean;
import cn.galrinix.dataaccess.bean.HotlineBean;
import cn.galrinix.dataaccess.bean.MyServiceBean;
import cn.galrinix.dataaccess.bean.SendEmailBean;
import cn.galrinix.dataaccess.bean.ServiceBaseBean;
import cn.galrinix.util.ImageLoaderUtil;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {
	private List<ServiceBaseBean> itemBeanList;
	private Activity activity;

	@Override
	public int getCount() {
		return itemBeanList.size();
	}

	public ServiceListAdapter(Activity activity, List<ServiceBaseBean> itemBeanList) {
		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row keeps its old views and tag; each type branch below overwrites all four
		// views and the tag, so nothing from the previous bean remains.
		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			try {
				rowView = inflater.inflate(R.layout.service_list_item, null);
			} catch (Exception e) {
				Log.e("yunlai", e.getMessage());
			}
		}
		ImageView iv = (ImageView) rowView.findViewById(R.id.service_list_item_imageview);
		TextView titleTv = (TextView) rowView.findViewById(R.id.service_list_item_title_textview);
		TextView telTv = (TextView) rowView.findViewById(R.id.service_list_item_tel_textview);
		TextView descTv = (TextView) rowView.findViewById(R.id.service_list_item_desc_textview);

		// Type checks run in this order and the first match wins; a bean of any other type leaves
		// the recycled row's old contents and tag.
		if (itemBeanList.get(position) instanceof HotlineBean) {
			HotlineBean customerServiceBean = (HotlineBean) itemBeanList.get(position);
			iv.setImageDrawable(customerServiceBean.getIcon());
			titleTv.setText(customerServiceBean.getTitle());
			telTv.setText(customerServiceBean.getTel());
			descTv.setText(customerServiceBean.getDesc());
			rowView.setTag(customerServiceBean);
		} else if (itemBeanList.get(position) instanceof BusinessTalkBean) {
			BusinessTalkBean businessTalkBean = (BusinessTalkBean) itemBeanList.get(position);
			iv.setImageDrawable(businessTalkBean.getIcon());
			titleTv.setText(businessTalkBean.getTitle());
			telTv.setText(businessTalkBean.getTel());
			descTv.setText(businessTalkBean.getDesc());
			rowView.setTag(businessTalkBean);
		} else if (itemBeanList.get(position) instanceof SendEmailBean) {
			SendEmailBean sendEmailBean = (SendEmailBean) itemBeanList.get(position);
			iv.setImageDrawable(sendEmailBean.getIcon());
			titleTv.setText(sendEmailBean.getTitle());
			// For this row the middle line shows the email address instead of a phone number.
			telTv.setText(sendEmailBean.getEmail());
			descTv.setText(sendEmailBean.getDesc());
			rowView.setTag(sendEmailBean);
		} else if (itemBeanList.get(position) instanceof Branch) {
			Branch branch = (Branch) itemBeanList.get(position);
			// Branches always get the bundled default icon; the middle line shows getTel, while
			// the click menu uses getMobile.
			iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.service_list_default_icon));
			titleTv.setText(branch.getCompanyName());
			telTv.setText(branch.getTel());
			descTv.setText(branch.getAddress());
			rowView.setTag(branch);
		} else if (itemBeanList.get(position) instanceof MyServiceBean) {
			MyServiceBean myServiceBean = (MyServiceBean) itemBeanList.get(position);
			// A non-empty picture path is loaded through ImageLoaderUtil; otherwise the
			// placeholder is set, which also replaces an image left on a recycled row.
			if (myServiceBean.getCsPic() != null && !myServiceBean.getCsPic().equals("")) {
				ImageLoaderUtil.instance.setImageDrawable(myServiceBean.getCsPic(), "", iv);
			} else {
				iv.setImageResource(R.drawable.add_head_portrait);
			}
			titleTv.setText(myServiceBean.getCsName());
			telTv.setText(myServiceBean.getCsPhone());
			descTv.setText(myServiceBean.getCsAddress());
			rowView.setTag(myServiceBean);
		}
		return rowView;

	}

	@Override
	public Object getItem(int position) {
		// Always null; the activity takes each bean from the row tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the item id.
		return position;
	}

}
