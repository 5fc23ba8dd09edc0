/*
 * Shows a level-two product gallery. onCreate reads the intent extras, initPrettyPic loads product
 * lists through PrettyPicServiceimpl and sizes the thumbnails, and initSwipeView lays the first
 * list out across swipeable pages. Page 0 holds one big image plus up to five small ones, and each
 * later page holds a grid of up to nine. SwipeImageLoader keeps only the current page and its
 * neighbours populated, building the page ahead and emptying the page two steps behind. Tapping a
 * product image opens PrettyPicLevel3Activity with that product's name, id and url, and the top
 * return button finishes the activity.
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
import cn.galrinix.ui.component.LoadingUI;
import cn.galrinix.util.Constants;
import cn.galrinix.util.FontUtil;
import cn.galrinix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;
import uk.co.jasonfry.android.tools.ui.SwipeView.OnPageChangedListener;

public class PrettyPicLevel2NoBottomActivity extends Activity {
	private RelativeLayout relativeLayout;
	private RelativeLayout contentRelativeLayout;
	private TextView titleTextView;
	private TextView descTextView;
	private ImageView backImageView;
	private LayoutInflater layoutInflater;
	private SwipeView mSwipeView;
	/**
	 * Tag value that marks a page view as the index page; initPrettyPicImgs checks it to choose
	 * the big-plus-small layout over the nine-cell grid.
	 */
	private String indexTag = "index";
	private PageControl mPageControl;
	private LoadingUI loadingUI;
	private LinearLayout.LayoutParams swipeviewLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams pagecontrolLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private RelativeLayout.LayoutParams pbLP;
	/**
	 * Both gaps start at 20, but calculateImageSize overwrites them with a quarter of the small
	 * image width and height.
	 */
	private int wGap = 20;
	private int hGap = 20;
	private int smallImgWidth;
	private int smallImgHeight;
	private int bigImgWidth;
	private int bigImgHeight;
	private LinearLayout linearLayout;
	private LinearLayout swipeviewLayout;
	/**
	 * Loading mode read from the intent: 0 builds one list for productId, and any other value
	 * builds one list per category of pid.
	 */
	private int type = 0;

	private String[] categoryItem;
	private CategoryView categoryView;
	/**
	 * Holds one product list per loaded source; only the list at index 0 is paged and displayed by
	 * the code here.
	 */
	private List<List<ProductBean>> productLists;
	private List<CategoryBean> categorys;

	/**
	 * View ids 1 to 9 for the image slots of a page. RelativeLayout rules refer to siblings by
	 * these ids, and every page can reuse them because each page is its own RelativeLayout.
	 */
	private int[] imageId = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	private int pid;
	private int productId;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Any failure during setup, including layout inflation, is only logged, so the screen may
		// stay partly built instead of crashing.
		try {
			setContentView(R.layout.pretty_pic_level_2_no_bottom);
			Intent intent = getIntent();
			// Missing int extras default to 0, and a missing title stays null.
			pid = intent.getIntExtra("pid", 0);
			type = intent.getIntExtra("type", 0);
			productId = intent.getIntExtra("productId", 0);
			title = intent.getStringExtra("title");
			relativeLayout = (RelativeLayout) findViewById(R.id.app_top_bar);
			linearLayout = (LinearLayout) findViewById(R.id.pretty_pic_level_2_bottom_linearlayout);
			swipeviewLayout = (LinearLayout) findViewById(R.id.swipeview_layout);
			backImageView = (ImageView) findViewById(R.id.top_return_Button);
			backImageView.setOnClickListener(onClickListener);
			titleTextView = (TextView) findViewById(R.id.app_top_TextView);
			descTextView = (TextView) findViewById(R.id.desc_textView);
			// Placeholder text; initSwipeView replaces it with the first product's shortened
			// description.
			descTextView.setText("产品");
			initPrettyPic();

		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
			FileLog.log("PrettyPicLevel2.onCreate  " + e.getMessage());
		}
	}

	private void initPrettyPic() {
		try {

			contentRelativeLayout = (RelativeLayout) findViewById(R.id.prtty_pic_level_2_content_relativelayout);
			loadingUI = new LoadingUI(this, "正在加载数据中,请稍等");
			pbLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The loading view stays centred while data loads on this thread. It is removed once
			// the swipe view is built or an error is caught.
			contentRelativeLayout.addView(loadingUI, pbLP);
			productLists = new ArrayList<List<ProductBean>>();
			PrettyPicServiceimpl prettyPicServiceimpl = new PrettyPicServiceimpl(
					this);
			// For type 0, the level-two product of productId comes first when present, so it
			// becomes the big image on the index page. The products from getProductList(pid,
			// productId) follow it.
			if (type == 0) {
				List<ProductBean> productList = new ArrayList<ProductBean>();
				ProductBean productBean = prettyPicServiceimpl
						.getLevelTwoProductBean(productId);
				if (productBean != null) {
					productList.add(productBean);
				}
				productList
						.addAll(prettyPicServiceimpl.getProductList(pid,
								productId));
				productLists.add(productList);

			} else {
				// get(0) throws on an empty category list, which sends control to the catch below.
				categorys = prettyPicServiceimpl
						.getCategoryList(pid);
				title = categorys.get(0).getName();
				for (int i = 0; i < categorys.size(); i++) {
					// Each iteration overwrites title, so after the loop it holds the last
					// category's name, and initSwipeView shows that name in the top bar.
					title = categorys.get(i).getName();
					List<ProductBean> productList = new ArrayList<ProductBean>();
					ProductBean productBean = prettyPicServiceimpl
							.getLevelTwoProductBean(categorys.get(i)
									.getProductId());
					if (productBean != null) {
						productList.add(productBean);
					}
					productList
							.addAll(prettyPicServiceimpl.getProductList(
									categorys.get(i).getId(),
									categorys.get(i).getProductId()));
					productLists.add(productList);
				}
			}

			// Must run before initSwipeView, because the bitmaps and layout params built for each
			// page use the sizes set here.
			calculateImageSize();
			mSwipeView = new SwipeView(this);
			mPageControl = new PageControl(this);
			mPageControl.setGravity(Gravity.CENTER_HORIZONTAL);
			swipeviewLayoutParams.topMargin = 15;
			swipeviewLayoutParams.weight = 2;
			initSwipeView();
			contentRelativeLayout.removeView(loadingUI);

		} catch (Exception e) {
			// 出错时也去掉加载提示
			contentRelativeLayout.removeView(loadingUI);
			FileLog.log("PrettyPicLevel2Activity.initPrettyPic  "
					+ e.getMessage());
		}

	}

	private void initSwipeView() {
		try {
			// Throws when the first list is empty; the catch logs it and no pages are added.
			String desc = productLists.get(0).get(0).getDesc();
			// Descriptions of 10 or more characters are cut to 8 plus an ellipsis, so 12
			// characters become 8 and "...". A 9-character description stays whole.
			if (desc.length() >= 10) {
				desc = desc.substring(0, 8) + "...";
			}
			descTextView.setText(desc);
			titleTextView.setText(title);
			// The page control is attached only at the end of this block, so a null page control
			// means the pages are not built yet and this setup runs once.
			if (mSwipeView.getPageControl() == null) {
				int pageCount = calculateSwipeViewCount(productLists.get(0));
				// Every page starts as an empty FrameLayout, and content is added only to pages
				// near the current one.
				for (int i = 0; i < pageCount; i++) {
					mSwipeView.addView(new FrameLayout(this));

				}
				layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout ppL2IndexView1 = (RelativeLayout) layoutInflater
						.inflate(R.layout.pretty_pic_level_2_view,
								null);
				// Only page 0 gets the index tag, which gives it the big-image layout.
				ppL2IndexView1.setTag(indexTag);
				initPrettyPicImgs(ppL2IndexView1, 0);
				((FrameLayout) mSwipeView.getChildContainer()
						.getChildAt(0)).addView(ppL2IndexView1);
				// Page 1 is filled in advance so it is ready for the first swipe; with a single
				// page nothing more is built.
				if (pageCount > 1) {
					RelativeLayout ppL2IndexView2 = (RelativeLayout) layoutInflater
							.inflate(R.layout.pretty_pic_level_2_view,
									null);
					initPrettyPicImgs(ppL2IndexView2, 1);
					((FrameLayout) mSwipeView.getChildContainer()
							.getChildAt(1)).addView(ppL2IndexView2);
				}
				SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader(
						mSwipeView);
				mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
				mSwipeView.setPageControl(mPageControl);
			}
			// Clearing first keeps the container from holding the swipe view and page control
			// twice if this runs again.
			swipeviewLayout.removeAllViews();
			swipeviewLayout.addView(mSwipeView, swipeviewLayoutParams);
			swipeviewLayout.addView(mPageControl, pagecontrolLayoutParams);
		} catch (Exception e) {
			FileLog.log("initSwipeView  " + e.getMessage());
		}
	}

	private void calculateImageSize() {
		// 设置显示出来的图片大小尺寸
		smallImgWidth = Constants.SCREEN_WIDTH / 4;
		wGap = smallImgWidth / 4;
		// Takes the height left after the top bar's background and three lines of description
		// text, and splits it in four.
		smallImgHeight = (Constants.SCREEN_HEIGHT
				- relativeLayout.getBackground().getIntrinsicHeight() - FontUtil
				.getFontHeight(descTextView.getTextSize()) * 3) / 4;
		hGap = smallImgHeight / 4;
		// The big image spans two small ones plus 20 pixels. The two small images stacked beside
		// it, one top-aligned and one bottom-aligned, therefore leave a 20-pixel gap between them.
		bigImgWidth = smallImgWidth * 2 + 20;
		bigImgHeight = smallImgHeight * 2 + 20;
	}

	/**
	 * Returns 0 for a null or empty list and 1 for up to six products, which fit on the index
	 * page. Longer lists get the index page plus one page per nine remaining products, rounded up.
	 * Example: 15 products give (15-6)/9+1 = 2 pages, and 16 give 10/9+2 = 3 pages holding 6, 9
	 * and 1.
	 */
	private int calculateSwipeViewCount(List<ProductBean> productList) {
		int result = 0;
		if (productList != null) {
			if (productList.size() != 0) {
				int productCount = productList.size();
				if (productList.size() <= 6) {
					result = 1;
				} else {
					if ((productCount - 6) % 9 == 0) {
						result = (productCount - 6) / 9 + 1;
					} else {
						result = (productCount - 6) / 9 + 2;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Builds the images of one page into r from productLists.get(0). The page number is used only
	 * on non-index pages, to find the first product. Both placeholder bitmaps are scaled anew on
	 * each call.
	 */
	private void initPrettyPicImgs(RelativeLayout r, int page) {
		try {

			Bitmap bigBitmap = ImageDispose
					.drawableToBitmap(getResources().getDrawable(
							R.drawable.pretty_pic_product_big));
			bigBitmap = ImageDispose.zoomBitmap(bigBitmap, bigImgWidth,
					bigImgHeight);

			Bitmap smallBitmap = ImageDispose
					.drawableToBitmap(getResources().getDrawable(
							R.drawable.pretty_pic_product_small));
			smallBitmap = ImageDispose.zoomBitmap(smallBitmap, smallImgWidth,
					smallImgHeight);
			// The tag, not the page number, decides the layout, so callers must tag page 0's view
			// with indexTag.
			if (r.getTag() != null && r.getTag().equals(indexTag)) {
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
						bigImgWidth, bigImgHeight);

				ImageView iv = new ImageView(this);
				// The big image shows product 0 and anchors the rules of the small images.
				iv.setId(imageId[0]);

				iv.setImageBitmap(bigBitmap);
				iv.setTag(productLists.get(0).get(0));

				iv = imageViewSetImage(iv);
				r.addView(iv, lp1);
				// At most five small images follow the big one, showing products 1 to 5.
				int size = productLists.get(0).size() > 6 ? 6 : productLists
						.get(0).size();
				for (int i = 1; i < size; i++) {

					RelativeLayout.LayoutParams lpSmall = new RelativeLayout.LayoutParams(
							smallImgWidth, smallImgHeight);
					ImageView iv1 = new ImageView(this);
					iv1.setImageBitmap(smallBitmap);
					iv1.setId(imageId[i]);
					iv1.setTag(productLists.get(0).get(i));
					iv1 = imageViewSetImage(iv1);
					// Small images 1 and 2 sit right of the big image, 1 at its top and 2 at its
					// bottom. Images 3 to 5 share a row below it, aligned to the top of 3, with 5
					// in the column of 1 and 2.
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

					r.addView(iv1, lpSmall);
				}
			} else {

				// Page n (n >= 1) starts at product (n-1)*9+6, so page 2 starts at index 15. size is
				// the rest of the list from there, capped at 9.
				int size = productLists.get(0).size()
						- ((page - 1) * 9 + 6) > 9 ? 9 : productLists.get(0)
						.size()
						- ((page - 1) * 9 + 6);
				// Cells fill a three-by-three grid in reading order. Cells 0 to 2 run across the
				// top, 3 to 5 align to the top of 3, and 6 to 8 align to the top of 6, with wGap
				// between columns and hGap between rows.
				for (int i = 0; i < size; i++) {
					RelativeLayout.LayoutParams lpSmall = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView iv = new ImageView(this);
					iv.setId(imageId[i]);
					// Example: on page 1, cell i shows product 6 + i.
					iv.setTag(productLists.get(0).get((page - 1) * 9
							+ 6 + i));
					iv.setImageBitmap(smallBitmap);
					// Unlike the index page, grid images are sized by their content and capped at
					// the small image size.
					iv.setAdjustViewBounds(true);
					iv = imageViewSetImage(iv);
					iv.setMaxWidth(smallImgWidth);
					iv.setMaxHeight(smallImgHeight);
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

					r.addView(iv, lpSmall);

				}
			}
		} catch (Exception e) {
			FileLog.log("initPrettyPicImgs " + e.getMessage());

		}

	}

	/**
	 * Passes the view to ImageLoaderUtil with the picture path and name from its ProductBean tag.
	 * It returns the view the loader gives back, which may differ from iv.
	 */
	private ImageView imageViewSetImage(ImageView iv) {
		ProductBean pb = null;
		ImageView ivBack = iv;
		try {
			pb =  (ProductBean)iv.getTag();
			ivBack = ImageLoaderUtil.instance
					.setImageDrawable(pb.getPicPath(), pb.getPic(), iv);
			// A returned view other than iv may still be attached to another page, so it is
			// detached before the caller adds it to r.
			if (ivBack != iv) {

				if (ivBack.getParent() != null) {
					((RelativeLayout) ivBack.getParent()).removeView(ivBack);
				}
			}
			ivBack.setOnClickListener(onClickListener);
		} catch (Exception e) {
			// When an exception occurs before the listener is set, the returned view has no click
			// handler.
			Log.e("yunlai", e.getMessage());
		}
		return ivBack;
	}

	private OnClickListener onClickListener = new OnClickListener() {

		public void onClick(View v) {
		
			if (v.getId() == R.id.top_return_Button) {
				PrettyPicLevel2NoBottomActivity.this.finish();
			} else {
				// Every view other than the return button is expected to carry its ProductBean as
				// its tag, as set in initPrettyPicImgs.
				ProductBean pb = (ProductBean) v.getTag();
				Intent productInfoIntent = new Intent(
						PrettyPicLevel2NoBottomActivity.this,
						PrettyPicLevel3Activity.class);
				productInfoIntent.putExtra("productName", pb.getName());
				productInfoIntent.putExtra("productId", pb.getId());
				productInfoIntent.putExtra("url",
						pb.getUrl());
				startActivity(productInfoIntent);
			}
		}
	};

	/**
	 * Keeps at most the current page and its neighbours populated, building and freeing page
	 * contents as the user swipes.
	 */
	private class SwipeImageLoader implements OnPageChangedListener {

		private SwipeView swipeView;

		public SwipeImageLoader(SwipeView swipeView) {
			this.swipeView = swipeView;
		}

		public void onPageChanged(int oldPage, int newPage) {

			// Moves are taken as one page at a time. Moving forward fills the page after newPage
			// and empties the page before oldPage, so 2 to 3 builds page 4 and clears page 1.
			if (newPage > oldPage) {

				if (newPage != swipeView.getPageCount() - 1) {
					RelativeLayout r = (RelativeLayout) layoutInflater
							.inflate(R.layout.pretty_pic_level_2_view,
									null);

					initPrettyPicImgs(r, newPage + 1);
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							newPage + 1)).addView(r);
				}
				if (oldPage != 0) {
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							oldPage - 1)).removeAllViews();
				}
			} else {
				if (newPage != 0) {
					RelativeLayout r = (RelativeLayout) layoutInflater
							.inflate(R.layout.pretty_pic_level_2_view,
									null);
					// Page 0 must carry the index tag again when rebuilt, so it gets the big-image
					// layout.
					if (newPage == 1) {
						r.setTag(indexTag);
					}
					initPrettyPicImgs(r, newPage - 1);
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							newPage - 1)).addView(r);
				}

				// Moving back empties the page after oldPage, so 3 to 2 builds page 1 and clears
				// page 4.
				if (oldPage != swipeView.getPageCount() - 1) {
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							oldPage + 1)).removeAllViews();
				}
			}
		}
	}

}
