package cn.galrinix.ui.more;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.dataaccess.bean.AboutBodyBean;
import cn.galrinix.dataaccess.bean.MoreBaseBean;

import java.util.List;

/**
 * 从moreList中获取对象转换成listitem
 */
public class MoreListAdapter extends BaseAdapter {
	
	private List<MoreBaseBean> itemBeanList;
	private Activity activity;
	/**
	 * Keeps a reference to the caller's list rather than a copy, so getCount follows whatever the
	 * list holds when the ListView asks.
	 */
	public MoreListAdapter(Activity activity, List<MoreBaseBean> moreList) {
		itemBeanList = moreList;
		this.activity = activity;
	}
 
	@Override
	public int getCount() {
		return itemBeanList.size();
	}

	/**
	 * Returns null and 0 for every position, so click handling reads the bean from the row tag
	 * instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are refilled below just like new ones, so no stale icon, text or tag is
		// carried over.
		View rowView = convertView;
		if(rowView == null){
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			try{
				rowView = layoutInflater.inflate(R.layout.more_list_item, null);
			}catch(Exception e){
				Log.e("yunlai", e.getMessage());
			}
		}
		// 复用的行也按当前位置重新填充
		ImageView iv = (ImageView)rowView.findViewById(R.id.more_list_item_imageview);
		TextView titleTv = (TextView)rowView.findViewById(R.id.more_list_item_title_textview);
		TextView descTv = (TextView)rowView.findViewById(R.id.more_list_item_desc_textview);
		
		// Position 0 is cast to AboutBodyBean, which relies on MoreIndexActivity adding the about
		// entry first; every other position is handled as a plain MoreBaseBean.
		switch(position){
		case 0:
			// about us item
			AboutBodyBean aboutBodyBean = (AboutBodyBean)itemBeanList.get(position);
			iv.setImageDrawable(aboutBodyBean.getIcon());
			titleTv.setText(aboutBodyBean.getTitle());
			descTv.setText(aboutBodyBean.getDesc());
			rowView.setTag(aboutBodyBean);
			break;
		default:
			// member reg item;feedback online item; invite friend item;
			MoreBaseBean moreBaseBean = itemBeanList.get(position);
			iv.setImageDrawable(moreBaseBean.getIcon());
			titleTv.setText(moreBaseBean.getTitle());
			descTv.setText(moreBaseBean.getDesc());
			rowView.setTag(moreBaseBean);
			break;
		}
		return rowView;
	}
}
