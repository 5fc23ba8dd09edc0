/*
 * Shows a second-level product gallery for the category group passed as the "pid" intent extra: a
 * top bar with the current category's name and a shortened description, a swipeable area of
 * product images, and a bottom bar of category names. onCreate loads every category and its
 * product list once through PrettyPicServiceimpl and sizes the images from the screen. It builds
 * each category's SwipeView and PageControl only the first time that category is shown. Each swipe
 * page is a RelativeLayout holding either one big and up to five small images (first page) or up
 * to nine small ones. SwipeImageLoader fills the pages next to the current one as the user swipes
 * and empties pages further away, while tapping an image opens PrettyPicLevel3Activity and tapping
 * a category swaps the visible swipe view.
 */
package cn.galrinix.ui.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.common.util.ImageDispose;
import cn.galrinix.dataaccess.bean.CategoryBean;
import cn.galrinix.dataaccess.bean.ProductBean;
import cn.galrinix.service.product.PrettyPicServiceimpl;
import cn.galrinix.ui.component.CategoryView;
import cn.galrinix.ui.component.CategoryView.OnCategoryItemClickListener;
import cn.galrinix.ui.component.LoadingUI;
import cn.galrinix.util.Constants;
import cn.galrinix.util.FontUtil;
import cn.galrinix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;
import uk.co.jasonfry.android.tools.ui.SwipeView.OnPageChangedListener;

/**
 * 功能：漂亮画面二级页面  <br>
 */
public class PrettyPicLevel2Activity extends Activity {

	private ImageView backImageView;

	private LinearLayout swipeviewLayout;

	/**
	 * One page indicator per category, indexed the same way as categorys and mSwipeViews.
	 */
	private PageControl[] mPageControls;

	/**
	 * Set in initSwipeView before any SwipeImageLoader is attached, so the loader can rely on it
	 * being non-null.
	 */
	private LayoutInflater layoutInflater;

	private TextView titleTextView;

	private TextView descTextView;

	private RelativeLayout relativeLayout;

	private LinearLayout linearLayout;

	/**
	 * Tag that marks a page layout as the first page, which initPrettyPicImgs fills with the
	 * big-plus-five-smalls arrangement instead of the nine-small grid.
	 */
	private String indexTag = "index";

	/**
	 * Swipe views per category, created empty in initPrettyPic and filled on first display; a
	 * category's pages are kept when the user switches to another category.
	 */
	private SwipeView[] mSwipeViews;

	private LinearLayout.LayoutParams swipeviewLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	private LinearLayout.LayoutParams pagecontrolLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	private int pid;

	private int smallImgWidth;

	private int smallImgHeight;

	private int bigImgWidth;

	private int bigImgHeight;

	/**
	 * Horizontal and vertical spacing between images; these defaults are replaced in
	 * calculateImageSize.
	 */
	private int wGap = 20;

	private int hGap = 20;

	private String[] categoryItem;

	/**
	 * Position of the category currently on screen; initSwipeView, initPrettyPicImgs and the page
	 * loader all read it rather than taking it as a parameter.
	 */
	private int categoryIndex = 0;

	/**
	 * Parallel to categorys: entry i holds the products shown for category i, with the level-two
	 * product (if any) first.
	 */
	private List<List<ProductBean>> productLists;

	private CategoryView categoryView;

	private List<CategoryBean> categorys;

	private RelativeLayout contentRelativeLayout;

	private LoadingUI loadingUI;

	private RelativeLayout.LayoutParams pbLP;

	/**
	 * View ids for the up to nine image slots of one page; they only need to be unique within a
	 * single page layout, because the layout rules that reference them are resolved per
	 * RelativeLayout.
	 */
	private int[] imageId = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题

		// 屏幕保持为竖屏模式
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		try {
			setContentView(R.layout.pretty_pic_level_2);
			// Defaults to 0 when the extra is absent; it selects which categories the service
			// returns.
			pid = getIntent().getIntExtra("pid", 0);
			relativeLayout = (RelativeLayout) findViewById(R.id.app_top_bar);
			linearLayout = (LinearLayout) findViewById(R.id.pretty_pic_level_2_bottom_linearlayout);
			swipeviewLayout = (LinearLayout) findViewById(R.id.swipeview_layout);
			backImageView = (ImageView) findViewById(R.id.top_return_Button);
			backImageView.setOnClickListener(onClickListener);
			titleTextView = (TextView) findViewById(R.id.app_top_TextView);
			descTextView = (TextView) findViewById(R.id.desc_textView);

			descTextView.setText("产品");

			// 初始化漂亮画面
			initPrettyPic();

			// 初始化主界面底部类别
			initCategoryBottom();
		} catch (Exception e) {
			// Any failure during setup is only logged, leaving the activity on screen with
			// whatever was built so far.
			Log.e("prettypic", e.getMessage());
			FileLog.log("PrettyPicLevel2.onCreate  " + e.getMessage());
		}
	}

	/**
	 * 描述：初始化漂亮画面<br>
	 */
	private void initPrettyPic() {
		try {
			contentRelativeLayout = (RelativeLayout) findViewById(R.id.prtty_pic_level_2_content_relativelayout);

			loadingUI = new LoadingUI(this, "正在加载数据中,请稍等");

			pbLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);

			contentRelativeLayout.addView(loadingUI, pbLP);

			productLists = new ArrayList<List<ProductBean>>();

			PrettyPicServiceimpl prettyPicServiceimpl = new PrettyPicServiceimpl(
					this);
			categorys = prettyPicServiceimpl.getCategoryList(pid);

			// The first product of each list is the newest level-two product, so it becomes the
			// big image on page one and supplies the description text.
			for (int i = 0; i < categorys.size(); i++) {
				List<ProductBean> productList = new ArrayList<ProductBean>();
				// 获取该首ID中,最新产品上架产品信息
				ProductBean productBean = prettyPicServiceimpl.getLevelTwoProductBean(categorys.get(i)
						.getProductId());
				if (productBean != null)
					productList.add(productBean);
				productList.addAll(prettyPicServiceimpl.getProductList(
						categorys.get(i).getId(), categorys.get(i)
								.getProductId()));
				productLists.add(productList);
			}

			// 计算大小图片尺寸
			calculateImageSize();

			// Arrays are sized after categorys is loaded; both are indexed by category position.
			mSwipeViews = new SwipeView[categorys.size()];
			mPageControls = new PageControl[categorys.size()];

			swipeviewLayoutParams.topMargin = 15;
			swipeviewLayoutParams.weight = 2F;

			for (int i = 0; i < categorys.size(); i++) {
				mSwipeViews[i] = new SwipeView(this);
				mPageControls[i] = new PageControl(this);
				mPageControls[i].setGravity(Gravity.CENTER_HORIZONTAL);
			}

			// Builds and shows the first category; lastIndex is not read by initSwipeView.
			initSwipeView(0);

			contentRelativeLayout.removeView(loadingUI);
		} catch (Exception e) {
			FileLog.log("PrettyPicLevel2Activity.initPrettyPic  "
					+ e.getMessage());
		}
	}

	/**
	 * 描述：初始化漂亮画面滑动视图<br>
	 */
	private void initSwipeView(int lastIndex) {
		try {

			// 产品描述信息
			String desc = productLists.get(categoryIndex).get(0).getDesc();

			// Descriptions of 10 or more characters are cut to 8 plus an ellipsis, e.g. a
			// 12-character text shows its first 8 characters followed by "...".
			if (productLists.get(categoryIndex).get(0).getDesc().length() >= 10)
				desc = desc.substring(0, 8) + "...";

			descTextView.setText(desc);

			titleTextView.setText(categorys.get(categoryIndex).getName());

			// A missing page control means this category's swipe view has not been built yet;
			// setPageControl at the end of this block acts as the built flag, so later visits skip
			// straight to re-attaching the views.
			if (mSwipeViews[categoryIndex].getPageControl() == null) {

				int pageCount = calculateSwipeViewCount(productLists
						.get(categoryIndex));

				// Every page gets an empty FrameLayout so that page count and indicator are right;
				// only pages near the current one are given content.
				for (int i = 0; i < pageCount; i++) {
					mSwipeViews[categoryIndex].addView(new FrameLayout(this));
				}

				layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				RelativeLayout ppL2IndexView1 = (RelativeLayout) layoutInflater
						.inflate(R.layout.pretty_pic_level_2_view, null);
				ppL2IndexView1.setTag(indexTag);

				// Page 0 is filled now and, if present, page 1, matching the window the loader
				// keeps around the current page.
				initPrettyPicImgs(ppL2IndexView1, 0);

				((FrameLayout) mSwipeViews[categoryIndex].getChildContainer()
						.getChildAt(0)).addView(ppL2IndexView1);

				if (pageCount > 1) {
					RelativeLayout ppL2IndexView2 = (RelativeLayout) layoutInflater
							.inflate(R.layout.pretty_pic_level_2_view, null);

					initPrettyPicImgs(ppL2IndexView2, 1);
					((FrameLayout) mSwipeViews[categoryIndex]
							.getChildContainer().getChildAt(1))
							.addView(ppL2IndexView2);

				}

				SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader(
						mSwipeViews[categoryIndex]);

				mSwipeViews[categoryIndex]
						.setOnPageChangedListener(mSwipeImageLoader);

				mSwipeViews[categoryIndex]
						.setPageControl(mPageControls[categoryIndex]);
			}

			// Only the current category's swipe view and indicator are attached, which keeps
			// categoryIndex consistent with the swipe view whose listener fires.
			swipeviewLayout.removeAllViews();

			swipeviewLayout.addView(mSwipeViews[categoryIndex],
					swipeviewLayoutParams);
			swipeviewLayout.addView(mPageControls[categoryIndex],
					pagecontrolLayoutParams);
		} catch (Exception e) {
			FileLog.log("initSwipeView  " + e.getMessage());
		}
	}

	/**
	 * 描述：计算大小图片尺寸<br>
	 */
	private void calculateImageSize() {
		// 大小图片显示尺寸,间隔为小图片尺寸的四分之一
		smallImgWidth = Constants.SCREEN_WIDTH / 4;
		wGap = smallImgWidth / 4;
		// Small height is a quarter of the screen height left after the top bar, the bottom bar
		// and three lines of description text; the gaps are a quarter of the small size, so a
		// 480-pixel-wide screen gives small width 120, wGap 30 and big width 260.
		smallImgHeight = (Constants.SCREEN_HEIGHT
				- relativeLayout.getBackground().getIntrinsicHeight()
				- linearLayout.getBackground().getIntrinsicHeight() - FontUtil
				.getFontHeight(descTextView.getTextSize()) * 3) / 4;
		hGap = smallImgHeight / 4;
		// The big image spans two small images plus 20 pixels in each direction.
		bigImgWidth = smallImgWidth * 2 + 20;
		bigImgHeight = smallImgHeight * 2 + 20;

	}

	/**
	 * 描述：计算滑动页数<br>
	 */
	private int calculateSwipeViewCount(List<ProductBean> productBeans) {
		int result = 0;
		// Null or empty lists give zero pages.
		if (productBeans == null || productBeans.size() == 0)
			return result;

		int size = productBeans.size();

		// The first page holds 6 products and every later page 9, so 16 products give (16-6)/9+2 =
		// 3 pages holding 6, 9 and 1, while 15 give (15-6)/9+1 = 2.
		if (productBeans.size() <= 6) {
			result = 1;
		} else {
			if ((size - 6) % 9 == 0)
				result = (size - 6) / 9 + 1;
			else
				result = (size - 6) / 9 + 2;
		}
		return result;
	}

	/**
	 * 描述：初始化漂亮画面图片<br>
	 */
	private void initPrettyPicImgs(RelativeLayout relativeLayout, int page) {
		try {
			// Placeholder bitmaps, scaled to the big and small sizes, are shown until
			// imageViewSetImage supplies the product picture.
			Bitmap bigBitmap = ImageDispose.drawableToBitmap(getResources()
					.getDrawable(R.drawable.pretty_pic_product_big));

			bigBitmap = ImageDispose.zoomBitmap(bigBitmap, bigImgWidth,
					bigImgHeight);

			Bitmap smallBitmap = ImageDispose.drawableToBitmap(getResources()
					.getDrawable(R.drawable.pretty_pic_product_small));

			smallBitmap = ImageDispose.zoomBitmap(smallBitmap, smallImgWidth,
					smallImgHeight);

			if (relativeLayout.getTag() != null
					&& relativeLayout.getTag().equals(indexTag)) {
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
						bigImgWidth, bigImgHeight);

				ImageView iv = new ImageView(this);
				iv.setId(imageId[0]);
				iv.setImageBitmap(bigBitmap);
				// The tag must be set before imageViewSetImage, which reads the ProductBean from
				// it; the click handler reads it again later.
				iv.setTag(productLists.get(categoryIndex).get(0));
				iv = imageViewSetImage(iv);
				relativeLayout.addView(iv, lp1);

				int size = 0;
				// At most six products on the first page: the big one plus up to five small ones.
				if (productLists.get(categoryIndex).size() > 6)
					size = 6;
				else
					size = productLists.get(categoryIndex).size();
				for (int i = 1; i < size; i++) {
					// 即始化小尺寸图片
					RelativeLayout.LayoutParams lpSmall = new RelativeLayout.LayoutParams(
							smallImgWidth, smallImgHeight);

					ImageView iv1 = new ImageView(this);
					iv1.setImageBitmap(smallBitmap);
					iv1.setId(imageId[i]);
					iv1.setTag(productLists.get(categoryIndex).get(i));
					iv1 = imageViewSetImage(iv1);
					// Slots 1 and 2 stack to the right of the big image, slot 2 bottom-aligned
					// with it; slots 3 to 5 form a row below the big image, top-aligned with slot
					// 3.
					switch (i) {
					case 1:
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					case 2:
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_BOTTOM, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[1]);
						break;
					case 3:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[0]);
						lpSmall.setMargins(0, hGap, 0, 0);
						break;
					case 4:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_RIGHT, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
						break;
					case 5:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[4]);
						lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[2]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
						break;
					}

					relativeLayout.addView(iv1, lpSmall);
				}
			} else {
				int size = 0;
				// Later pages start at product (page-1)*9+6 and show up to nine; with 16 products
				// page 2 starts at index 15 and shows 1.
				if (productLists.get(categoryIndex).size()
						- ((page - 1) * 9 + 6) > 9)
					size = 9;
				else
					size = productLists.get(categoryIndex).size()
							- ((page - 1) * 9 + 6);
				for (int i = 0; i < size; i++) {
					RelativeLayout.LayoutParams lpSmall = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					ImageView iv = new ImageView(this);
					iv.setId(imageId[i]);
					iv.setTag(productLists.get(categoryIndex).get(
							(page - 1) * 9 + 6 + i));

					iv.setImageBitmap(smallBitmap);
					// Wrap-content sizing with adjusted bounds plus the max width and height keeps
					// each image within the small size while preserving its aspect ratio.
					iv.setAdjustViewBounds(true);
					iv = imageViewSetImage(iv);
					iv.setMaxWidth(smallImgWidth);
					iv.setMaxHeight(smallImgHeight);

					// Slots form a three-by-three grid filled row by row: slots 0 to 2 across the
					// top, 3 to 5 below with an hGap margin, 6 to 8 below those, each column
					// separated by wGap.
					switch (i) {
					case 0:
						lpSmall.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						break;
					case 1:
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					case 2:
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[1]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					case 3:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[0]);
						lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[0]);
						lpSmall.setMargins(0, hGap, 0, 0);
						break;
					case 4:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[1]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[3]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					case 5:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[2]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[4]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[3]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					case 6:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[3]);
						lpSmall.setMargins(0, hGap, 0, 0);
						break;
					case 7:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[4]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[6]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[6]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					case 8:
						lpSmall.addRule(RelativeLayout.BELOW, imageId[5]);
						lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[7]);
						lpSmall.addRule(RelativeLayout.ALIGN_TOP, imageId[6]);
						lpSmall.setMargins(wGap, 0, 0, 0);
						break;
					}
					relativeLayout.addView(iv, lpSmall);
				}
			}
		} catch (Exception e) {
			FileLog.log("initPrettyPicImgs " + e.getMessage());
		}
	}

	/**
	 * 描述：为ImageView 设置image <br>
	 */
	private ImageView imageViewSetImage(final ImageView iv) {
		ImageView ivBack = iv;
		try {
			// The product to show is taken from the view's tag, so callers must tag the view
			// first.
			final ProductBean productBean = (ProductBean) iv.getTag();

			ivBack = ImageLoaderUtil.instance.setImageDrawable(
					productBean.getPicPath(), productBean.getPic(), iv);

			// The loader may return a different ImageView; if that view still has a parent it is
			// detached first, because a view with a parent cannot be added to the new page layout.
			if (ivBack != iv) {
				if (ivBack.getParent() != null)
					((RelativeLayout) ivBack.getParent()).removeView(ivBack);
			}

			ivBack.setOnClickListener(onClickListener);
		} catch (Exception e) {
			Log.e("prettypic", e.getMessage());
		}
		// On failure the original view is returned, possibly without a click listener.
		return ivBack;
	}

	/**
	 * 描述：初始化主界面底部类别<br>
	 */
	private void initCategoryBottom() {
		// Needs categorys from initPrettyPic, so it must run after it; the bar's item order
		// matches the category indexes used elsewhere.
		categoryItem = new String[categorys.size()];
		for (int i = 0; i < categorys.size(); i++) {
			categoryItem[i] = categorys.get(i).getName();
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		layoutParams.gravity = Gravity.CENTER;

		categoryView = new CategoryView(this, categoryItem, onCategoryItemClickListener);

		categoryView.setBackgroundResource(R.drawable.catetory_bottom);
		linearLayout.addView(categoryView, layoutParams);
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The back button closes the activity; every other view using this listener is a
			// product image carrying its ProductBean as tag.
			if (v.getId() == R.id.top_return_Button) {
				finish();
			} else {
				ProductBean productBean = (ProductBean) v.getTag();

				Intent intent = new Intent(
						PrettyPicLevel2Activity.this,
						PrettyPicLevel3Activity.class);

				// Name, id and url of the tapped product are passed to the third-level page.
				intent.putExtra("productName", productBean.getName());
				intent.putExtra("productId", productBean.getId());
				intent.putExtra("url", productBean.getUrl());
				startActivity(intent);
			}
		}
	};

	private OnCategoryItemClickListener onCategoryItemClickListener = new OnCategoryItemClickListener() {
		@Override
		public void onItemClick(int index) {
			// Tapping the category already shown does nothing; otherwise categoryIndex must change
			// before initSwipeView, which reads it.
			if (categoryIndex != index) {
				int lastIndex = categoryIndex;
				categoryIndex = index;

				// 设置滑动视图显示Index
				initSwipeView(lastIndex);
			}
		}
	};

	/**
	 * 描述：翻页时加载相邻页面的图片，并释放远离当前页的页面<br>
	 */
	private class SwipeImageLoader implements OnPageChangedListener {
		/**
		 * Swipe view this loader fills; the products come from categoryIndex, which matches this
		 * view while it is the attached one.
		 */
		private SwipeView swipeView;

		public SwipeImageLoader(SwipeView swipeView) {
			this.swipeView = swipeView;
		}

		@Override
		public void onPageChanged(int oldPage, int newPage) {

			// 页数增加.
			if (newPage > oldPage) {

				// Moving forward fills the next page unless the new page is the last, and empties
				// the page two behind; with four pages, going from 1 to 2 fills page 3 and clears
				// page 0.
				if (newPage != swipeView.getPageCount() - 1) {
					RelativeLayout r = (RelativeLayout) layoutInflater
							.inflate(R.layout.pretty_pic_level_2_view, null);
					initPrettyPicImgs(r, newPage + 1);
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							newPage + 1)).addView(r);
				}

				if (oldPage != 0) {
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							oldPage - 1)).removeAllViews();
				}
			} else {
				// Moving back fills the previous page and empties the page two ahead; when the
				// previous page is page 0 it is tagged so it gets the first-page layout. Going
				// from 2 to 1 fills page 0 and clears page 3.
				if (newPage != 0) {
					RelativeLayout r = (RelativeLayout) layoutInflater
							.inflate(R.layout.pretty_pic_level_2_view, null);
					if (newPage == 1)
						r.setTag(indexTag);
					initPrettyPicImgs(r, newPage - 1);
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							newPage - 1)).addView(r);
				}

				if (oldPage != swipeView.getPageCount() - 1) {
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							oldPage + 1)).removeAllViews();
				}
			}

		}
	}
}
