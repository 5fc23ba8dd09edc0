/*
 * Adapts a list of CommunityBean to rows of the community_list_item layout, reusing a recycled row
 * when one is given. Each row shows the bean's image, name, description and URL and keeps the bean
 * as its tag, which the activity's click listeners read back.
 */
package cn.galrinix.ui.community;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.dataaccess.bean.CommunityBean;
import cn.galrinix.util.ImageLoaderUtil;

import java.util.List;

public class CommunityListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Held by reference with no copy, so getCount and getView follow whatever list the activity
	 * passed in.
	 */
	private List<CommunityBean> itemBeanList;

	public int getCount() {
		return this.itemBeanList.size();
	}

	public CommunityListAdapter(Activity activity, List<CommunityBean> itemBeanList) {
		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			try {
				rowView = layoutInflater.inflate(R.layout.community_list_item, null);
			} catch (Exception e) {
				Log.e("applog", e.getMessage());
			}
		}
		try {
			ImageView iv = (ImageView) rowView.findViewById(R.id.community_list_item_imageview);
			TextView titleTv = (TextView) rowView.findViewById(R.id.community_list_item_title_textview);
			TextView descTv = (TextView) rowView.findViewById(R.id.community_list_item_desc_textview);
			TextView urlTv = (TextView) rowView.findViewById(R.id.community_list_item_url_textview);
			CommunityBean communityBean = this.itemBeanList.get(position);
			// A null or empty picture path falls back to the bundled default icon; otherwise
			// ImageLoaderUtil gets both the path and the URL for this image view.
			if(communityBean.getPicPath()!=null && !communityBean.getPicPath().equals("")){
				ImageLoaderUtil.instance.setImageDrawable(communityBean.getPicPath(), communityBean.getPicUrl(), iv);
			}else{
				iv.setImageResource(R.drawable.community_default_icon);
			}
			titleTv.setText(communityBean.getName());
			descTv.setText(communityBean.getDesc());
			urlTv.setText(communityBean.getUrl());
			// The tag carries the bean to the activity's item and long-click listeners.
			rowView.setTag(communityBean);
		} catch (Exception e) {
			Log.e("applog", e.getMessage());
		}
		return rowView;
	}

	/**
	 * Returns null and 0 for every position; callers reach the bean through the row's tag instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
}
