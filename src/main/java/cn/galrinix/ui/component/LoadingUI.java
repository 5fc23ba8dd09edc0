/*
 * Centered vertical loading panel with a progress spinner above a white "加载中..." label. The
 * one-argument constructor adds no children and leaves noticeTV null, so setTextCloor works only
 * after the two-argument constructor.
 */
package cn.galrinix.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galrinix.R;

public class LoadingUI  extends LinearLayout{

	public LoadingUI(Context context) {
		super(context);
	}

	public LoadingUI(Context context, String msg) {
		super(context);

		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.loading);

		ProgressBar pb = new ProgressBar(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		pb.setLayoutParams(lp);
		pb.setIndeterminateDrawable(context.getResources().getDrawable(
				R.drawable.progerssbar_bg));
		// The same wrap-content params are shared by the panel, the spinner and the label.
		this.setLayoutParams(lp);

		this.addView(pb);

		noticeTV = new TextView(context);
		noticeTV.setText("加载中...");
		noticeTV.setTextColor(Color.WHITE);
		noticeTV.setTextSize(16);
		noticeTV.setLayoutParams(lp);
		this.addView(noticeTV);
	}

	/**
	 * Returning true consumes every touch, so touches landing on the panel are not passed on to
	 * its parent or to views behind it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.v("onTouchEvent", "onTouchEvent");
		return true;
	}

	public void setTextCloor(int color) {
		noticeTV.setTextColor(color);
	}

	private final String noticeStr = "加载中...";
	TextView noticeTV;
}
