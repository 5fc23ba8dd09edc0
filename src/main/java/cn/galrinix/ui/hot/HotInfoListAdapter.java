/*
 * Turns a list of HotInfoBean items into rows that show a title, a one-line description and a
 * status icon. Each row is tagged with its bean so that a click handler can read it back. The list
 * is held by reference, so a bean whose read flag changes shows the new state the next time its
 * row is drawn.
 */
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
import cn.galrinix.dataaccess.bean.HotBaseBean;
import cn.galrinix.dataaccess.bean.HotInfoBean;
import cn.galrinix.util.AsyncImageLoader;

import java.util.List;

/**
 * Hot Info List Adapter.
 */
public class HotInfoListAdapter extends BaseAdapter {
    private Activity activity;
    private List<HotInfoBean> itemBeanList;


    @Override
    public int getCount() {
        return itemBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Constructor.
     * @param activity Activity
     * @param itemBeanList hot info list to show 
     * @param imageCallback image async loader callback function
     */
    public HotInfoListAdapter(Activity activity, 
            List<HotInfoBean> itemBeanList, AsyncImageLoader.ImageCallback imageCallback) {
        this.itemBeanList = itemBeanList;
        this.activity = activity;
    }

    /**
     * 生成列表项视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a null convertView is inflated; the child
        // views are looked up again on every call.
        View rowView = convertView;

        // Reuse views.
        if (rowView == null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            try {
                rowView = layoutInflater.inflate(R.layout.hotinfo_list_item, null);
            } catch (Exception e) {
                Log.e("yunlai", e.getMessage());
            }
        }
            
        TextView titleTv = (TextView) rowView
                .findViewById(R.id.hot_recommend_list_item_title_textview);
        TextView descTv = (TextView) rowView
                .findViewById(R.id.hot_recommend_list_item_desc_textview);


        ImageView statusIv = (ImageView) rowView
                .findViewById(R.id.list_item_status_image);
        descTv.setLines(1);

        HotBaseBean hotBaseBean = itemBeanList.get(position);
        // Unread and hot shows is_hot, unread and not hot shows no_read, and read shows has_read
        // whatever the hot flag says.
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

        // The activity's click listener reads this tag to get the bean behind the clicked row.
        rowView.setTag(hotBaseBean);
        return rowView;
    }
}
