/*
 * Shows a product's pictures as swipeable pages, one page per picture, under a title with the
 * product name and position, such as "name(1/5)". onCreate reads the product id, url and name from
 * the launching Intent and loads the picture list through PrettyPicServiceimpl. initPrettyPic then
 * fills the first two pages and registers SwipeImageLoader. On each page change, SwipeImageLoader
 * fills the neighbouring page ahead and empties the page behind, so images stay only near the
 * current page. Tapping a picture opens PrettyPicBigImgActivity with that picture's path and url,
 * and the back button finishes the screen.
 */
package cn.galrinix.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.dataaccess.bean.ProductPic;
import cn.galrinix.service.product.PrettyPicServiceimpl;
import cn.galrinix.util.ImageLoaderUtil;

import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;
import uk.co.jasonfry.android.tools.ui.SwipeView.OnPageChangedListener;

public class PrettyPicLevel3Activity extends Activity {
	private ImageView backImageView;
	private LayoutInflater layoutInflater;
	private LinearLayout linearLayout;

	private RelativeLayout relativeLayout;
	/* 滑动翻页 */
	private SwipeView mSwipeView;
	/* string类型的索引 */
	private String indexTag = "index";
	private TextView descTextView;

	/* 产品ID */
	private int productId = 0;
	/* 当前的URL */
	private String url = "";
	/* 图片列表 */
	private List<ProductPic> productPics;
	/* product名称 */
	private String productName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Any exception during setup is caught here, for example get(0) failing on an empty
		// picture list, so the activity stays open without the remaining views or page control.
		try {
			setContentView(R.layout.pretty_pic_level_3);
			Intent intent = this.getIntent();
			// A missing productId extra defaults to 0, which is passed to getPicList unchanged.
			productId = intent.getIntExtra("productId", 0);
			url = intent.getStringExtra("url");
			productName = intent.getStringExtra("productName");
			// 初始化数据
			initData();
			backImageView = (ImageView) findViewById(R.id.top_return_Button);
			backImageView.setOnClickListener(onClickListener);
			descTextView = (TextView) findViewById(R.id.app_top_TextView);
			linearLayout = (LinearLayout) findViewById(R.id.pretty_pic_level_3_LinearLayout);
			mSwipeView = (SwipeView) findViewById(R.id.pretty_pic_level_3_swipe_view);
			PageControl mPageControl = (PageControl) findViewById(R.id.pretty_pic_level_3_page_control);
			// initPrettyPic needs productPics from initData and the views found above, so it has
			// to run after both.
			initPrettyPic();
			mSwipeView.setPageControl(mPageControl);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	/**
	 * Fetches the pictures for productId into productPics, which initPrettyPic and
	 * SwipeImageLoader index by page number.
	 */
	private void initData() {
		PrettyPicServiceimpl picServiceimpl = new PrettyPicServiceimpl(this);
		productPics = picServiceimpl.getPicList(productId);
	}

	/**
	 * Adds one empty FrameLayout per picture, so page i holds productPics.get(i). Only pages 0 and
	 * 1 get images here, and later pages are filled as the user swipes. With 5 pictures, 5 frames
	 * are created and the title reads "name(1/5)".
	 */
	private void initPrettyPic() {
		descTextView.setText(productName + "(" + 1 + "/" + productPics.size()
				+ ")");
		for (int i = 0; i < productPics.size(); i++) {
			mSwipeView.addView(new FrameLayout(this));
		}

		ImageView imageView = new ImageView(this);
		// The ProductPic is kept as the view's tag because imageViewSetImage and the click
		// listener both read it from there; the default drawable shows until the real picture is
		// set.
		imageView.setTag(productPics.get(0));
		imageView.setImageResource(R.drawable.pretty_big_default);
		// 添加图片的点击事件
		imageView.setOnClickListener(onClickListener);
		// 图片设置
		imageView = imageViewSetImage(imageView);
		((FrameLayout) mSwipeView.getChildContainer().getChildAt(0))
				.addView(imageView);

		// A second page is filled only when a second picture exists; a single picture leaves only
		// page 0.
		if (productPics.size() > 1) {
			imageView = new ImageView(this);
			imageView.setTag(productPics.get(1));
			imageView.setImageResource(R.drawable.pretty_big_default);
			imageView = imageViewSetImage(imageView);
			imageView.setOnClickListener(onClickListener);
			((FrameLayout) mSwipeView.getChildContainer().getChildAt(1))
					.addView(imageView);
		}

		final SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}

	/* 翻页时加载相邻页面的图片 */
	private class SwipeImageLoader implements OnPageChangedListener {
		/**
		 * Sets the title to the 1-based page number. Moving forward, it fills the page after
		 * newPage and clears the page before oldPage; moving back, it does the reverse. Going from
		 * page 2 to 3 of 6 loads page 4 and empties page 1, leaving 2, 3 and 4 filled. An
		 * unchanged page number takes the backward branch.
		 */
		@Override
		public void onPageChanged(int oldPage, int newPage) {
			// 改变画面上所加载的textView

			descTextView.setText(productName + "(" + (newPage + 1) + "/"
					+ productPics.size() + ")");

			// 如果页面是向后翻动
			if (newPage > oldPage) {

				// 当页面为最后页时，不需要向后加载了
				if (!(newPage == mSwipeView.getPageCount() - 1)) {
					// 页面加载
					ImageView imageView = new ImageView(
							PrettyPicLevel3Activity.this);
					// The last-page check above keeps newPage + 1 inside the list, and the page
					// index equals the picture index because one frame was added per picture.
					ProductPic picBean = productPics.get(newPage + 1);
					imageView.setTag(picBean);
					imageView.setImageResource(R.drawable.pretty_big_default);
					// 添加图片的点击事件
					imageView.setOnClickListener(onClickListener);

					// 图片设置
					imageView = imageViewSetImage(imageView);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							newPage + 1)).addView(imageView);
				}
				// 为了增加程序性能，可以将之前的页面释放掉
				if (!(oldPage == 0)) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							oldPage - 1)).removeAllViews();
				}
			} else {
				// 当页面为首页时，不需要向前加载了
				if (!(newPage == 0)) {
					ImageView imageView = new ImageView(
							PrettyPicLevel3Activity.this);
					// newPage - 1 is at least 0 because page 0 was excluded just above.
					ProductPic picBean = productPics.get(newPage - 1);
					imageView.setTag(picBean);
					imageView.setImageResource(R.drawable.pretty_big_default);
					// 添加图片的点击事件
					imageView.setOnClickListener(onClickListener);
					// 图片设置
					imageView = imageViewSetImage(imageView);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							newPage - 1)).addView(imageView);
				}
				// Leaving the last page means there is no page after it to clear.
				if (!(oldPage == mSwipeView.getPageCount() - 1)) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							oldPage + 1)).removeAllViews();
				}
			}

		}
	}



	/* 返回按钮与图片的点击事件 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves the back button and every picture; the tag of any view other
			// than the back button is read as a ProductPic.
			if (v.getId() == R.id.top_return_Button) {
				finish();
			} else {
				ProductPic picBean = (ProductPic) v.getTag();
				Intent intent = new Intent(PrettyPicLevel3Activity.this,
						PrettyPicBigImgActivity.class);
				// Passes on the url this screen received, not a per-picture value.
				intent.putExtra("url", url);
				intent.putExtra("picPath", picBean.getPic1Path());
				intent.putExtra("picUrl", picBean.getPic1Url());
				startActivity(intent);
			}
		}
	};

	// 为ImageView加载图片
	private ImageView imageViewSetImage(ImageView iv) {
		// The loader may return a view other than iv. That view is detached from any FrameLayout
		// parent, because the caller adds it to a page and addView rejects a view that already has
		// a parent. It also gets the click listener, since only iv had one. If the loader call
		// throws, iv is returned with its default drawable.
		ImageView ivBack = iv;
		try {
			ProductPic picBean = (ProductPic) iv.getTag();
			ivBack = ImageLoaderUtil.instance.setImageDrawableSaveNoCut(
					picBean.getPic1Path(), picBean.getPic1Url(), iv);
			if (ivBack != iv) {
				if (ivBack.getParent() != null) {
					((FrameLayout) ivBack.getParent()).removeView(ivBack);
				}
			}
			ivBack.setOnClickListener(onClickListener);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
		return ivBack;
	}
}
