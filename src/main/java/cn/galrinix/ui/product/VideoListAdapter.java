/*
 * Supplies one list row per VideoBean, showing its cover bitmap and description. getItem returns
 * null and getItemId returns 0 for every position, so the bean for a row is available only through
 * the row view's tag.
 */
package cn.galrinix.ui.product;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.dataaccess.bean.VideoBean;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    /**
     * The list is stored as passed, not copied, so getCount follows later changes to its size.
     */
    private List<VideoBean> videoBeanList;
    private Activity activity;

    @Override
    public int getCount() {
        return videoBeanList.size();
    }


    public VideoListAdapter(Activity activity, List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /* 重写getView方法，控制列表项的展现   */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no convertView; every row, reused or new, is
        // filled with this position's video.
        View rowView = convertView;

        try {
            VideoBean vb = videoBeanList.get(position);
            // reuse views
            if (rowView == null) {
                // The row is inflated with no parent, so layout_ attributes on the XML root are
                // not applied.
                rowView = activity.getLayoutInflater().inflate(R.layout.product_video_list_item, null);
            }
            ImageView iv = (ImageView) rowView.findViewById(R.id.product_video_cover);
            iv.setImageBitmap(vb.getCoverBitmap());
            TextView tv = (TextView) rowView.findViewById(R.id.product_video_textview);
            tv.setText(vb.getDesc());
            // Storing the bean as the tag lets code that gets the row view recover its VideoBean.
            rowView.setTag(vb);
        } catch (Exception e) {
            // On an exception the row is returned as it stands, possibly half filled or, if
            // inflation failed, null.
            Log.e("yunlai", e.getMessage());
        }
        return rowView;
    }

}
