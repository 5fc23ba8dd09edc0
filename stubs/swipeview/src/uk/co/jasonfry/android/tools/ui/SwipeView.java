/*
 * stand-in for the SwipeView library (uk.co.jasonfry.android.tools.ui) that the app was written
 * against. That library is not served by any registry, so this small replacement has only what
 * the app calls: pages laid side by side in a horizontal child container, each as wide as the
 * view; a drag or fling snaps to a page; OnPageChangedListener hears every one-page step and the
 * attached PageControl's dots follow.
 */
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal pager. addView(View) appends a page to the child container; the page at index i of
 * getChildContainer() is the i-th page added.
 */
public class SwipeView extends HorizontalScrollView {

	/** Holds the pages, one after another. */
	private LinearLayout mChildContainer;
	private PageControl mPageControl;
	private OnPageChangedListener mOnPageChangedListener;
	private int mCurrentPage = 0;
	/** Width of one page: the width this view was last measured with. */
	private int mPageWidth = 0;
	private VelocityTracker mVelocityTracker;
	private int mMinFlingVelocity;

	public SwipeView(Context context) {
		super(context);
		init(context);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		mChildContainer = new LinearLayout(context);
		mChildContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The container is the scroll view's only direct child; pages go into it.
		super.addView(mChildContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Appends one page. Until the view is measured the page takes the screen width; onMeasure
	 * then sets every page to the view's own width.
	 */
	@Override
	public void addView(View child) {
		int width = mPageWidth > 0 ? mPageWidth : getResources().getDisplayMetrics().widthPixels;
		mChildContainer.addView(child, new LinearLayout.LayoutParams(width,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (mPageControl != null) {
			mPageControl.setPageCount(getPageCount());
		}
	}

	/** The container whose children are the pages, in the order they were added. */
	public ViewGroup getChildContainer() {
		return mChildContainer;
	}

	public int getPageCount() {
		return mChildContainer.getChildCount();
	}

	/** Attaches the dots; they take the current page count and page at once. */
	public void setPageControl(PageControl pageControl) {
		mPageControl = pageControl;
		pageControl.setPageCount(getPageCount());
		pageControl.setCurrentPage(mCurrentPage);
	}

	/** Null until setPageControl has been called. */
	public PageControl getPageControl() {
		return mPageControl;
	}

	public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
		mOnPageChangedListener = onPageChangedListener;
	}

	/**
	 * Scrolls to the given page (clamped to the pages there are). A move of several pages is made
	 * one page at a time: the page control and the listener hear each step.
	 */
	private void changePage(int page) {
		int count = getPageCount();
		if (page < 0) {
			page = 0;
		} else if (page > count - 1) {
			page = count - 1;
		}
		smoothScrollTo(page * mPageWidth, 0);
		while (mCurrentPage != page) {
			int oldPage = mCurrentPage;
			mCurrentPage += page > mCurrentPage ? 1 : -1;
			if (mPageControl != null) {
				mPageControl.setCurrentPage(mCurrentPage);
			}
			if (mOnPageChangedListener != null) {
				mOnPageChangedListener.onPageChanged(oldPage, mCurrentPage);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width <= 0) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		width -= getPaddingLeft() + getPaddingRight();
		if (width > 0) {
			mPageWidth = width;
			for (int i = 0; i < mChildContainer.getChildCount(); i++) {
				// Set in place: the measure below picks it up.
				mChildContainer.getChildAt(i).getLayoutParams().width = width;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A new size moves the pages; keep the current one in view.
		if (changed && mPageWidth > 0) {
			scrollTo(mCurrentPage * mPageWidth, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// The scroll view ends its drag as if cancelled, so it starts no free fling; the
			// swipe then snaps to a page instead.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			snapToPage();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void trackVelocity(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mVelocityTracker != null) {
			mVelocityTracker.clear();
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	/**
	 * Goes to the page nearest the scroll position; a fling that did not get past half a page
	 * still moves one page in its direction.
	 */
	private void snapToPage() {
		mVelocityTracker.computeCurrentVelocity(1000);
		float velocity = mVelocityTracker.getXVelocity();
		mVelocityTracker.recycle();
		mVelocityTracker = null;
		if (mPageWidth <= 0 || getPageCount() == 0) {
			return;
		}
		int page = Math.round((float) getScrollX() / mPageWidth);
		if (page == mCurrentPage && Math.abs(velocity) > mMinFlingVelocity) {
			// A finger moving left (negative velocity) turns to the next page.
			page += velocity < 0 ? 1 : -1;
		}
		changePage(page);
	}

	/**
	 * Told of every page change, one page at a time.
	 */
	public interface OnPageChangedListener {
		public void onPageChanged(int oldPage, int newPage);
	}
}
