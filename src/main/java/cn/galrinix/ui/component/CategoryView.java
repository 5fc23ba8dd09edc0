/*
 * Horizontal category bar with an arrow image at each edge and a centered row showing at most
 * three text items at a time. initUI builds the items, marks item 0 selected and calls
 * changeItems, which rebuilds the row starting at beginIndex. Tapping an item moves the highlight
 * and reports its index to the listener; with more than three items the arrows shift beginIndex by
 * one and rebuild the row without changing the selection.
 */
package cn.galrinix.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.util.Constants;

public class CategoryView extends RelativeLayout {
	private Context mContext;
	private ImageView leftBtn,rightBtn;
	private LinearLayout contentLayout;
	private TextView[] items;
	private int selectedIndex, beginIndex;
	private OnCategoryItemClickListener onItemClickListener;
	/**
	 * Ids given to the left and right arrows; lrClickListener switches on these values 0 and 1.
	 */
	private final int[] ivID = {0,1};
	private boolean isMove = false;
	public interface OnCategoryItemClickListener {
		/**
		 * 按下对应菜单项回调方法
		 * @param position 相应按钮的index位置
		 */
		public void onItemClick(int position);
	}
	
	/**
	 * This constructor builds the bar at once; the attribute-set constructor leaves it empty until
	 * initUI is called.
	 */
	public CategoryView(Context context, String[] datas, OnCategoryItemClickListener onItemClickListener) {
		super(context);
		mContext = context;
		initUI(datas, onItemClickListener);
	}
	
	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void initUI(String[] datas, OnCategoryItemClickListener onItemClickListener){
		try {
			  items = new TextView[datas.length];
			  this.onItemClickListener = onItemClickListener;
			  beginIndex = 0;
			  selectedIndex = 0;
			  // Scrolling is enabled only past three items, since the row shows up to three at
			  // once.
			  if(datas.length > 3){
				  isMove = true;
			  }
			    //初始化左边按钮
			    leftBtn = new ImageView(mContext);
			    leftBtn.setId(ivID[0]);
			    leftBtn.setOnClickListener(lrClickListener);
				leftBtn.setImageResource(R.drawable.category_side_bg);
				RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				this.addView(leftBtn, lpLeft);
				
				  	//初始化右边按钮
				rightBtn = new ImageView(mContext);
				rightBtn.setId(ivID[1]);
				rightBtn.setOnClickListener(lrClickListener);
				rightBtn.setImageResource(R.drawable.category_side_bg);
				leftBtn.setImageResource(R.drawable.category_side_bg);
				RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				this.addView(rightBtn, lpRight);
				
				if(isMove){
					leftBtn.setImageResource(R.drawable.category_left);
					rightBtn.setImageResource(R.drawable.category_right);
				}
				//添加所有菜单项
				contentLayout = new LinearLayout(mContext);
				
				// The row width is the screen width minus twice the arrow drawable's width; a
				// 720-pixel screen with 40-pixel arrows gives 640 pixels.
				RelativeLayout.LayoutParams lpC = new RelativeLayout.LayoutParams(
						Constants.SCREEN_WIDTH - leftBtn.getDrawable().getIntrinsicWidth()*2,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpC.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				contentLayout.setGravity(Gravity.CENTER_VERTICAL);
				contentLayout.setOrientation(13);
				this.addView(contentLayout, lpC);
				for(int i = 0; i < datas.length; i++){
					items[i] = new TextView(mContext);
					// The index stored as the tag is how the click listener finds which item was
					// pressed.
					items[i].setTag(i);
					items[i].setTextSize(18);
					items[i].setTextColor(mContext.getResources().getColor(R.color.category_not_select_text));
					items[i].setText(datas[i]);
					items[i].setGravity(Gravity.CENTER);
					items[i].setBackgroundResource(R.drawable.category_btn);
					items[i].setOnClickListener(itemClickListener);
				}
				
				changeItems(true);
		} catch (Exception e) {
			FileLog.log("CategoryView.initUI "+e.getMessage());
		}
		
	}

	/**
	 * 改变视图中的按钮
	 * @param isSelect　是否加载上次选中记录位置
	 */
	private void changeItems(boolean isSelect) {
		// The row is rebuilt from scratch each time; with five items and beginIndex 2 it shows
		// items 2, 3 and 4, and with fewer than three items it shows all of them.
		contentLayout.removeAllViews();
		if(isSelect){
			items[selectedIndex].setBackgroundResource(R.drawable.category_btn_selected);
			items[selectedIndex].setTextColor(mContext.getResources().getColor(R.color.pretty_level_2_text));
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		lp.weight = 1;
		if (items.length >= 3) {
			for (int i = 0; i < 3; i++) {
				contentLayout.addView(items[beginIndex + i], lp);
			}
		} else {
			for (int i = 0; i < items.length; i++) {
				contentLayout.addView(items[i], lp);
			}
		}

	}

	/**
	 * 菜单项单击事件监听
	 */
	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		    // The old selection is reset before the new tag is read, so only one item carries the
		    // selected style.
		    items[selectedIndex].setBackgroundResource(R.drawable.category_btn);
		    items[selectedIndex].setTextColor(mContext.getResources().getColor(R.color.category_not_select_text));
			selectedIndex = Integer.valueOf(v.getTag().toString());
			items[selectedIndex]
					.setBackgroundResource(R.drawable.category_btn_selected);
			items[selectedIndex].setTextColor(mContext.getResources().getColor(R.color.pretty_level_2_text));
			onItemClickListener.onItemClick(selectedIndex);
		}
	};

	/**
	 * 左右按钮的监听器
	 */
	private OnClickListener lrClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(isMove){
				switch (v.getId()) {
				case 0:// 第一个按钮的id
					// Moving left stops at zero.
					if (beginIndex > 0) {
						beginIndex--;
					} else {
						beginIndex = 0;
					}
					break;
				case 1:// 第二个按钮id
					// Moving right stops once the last item is visible: with five items beginIndex
					// goes 0, 1, 2 and then stays at 5 - 3 = 2.
					if (beginIndex + 2 < items.length - 1) {
						beginIndex++;
					} else {
						beginIndex = items.length - 3;
					}
					break;
				}
				// Passing false skips reapplying the selected style, which the selected item still
				// carries from its last click or from initUI.
				changeItems(false);
			}
		}
	};

}
