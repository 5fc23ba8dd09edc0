/*
 * stand-in for the PageControl of the SwipeView library (uk.co.jasonfry.android.tools.ui), which
 * no registry serves: one dot per page of the SwipeView it is attached to, the current page's dot
 * drawn darker. Only the members the app and SwipeView call are here.
 */
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots.
 */
public class PageControl extends View {

	private int mPageCount = 0;
	private int mCurrentPage = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Dot radius, gap between dots and space above and below, in pixels. */
	private final float mRadius;
	private final float mGap;
	private final float mMargin;

	public PageControl(Context context) {
		this(context, null);
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mGap = 8 * density;
		mMargin = 5 * density;
	}

	/** Called by SwipeView when pages are added or the control is attached. */
	public void setPageCount(int pageCount) {
		if (mPageCount != pageCount) {
			mPageCount = pageCount;
			requestLayout();
			invalidate();
		}
	}

	/** Called by SwipeView on each page change. */
	public void setCurrentPage(int currentPage) {
		mCurrentPage = currentPage;
		invalidate();
	}

	/** Every caller asks for CENTER_HORIZONTAL, and the dots are always centred. */
	public void setGravity(int gravity) {
	}

	private float dotsWidth() {
		if (mPageCount <= 0) {
			return 0;
		}
		return mPageCount * 2 * mRadius + (mPageCount - 1) * mGap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) Math.ceil(dotsWidth()) + getPaddingLeft() + getPaddingRight();
		int h = (int) Math.ceil(2 * mRadius + 2 * mMargin) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mPageCount <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float x = left + (right - left - dotsWidth()) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < mPageCount; i++) {
			mPaint.setColor(i == mCurrentPage ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(x + mRadius, cy, mRadius, mPaint);
			x += 2 * mRadius + mGap;
		}
	}
}
