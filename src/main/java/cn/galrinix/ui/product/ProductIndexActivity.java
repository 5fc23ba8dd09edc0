/*
 * Builds a product screen with up to four sections: a swipeable set of top-level categories, a
 * video list, paged wallpaper thumbnails and a full-view section. A RadioGroup stands in for the
 * TabHost's tab bar. Checking a button switches the TabHost by tag, builds that section the first
 * time (the null test on one of its view fields decides), and hides the other sections. Category
 * and wallpaper data arrive through NetDataLoader callbacks, while video and full-view entries are
 * read from Constants lists and asset files. Each swipe view gets one empty FrameLayout per page,
 * and only pages near the visible one are filled. A page-change listener fills the next neighbour
 * and empties the page two steps back. When the full-view list has exactly one entry, its frame
 * sequence is decoded into memory and horizontal drags step through it via onTouchEvent.
 */
package cn.galrinix.ui.product;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galrinix.R;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.common.util.ImageDispose;
import cn.galrinix.common.util.ImageUtil;
import cn.galrinix.dataaccess.bean.CategoryBean;
import cn.galrinix.dataaccess.bean.FullViewBean;
import cn.galrinix.dataaccess.bean.PartInfoBean;
import cn.galrinix.dataaccess.bean.VideoBean;
import cn.galrinix.dataaccess.bean.VideoInfoBean;
import cn.galrinix.dataaccess.bean.WallpaperBean;
import cn.galrinix.service.BaseService;
import cn.galrinix.service.product.PrettyPicServiceimpl;
import cn.galrinix.service.product.WallpaperServiceimpl;
import cn.galrinix.ui.component.LoadingUI;
import cn.galrinix.util.Constants;
import cn.galrinix.util.FontUtil;
import cn.galrinix.util.ImageLoaderUtil;
import cn.galrinix.util.NetDataLoader;
import cn.galrinix.util.NetDataLoader.DataCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;
import uk.co.jasonfry.android.tools.ui.SwipeView.OnPageChangedListener;

/**
 * The activity also serves as the RadioGroup's checked-change listener, which is how tab switching
 * reaches onCheckedChanged.
 */
public class ProductIndexActivity extends Activity implements OnClickListener, OnCheckedChangeListener {

    private TabHost productTabHost;
    private RelativeLayout mainRelativeLayout;
    private LinearLayout tabRadioGroupLinearLayout;
    private RadioGroup productTabRadioGroup;
    /**
     * These four ids are set on the radio buttons in initTab and matched in onCheckedChanged. They
     * must stay distinct, because one switch uses them both to pick icons and to pick tab content.
     */
    private final int tab_pretty_id = 0;
    private final int tab_video_id = 1;
    private final int tab_wallpaper_id = 2;
    private final int tab_full_view_id = 3;
    
    private LoadingUI prettyLoadingUI;
    private LoadingUI videoLoadingUI;
    private LoadingUI wallpaperLoadingUI;
    private LoadingUI fullviewLoadingUI;
    /**
     * Created in onCreate before initTab runs, because initTab can reach initPrettyPic, which
     * calls loadData on it.
     */
    private NetDataLoader netDataLoader;
    /**
     * Layout rule that centres a loading view in its parent. initPrettyPic creates it and
     * initVideoList and initWallpaperView reuse it, so those two rely on the pretty section having
     * been built first. initFullView replaces it with a new instance.
     */
    private RelativeLayout.LayoutParams pbLP;
    
    // 一级分类对象
    private List<CategoryBean> categoryList;
    
    // 美图滚动控件
    private SwipeView prettyPicSwipeView;
    // 美图父布局
    private RelativeLayout prettyPiclLayout;
    
    
    // 视频List
    private RelativeLayout videoLayout;
    /**
     * The video tab is built only while this is null, so it is assigned at the start of
     * initVideoList.
     */
    private ListView videoListView;
    private List<VideoBean> videolist;
    
    // 壁纸滚动控件
    private SwipeView wallpaperSwipeView;
    // 壁纸滚动父布局
    private RelativeLayout wallpaperLayout;
    // 壁纸第二级分类 要遍历展示的图片的List
    private List<WallpaperBean> wallpaperlist;
    
    // 巨屏滚动控件
    private SwipeView fullviewSwipeView;
    // 巨屏父布局
    private RelativeLayout fullViewLayout;    
    
    

    // 布局加载器  
    private LayoutInflater layoutInflater;
    
    private LinearLayout fullViewLinearLayout;
    private FrameLayout tabContentLayout;
    /**
     * Decoded frames of the single full-view sequence. Index i holds the asset numbered i + 1, and
     * a frame that failed to load stays null.
     */
    private Bitmap[] imgArray;
    Bitmap[] images;
    ProgressDialog progressDialog;
    
    /**
     * Frame index where the current drag started. onDown copies tmpCurrentImgId into it, so each
     * new drag continues from the last frame shown.
     */
    private int currentImgId = 0;  // 当前图片id
    private int tmpCurrentImgId; // 当前临时图片id
    /**
     * Signed number of frame steps in the current drag, computed in onScroll.
     */
    private int distance  = 0 ;  // 当前移动距离
    private String imgName = ""; // 图片名称
    /**
     * Default frame count, replaced by the bean's count in initFullView. onScroll also uses it as
     * the modulus that wraps frame indices.
     */
    private int imgCount = 36;
    private String extName = "";

    /**
     * Horizontal and vertical gaps between wallpaper thumbnails, both set by calculateImageSize
     * before any grid page is built.
     */
    private int wGap;
    private int hGap;
    /**
     * View ids for the nine grid cells. The RelativeLayout rules in initWallpaperImgs position
     * each cell by referring to its neighbours' ids, and the array length caps a page at nine
     * cells.
     */
    private int[] imageId = {
      1, 2, 3, 4 , 5, 6, 7, 8, 9  
    };
    private int smallImgWidth;
    private int smallImgHeight;
    
    /**
     * Drag pixels per frame step, worked out as screen width divided by frame count; for example,
     * 480 / 36 gives 13 in integer division.
     */
    private int averageDistance; // 平均移动单位像素距离
    private int screenWidth; // 当前手机屏幕宽度
    private int scrollCount; // 滚动总图片数
    /**
     * Created only in the single-entry full-view branch. onTouchEvent forwards events only when
     * this is non-null.
     */
    private GestureDetector detector;
    private ViewFlipper fullViewFlipper;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, otherwise the window feature
        // cannot be applied.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // Any exception during setup is written to FileLog, and the activity keeps whatever views
        // were built before the failure.
        try {
            setContentView(R.layout.product_index);
            
            this.mainRelativeLayout = (RelativeLayout) findViewById(R.id.product_relativeLayout);
            this.tabRadioGroupLinearLayout = (LinearLayout) findViewById(R.id.radio_group_LinearLayout);
            this.productTabRadioGroup = (RadioGroup) findViewById(R.id.tab_RadioGroup);
            this.fullViewLinearLayout = (LinearLayout) findViewById(R.id.full_view_LinearLayout);
            this.productTabHost = (TabHost) findViewById(R.id.product_TabHost);
           
            netDataLoader = new NetDataLoader();
            // initTab registers the checked-change listener and checks the pretty tab, which
            // builds the first section. initTabContent then calls setup and adds the four tab
            // specs.
            initTab(); 
            initTabContent();
        } catch (Exception e) {
            FileLog.log("ProductIndexActivity.onCreate " + e.getMessage());
        }
    }
    
    /**
     * With exactly one product part, shows a plain "产品" label instead of buttons and builds the
     * category section directly. Otherwise, adds one icon radio button for each recognised part
     * name, in list order. Recognised names are "beauty", "video", "wallpaper" and "solid"; null
     * or other names add nothing.
     */
    private void initTab() {
        try {
            productTabRadioGroup.setOnCheckedChangeListener(this);
            // In this branch the RadioGroup stays empty, so the icon loop in onCheckedChanged has
            // nothing to update.
            if (Constants.PRODUCT_PART_LIST.size() == 1) {
                LinearLayout.LayoutParams lp = 
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                
                TextView tv = new TextView(this);
                tv.setTextSize(18);
                tv.setTextColor(Color.WHITE);
                tv.setText("产品");
                tabRadioGroupLinearLayout.addView(tv, lp);
                
                productTabHost.setCurrentTabByTag("tab1");               
                // The null test keeps the category section from being built a second time when the
                // check at the end of this method also asks for it.
                if (prettyPicSwipeView == null) {
                    initPrettyPic();
                }
                
            } else {
                // Each recognised name adds its button, so a repeated name in the list adds a
                // second button with the same id.
                for (int i = 0; i < Constants.PRODUCT_PART_LIST.size(); i++) {
                    PartInfoBean partInfoBean = Constants.PRODUCT_PART_LIST.get(i);
                    
                    if (partInfoBean.getName() != null && partInfoBean.getName().equals("beauty")) {
                        RadioButton rb = new RadioButton(this);
                        setTabBtn(rb);
                        rb.setId(tab_pretty_id);
                        rb.setBackgroundResource(R.drawable.pretty_pic_icon);
                        productTabRadioGroup.addView(rb);
                    } else if (partInfoBean.getName() != null && partInfoBean.getName().equals("video")) {
                        RadioButton rb = new RadioButton(this);
                        setTabBtn(rb);
                        rb.setId(tab_video_id);
                        rb.setBackgroundResource(R.drawable.video_icon);
                        productTabRadioGroup.addView(rb);
                    } else if (partInfoBean.getName() != null && partInfoBean.getName().equals("wallpaper")) {
                        RadioButton rb = new RadioButton(this);
                        setTabBtn(rb);
                        rb.setId(tab_wallpaper_id);
                        rb.setBackgroundResource(R.drawable.wallpaper_icon);
                        productTabRadioGroup.addView(rb);
                    } else if (partInfoBean.getName() != null && partInfoBean.getName().equals("solid")) {
                        RadioButton rb = new RadioButton(this);
                        setTabBtn(rb);
                        rb.setId(tab_full_view_id);
                        rb.setBackgroundResource(R.drawable.full_view_icon);
                        productTabRadioGroup.addView(rb);
                    }
                }
                
            }
    
            // Checking the pretty id fires onCheckedChanged, which sets the button icons and
            // builds the category section if it does not exist yet.
            productTabRadioGroup.check(tab_pretty_id);
        } catch (Exception e) {
            FileLog.log("ProductIndexActivity.initTab " + e.getMessage());
        }
         
    }
    
    private void initTabContent() {
        // A TabHost found by id, rather than one owned by a TabActivity, needs setup() before
        // addTab.
        productTabHost.setup();
        
        // The tags tab1 to tab4 are the keys that onCheckedChanged and onTouchEvent use.
        // Indicators are empty because the RadioGroup acts as the visible tab bar.
        productTabHost.addTab(productTabHost.newTabSpec("tab1")
                .setContent(R.id.pretty_pic_LinearLayout)
                .setIndicator(""));

        productTabHost.addTab(productTabHost.newTabSpec("tab2")
                .setContent(R.id.video_LinearLayout)
                .setIndicator(""));

        productTabHost.addTab(productTabHost.newTabSpec("tab3")
                .setContent(R.id.wallpaper_LinearLayout)
                .setIndicator(""));

        productTabHost.addTab(productTabHost.newTabSpec("tab4")
                .setContent(R.id.full_view_LinearLayout)
                .setIndicator(""));
        
    }
    
    /**
     * 初始化一级分类
     */
    private void initPrettyPic() {
        // Shows a centred loading view, then asks the pretty-picture service for categories in the
        // background. The callback fills the swipe view.
        this.prettyPiclLayout = (RelativeLayout)findViewById(R.id.pretty_pic_RelativeLayout);
        this.prettyLoadingUI = new LoadingUI(ProductIndexActivity.this, "正在加载数据中,请稍等");
        this.pbLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        this.pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.prettyPiclLayout.addView(prettyLoadingUI, pbLP);
        
        PageControl mPageControl = (PageControl)findViewById(R.id.pretty_pic_index_page_control);
        // Once this field is non-null, onCheckedChanged no longer calls this method.
        this.prettyPicSwipeView = (SwipeView)findViewById(R.id.pretty_pic_index_swipe_view);

        DataCallback dataCallback = new DataCallback() {

            @Override
            public void dataLoaded(BaseService baseService) {
                PrettyPicServiceimpl prettyPicServiceimpl = (PrettyPicServiceimpl)baseService;
                
                // Asks for the category list with id 0. The click listener calls the same method
                // with a tapped category's id and routes on the size of the result.
                categoryList = prettyPicServiceimpl.getCategoryList(0);
                
                // A null or empty result leaves the swipe view without pages. The loading view is
                // still removed below.
                if (categoryList != null && categoryList.size() > 0) {
                    // Adds one empty frame per category so the page count matches the list. Images
                    // are attached only to pages near the visible one.
                    for (int i = 0; i < categoryList.size(); i++) {
                        FrameLayout fl = new FrameLayout(ProductIndexActivity.this);
                        prettyPicSwipeView.addView(fl);
                    }
                    
                    // Only pages 0 and 1 get images now. SwipeImageLoader fills later pages as the
                    // user swipes.
                    initCategoryDrawble(categoryList.get(0));
                    ((FrameLayout)prettyPicSwipeView.getChildContainer().getChildAt(0)).addView(categoryList.get(0).getIv());
                    
                    if (categoryList.size() > 1) {
                        initCategoryDrawble(categoryList.get(1));
                        ((FrameLayout)prettyPicSwipeView.getChildContainer().getChildAt(1)).addView(categoryList.get(1).getIv());
                    }
                    
                    prettyPicSwipeView.setPageControl(mPageControl);
                    SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
                    prettyPicSwipeView.setOnPageChangedListener(mSwipeImageLoader);
                }                
                // Runs whether or not any categories arrived, so the loading view never stays on
                // screen after the callback.
                prettyPiclLayout.removeView(prettyLoadingUI);
            }
        };
        
        PrettyPicServiceimpl prettyPicServiceimpl = new PrettyPicServiceimpl(this);
        netDataLoader.loadData(prettyPicServiceimpl, dataCallback);
        
    }
    
    /**
     * 初始化视频列表
     */
    private void initVideoList() {
        // Builds the list synchronously from Constants.VIDEO_LIST and reuses the centred layout
        // rule from the category section.
        this.videoLayout = (RelativeLayout) findViewById(R.id.video_RelativeLayout);
        this.videoLoadingUI = new LoadingUI(ProductIndexActivity.this, "正在加载数据中,请稍等");
        this.videoLayout.addView(videoLoadingUI, pbLP);
        
        this.videoListView = (ListView)findViewById(R.id.product_video_listview);
        this.videoListView.setOnItemClickListener(onItemClickListener);
        
        this.videolist = new ArrayList<VideoBean>();
        AssetManager am = getAssets();
        for (int i = 0; i < Constants.VIDEO_LIST.getVideoInfoBeans().size(); i++) {
            VideoInfoBean vib = Constants.VIDEO_LIST.getVideoInfoBeans().get(i);
            
            VideoBean vb = new VideoBean();
            try {
                // The asset path is stored alongside the source path, and both are passed on when
                // a row is tapped.
                vb.setAssetsPath("video/" + vib.getValue());
                vb.setDesc(vib.getDesc());
                
                // The cover is decoded from assets/images and scaled so its width equals the
                // intrinsic width of the video_top_bar drawable. For example, a 240-pixel cover
                // and a 480-pixel bar give a scale of 2.0.
                InputStream is = am.open("images/" + vib.getCover());
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                float scale = (float) getResources().getDrawable(R.drawable.video_top_bar).getIntrinsicWidth() / bitmap.getWidth();
                Bitmap bitmapDes = ImageUtil.zoomImage(bitmap, scale);                        
                vb.setCoverBitmap(bitmapDes);
                
                
            } catch (Exception e) {
                // A missing or unreadable cover is only logged. The bean is still added, without a
                // cover bitmap.
                FileLog.log(e.getMessage());
            }
                        
            // An isLocal value of 0 means the file is read from the SD card path built from
            // SDCARD_PATH, PATH_VIDEO and the entry's value. Any other value uses the entry's URL.
            if (Constants.VIDEO_LIST.getIsLocal() == 0) {
                vb.setSourcePath(Constants.SDCARD_PATH
                        + Constants.PATH_VIDEO
                        + vib.getValue());  
            } else {
                vb.setSourcePath(vib.getUrl());
            }
            videolist.add(vb);
        }
        
        VideoListAdapter videoListAdapter = new VideoListAdapter(ProductIndexActivity.this,
                videolist);
        videoListView.setAdapter(videoListAdapter);
        videoLayout.removeView(videoLoadingUI);
    }
    
    /**
     * Builds the wallpaper section. Thumbnail sizes are computed first, then the list is loaded in
     * the background and its callback creates the grid pages.
     */
    private void initWallpaperView() {
        try {
                        
            wallpaperLayout = (RelativeLayout) findViewById(R.id.wallpaper_RelativeLayout);
            
            
            wallpaperLoadingUI = new LoadingUI(ProductIndexActivity.this, "正在加载数据中,请稍等");
            wallpaperLayout.addView(wallpaperLoadingUI, pbLP);
            
            wallpaperSwipeView = (SwipeView) findViewById(R.id.wallpaper_swipe_view);
            
            PageControl mPageControl = (PageControl)findViewById(R.id.wallpaper_page_control);

            // Must run before the callback, because initWallpaperImgs reads the sizes and gaps it
            // sets.
            calculateImageSize();
            
            WallpaperServiceimpl wallpaperServiceimpl = new WallpaperServiceimpl(ProductIndexActivity.this);
            
            DataCallback dataCallback = new DataCallback() {

                @Override
                public void dataLoaded(BaseService baseService) {
                    try {
                        WallpaperServiceimpl wallpaperServiceimpl = (WallpaperServiceimpl)baseService;
                        wallpaperlist = wallpaperServiceimpl.getWallpaperList();
                        
                        if (wallpaperlist != null && wallpaperlist.size() > 0) {
                            // One page per nine wallpapers, rounded up by calculateSwipeViewCount.
                            int pageCount = calculateSwipeViewCount(wallpaperlist);
                        
                            for (int i = 0; i < pageCount; i++) {
                                FrameLayout fl = new FrameLayout(ProductIndexActivity.this);
                                wallpaperSwipeView.addView(fl);
                            }
                            
                            // Kept in a field because SwipeWallpaperLoader inflates later pages
                            // with the same inflater.
                            layoutInflater = (LayoutInflater)getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);
                            RelativeLayout ppL2IndexView1 = (RelativeLayout)layoutInflater.inflate(
                                    R.layout.pretty_pic_level_2_view, null);
                            // Only pages 0 and 1 are built here. The page listener builds the rest
                            // on demand.
                            initWallpaperImgs(ppL2IndexView1, 0);
                            ((FrameLayout)wallpaperSwipeView.getChildContainer().getChildAt(0)).addView(ppL2IndexView1);
                            
                            if (pageCount > 1) {
                                RelativeLayout ppL2IndexView2 = (RelativeLayout)layoutInflater.inflate(
                                        R.layout.pretty_pic_level_2_view, null);
                                initWallpaperImgs(ppL2IndexView2, 1);
                                ((FrameLayout)wallpaperSwipeView.getChildContainer().getChildAt(1)).addView(ppL2IndexView2);
                            }
                            
                            SwipeWallpaperLoader mSwipeImageLoader = new SwipeWallpaperLoader();
                            wallpaperSwipeView.setOnPageChangedListener(mSwipeImageLoader);
                            wallpaperSwipeView.setPageControl(mPageControl);
                            // Removing the loading view again after the try block covers the
                            // empty-list and exception paths. A second removal of a view that is
                            // no longer a child has no effect.
                            wallpaperLayout.removeView(wallpaperLoadingUI);
                        }
           
                    } catch (Exception e) {
                        Log.e("demoapp", "ProductIndex.initWallpaperView.dataCallback " + e.getMessage());
                    }
                    
                    wallpaperLayout.removeView(wallpaperLoadingUI);
                }               
            };
            netDataLoader.loadData(wallpaperServiceimpl, dataCallback);
            
        } catch (Exception e) {
            Log.e("demoapp", e.getMessage());
        }
    }
    
    /**
     * Sets up the full-view tab. With several entries it builds a swipe view of cover images; with
     * exactly one it builds an in-place frame viewer driven by drag gestures.
     */
    private void initFullView() {
        try {
            
            // Both indices start at frame 0, so the first frame shown and the first drag's base
            // agree.
            tmpCurrentImgId = currentImgId = 0;
            // Assigned first, so even if a later step throws, onCheckedChanged will not run this
            // method again.
            this.fullViewLayout = (RelativeLayout)findViewById(R.id.full_view_RelativeLayout);
            this.fullviewLoadingUI = new LoadingUI(ProductIndexActivity.this, "正在加载数据中,请稍等");
            this.pbLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
                    LayoutParams.WRAP_CONTENT);
            this.pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.fullViewLayout.addView(fullviewLoadingUI, pbLP);
            
            // The swipe view and its page control are added to fullViewLinearLayout in every case,
            // including the single-entry branch.
            PageControl mPageControl = setFullViewSwipeView();
                        
            // Taps on a cover page open FullViewActivity through onFullViewClickListener.
            if (Constants.FULL_VIEW_LIST != null && Constants.FULL_VIEW_LIST.size() > 1) {

                for (int i = 0; i < Constants.FULL_VIEW_LIST.size(); i++) {
                    FrameLayout fl = new FrameLayout(this);
                    fullviewSwipeView.addView(fl);
                }
                
                initFullViewDrawble(Constants.FULL_VIEW_LIST.get(0));
                ((FrameLayout)fullviewSwipeView.getChildContainer().getChildAt(0)).addView(Constants.FULL_VIEW_LIST.get(0).getIv());
                
                // Within this branch the list already has at least two entries.
                if (Constants.FULL_VIEW_LIST.size() > 1) {
                    initFullViewDrawble(Constants.FULL_VIEW_LIST.get(1));
                    ((FrameLayout)fullviewSwipeView.getChildContainer().getChildAt(1)).addView(Constants.FULL_VIEW_LIST.get(1).getIv());
                }
                    
                fullviewSwipeView.setPageControl(mPageControl);
                SwipeFullViewLoader mSwipeFullViewLoader = new SwipeFullViewLoader();
                fullviewSwipeView.setOnPageChangedListener(mSwipeFullViewLoader);
                
            } else if (Constants.FULL_VIEW_LIST != null && Constants.FULL_VIEW_LIST.size() > 0){
                FullViewBean fullViewBean = Constants.FULL_VIEW_LIST.get(0);
                // The bean's name, extension and count determine the asset names. For example,
                // name "a", extension ".jpg" and count 36 load images/a1.jpg through
                // images/a36.jpg.
                imgCount = fullViewBean.getImgCount();
                imgName = fullViewBean.getImgName();
                extName = fullViewBean.getExtName();
                // The detector is built once. Without it, onTouchEvent ignores touches on this
                // tab.
                if(detector == null){
                    FullViewFilpperGestureListner filpperGestureListner = new FullViewFilpperGestureListner();
                    detector = new GestureDetector(filpperGestureListner);
                }
                setfullViewFlipper();
                AssetManager am = getAssets();
                imgArray = new Bitmap[imgCount];
                
                // If less than 60,000,000 bytes of memory are available, frames are decoded with a
                // sample size of 10, which keeps about one tenth of the width and height.
                // Otherwise they are decoded at full size. RGB_565 stores two bytes per pixel.
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);     
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();     
                activityManager.getMemoryInfo(mi);    
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Config.RGB_565;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                if(mi.availMem < 60*Math.pow(10,6)){
                    opts.inSampleSize = 10;
                }else{
                    opts.inSampleSize = 1;
                }
                // Each failed frame is logged and left null, and the loop moves on to the next
                // one.
                for(int i = 0; i < imgArray.length; i++) {
                    try {
                        InputStream is = am.open("images/" + imgName + (i + 1) + extName);
                        imgArray[i] = BitmapFactory.decodeStream(is, null, opts);
                        is.close();
                    } catch (Exception e) {
                        FileLog.log("FullViewActivity.initFullView " + e.getMessage());
                    }
                }
                // The flipper holds a single ImageView. onScroll swaps its bitmap instead of
                // adding a view per frame.
                ImageView iv = new ImageView(this);
                iv.setImageBitmap(imgArray[currentImgId]);
                fullViewFlipper.addView(iv);
                scrollCount = imgCount;
                // If imgCount were 0, the index on imgArray above would already have thrown, and
                // the outer catch would log it.
                averageDistance = Constants.SCREEN_WIDTH / scrollCount;
            }
            
            // Reached only if nothing above threw. After an exception the loading view stays in
            // place.
            fullViewLayout.removeView(fullviewLoadingUI);
            
        } catch (Exception e) {
            FileLog.log("ProductIndexActivity.initFullView " + e.getMessage());            
        }
    }
        
    /**
     * Number of nine-cell pages needed, rounded up. For example, 20 wallpapers give 20 / 9 = 2
     * with remainder 2, so 3 pages; 18 give exactly 2; null or empty gives 0.
     */
    private int calculateSwipeViewCount(List<WallpaperBean> wallpaperList) {
        int result = 0;
        
        if (wallpaperList == null || wallpaperList.size() == 0) {
            return result;
        }
        
        int size = wallpaperList.size();
        if (size % 9 == 0) {
            result = size / 9;
        } else {
            result = size / 9 + 1;
        }
        return result;
    }
    
    /**
     * 初始化壁纸小图
     */
    private void initWallpaperImgs(RelativeLayout relativeLayout, int page) {
        
        // One placeholder bitmap, scaled to the thumbnail size, is shared by every cell until
        // ImageLoaderUtil supplies that cell's own picture.
        Bitmap smallBitmap = ImageDispose.drawableToBitmap(getResources().
                getDrawable(R.drawable.pretty_pic_product_small));
        smallBitmap = ImageDispose.zoomBitmap(smallBitmap, smallImgWidth, smallImgHeight);
        RelativeLayout.LayoutParams lpSmall = null;
        
        // Number of cells on this page. For example, with 20 wallpapers, page 0 has 20 left and
        // gets 9, while page 2 has 20 - 18 = 2 left and gets 2. Exactly 9 left also gives 9.
        int size = 0;
        if (wallpaperlist.size() - (page * 9) > 9) {
            size = 9;
        } else {
            size = wallpaperlist.size() - (page * 9);
        }
        
        for(int i = 0; i < size; i++) {
            lpSmall = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
                    LayoutParams.WRAP_CONTENT);
            ImageView iv = new ImageView(this);
            // Ids 1 to 9 only need to be unique within one page. Each page is its own inflated
            // layout, so repeating them across pages is fine.
            iv.setId(imageId[i]);
            iv.setImageBitmap(smallBitmap);
            iv.setAdjustViewBounds(true);
            // The tag carries the bean, which imageViewSetImage and the wallpaper click listener
            // both read.
            iv.setTag(wallpaperlist.get((page * 9) + i));
            iv = imageViewSetImage(iv);
            
            // Cells 0-2, 3-5 and 6-8 form three rows. The first cell of each row lines up with the
            // left edge of the cell above, and each other cell sits to the right of the previous
            // one with a wGap left margin. Rows are stacked below the previous row with an hGap
            // top margin.
            switch (i) {
            // hGap as the top margin keeps the first row off the page's top edge.
            case 0:
                lpSmall.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lpSmall.setMargins(0, hGap, 0, 0);
                break;
            case 1:
                lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[0]);
                lpSmall.addRule(RelativeLayout.ALIGN_BOTTOM, imageId[0]);
                lpSmall.setMargins(wGap, 0, 0, 0);
                break;
            case 2:
                lpSmall.addRule(RelativeLayout.RIGHT_OF, imageId[1]);
                lpSmall.addRule(RelativeLayout.ALIGN_BOTTOM, imageId[0]);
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
                // Aligning tops with the row's first cell, as well as sitting below the cell
                // above, keeps the row level when cells differ in height.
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
                lpSmall.addRule(RelativeLayout.ALIGN_LEFT, imageId[3]);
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
            default:
                break;
            }
            relativeLayout.addView(iv, lpSmall);
        }
    }
    
    

    
    /**
     * 计算小图片的宽高及间距
     */
    private void calculateImageSize() {
       // Each thumbnail is a quarter of the screen wide and the gap is a quarter of that. On a
       // 480-pixel screen that gives 120 and 30, so three columns with their gaps take 450 pixels.
       this.smallImgWidth = Constants.SCREEN_WIDTH / 4;
       this.wGap = smallImgWidth / 4;
       // A new TextView supplies the default text size, used as the height of one caption line.
       TextView textView = new TextView(this);
    
       // Subtracts twice the tab bar background's intrinsic height and three text lines from the
       // screen height, then divides by four. For example, (800 - 2 * 60 - 3 * 20) / 4 = 155,
       // which makes hGap 38. The tab bar layout must have a background drawable.
       this.smallImgHeight = 
    	   (Constants.SCREEN_HEIGHT - tabRadioGroupLinearLayout.getBackground().getIntrinsicHeight() * 
    			   2 - FontUtil.getFontHeight(textView.getTextSize()) * 3) / 4;
       this.hGap = this.smallImgHeight / 4;  
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       
        // Returns false for every key without calling the superclass, so this activity does no key
        // handling of its own.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only touches that no child view consumed reach here. They go to the frame viewer only
    	// while tab4 is showing and the single-entry branch has created the detector.
    	if(productTabHost.getCurrentTabTag().equals("tab4") && detector != null){
    		return detector.onTouchEvent(event);
    	}
    	return false;
    }

    /**
     * 切换tab: 更新单选按钮图标并显示对应内容
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        
        // Resets every button to its normal icon and gives the checked one its selected icon. The
        // cast assumes that initTab put only RadioButtons into the group.
        for(int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            int iconId = 0;
            switch (rb.getId()) {
            case tab_pretty_id:
                iconId = R.drawable.pretty_pic_icon;
                if (tab_pretty_id == checkedId) {
                    iconId = R.drawable.pretty_pic_selected_icon;
                }
                break;
            case tab_video_id:
                iconId = R.drawable.video_icon;
                if (tab_video_id == checkedId) {
                    iconId = R.drawable.video_selected_icon;
                }
                break;
            case tab_wallpaper_id:
                iconId = R.drawable.wallpaper_icon;
                if (tab_wallpaper_id == checkedId) {
                    iconId = R.drawable.wallpaper_selected_icon;
                }
                break;
            case tab_full_view_id:
                iconId = R.drawable.full_view_icon;
                if (tab_full_view_id == checkedId) {
                    iconId = R.drawable.full_view_selected_icon;
                }
                break;
            default:
                break;
            }
            
            rb.setBackgroundResource(iconId);
        }
        
        // Each case selects the matching tab, builds its content once (the null test on a field
        // its init method sets), makes its layout visible and hides any other section's layout
        // that is currently visible.
        switch(checkedId) {
        
        case tab_pretty_id:
            productTabHost.setCurrentTabByTag("tab1");
            
            if (prettyPicSwipeView == null) {
                initPrettyPic();
            }
            
            // The check at the end of initTab comes through here, so this layout is set before any
            // other case can refer to it.
            prettyPiclLayout.setVisibility(View.VISIBLE);
            if (videoLayout != null && videoLayout.getVisibility() == View.VISIBLE) {
                videoLayout.setVisibility(View.INVISIBLE);
            }

            if (wallpaperLayout != null && wallpaperLayout.getVisibility() == View.VISIBLE) {
                wallpaperLayout.setVisibility(View.INVISIBLE);
            }
            
            if (fullViewLayout != null && fullViewLayout.getVisibility() == View.VISIBLE) {
                fullViewLayout.setVisibility(View.INVISIBLE);
            }
            break;
       
        case tab_video_id:
            productTabHost.setCurrentTabByTag("tab2");
    
            if (videoListView == null) {
                initVideoList();
            }
            
            // initVideoList sets this field at its start, so it is non-null here even on the first
            // visit.
            videoLayout.setVisibility(View.VISIBLE);
            if (prettyPiclLayout != null && prettyPiclLayout.getVisibility() == View.VISIBLE) {
                prettyPiclLayout.setVisibility(View.INVISIBLE);
            }

            if (wallpaperLayout != null && wallpaperLayout.getVisibility() == View.VISIBLE) {
                wallpaperLayout.setVisibility(View.INVISIBLE);
            }
            
            if (fullViewLayout != null && fullViewLayout.getVisibility() == View.VISIBLE) {
                fullViewLayout.setVisibility(View.INVISIBLE);
            }
            break;
        case tab_wallpaper_id:
            productTabHost.setCurrentTabByTag("tab3");
            
            if (wallpaperSwipeView == null) {
                initWallpaperView();
            }
            
            // initWallpaperView assigns this layout before loading starts, so it is available here
            // before the callback runs.
            wallpaperLayout.setVisibility(View.VISIBLE);
            if (prettyPiclLayout != null && prettyPiclLayout.getVisibility() == View.VISIBLE) {
                prettyPiclLayout.setVisibility(View.INVISIBLE);
            }
            
            if (videoLayout != null && videoLayout.getVisibility() == View.VISIBLE) {
                videoLayout.setVisibility(View.INVISIBLE);
            }
            
            if (fullViewLayout != null && fullViewLayout.getVisibility() == View.VISIBLE) {
                fullViewLayout.setVisibility(View.INVISIBLE);
            }
            
            
            break;
        case tab_full_view_id:
            productTabHost.setCurrentTabByTag("tab4");
            
            if (fullViewLayout == null) {
                initFullView();
            }
            
            // Not null here, because initFullView assigns it before anything that can throw.
            fullViewLayout.setVisibility(View.VISIBLE);
            if (prettyPiclLayout != null && prettyPiclLayout.getVisibility() == View.VISIBLE) {
                prettyPiclLayout.setVisibility(View.INVISIBLE);
            }
            
            if (videoLayout != null && videoLayout.getVisibility() == View.VISIBLE) {
                videoLayout.setVisibility(View.INVISIBLE);
            }
            
            if (wallpaperLayout != null && wallpaperLayout.getVisibility() == View.VISIBLE) {
                wallpaperLayout.setVisibility(View.INVISIBLE);
            }
            
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Any ImageView routed to this listener opens the level-2 picture screen with no extras.
        if (v instanceof ImageView) {
            Intent intent = new Intent(ProductIndexActivity.this, 
                    PrettyPicLevel2Activity.class);
            startActivity(intent);
        }
    }

    /**
     * 设置每个level 1 图片的属性
     * @param categoryBean
     */
    private void initCategoryDrawble(CategoryBean categoryBean) {
        // The placeholder image is set first. ImageLoaderUtil gets the local path and URL and
        // returns the view that should be used.
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.pretty_pic_category);
        iv = ImageLoaderUtil.instance.setImageDrawable(categoryBean.getPicPath(), 
                categoryBean.getPicUrl(), iv);
        iv.setTag(categoryBean);
        iv.setOnClickListener(onPrettyPicClickListener);
        // Storing the view on the bean lets SwipeImageLoader reattach it later instead of building
        // a new one.
        categoryBean.setIv(iv);
    }
    
    private OnClickListener onPrettyPicClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Looks up the tapped category's list on the UI thread and picks the screen by its
            // size. More than one opens the level-2 screen with pid. Exactly one opens the
            // no-bottom screen with type 1. None opens it with type 0, the product id and the
            // title.
            CategoryBean categoryBean = (CategoryBean) v.getTag();
            List<CategoryBean> categoryBeans = (new PrettyPicServiceimpl(ProductIndexActivity.this))
                    .getCategoryList(categoryBean.getId());

            if (categoryBeans.size() > 1) {
                Intent intent = new Intent(ProductIndexActivity.this, 
                        PrettyPicLevel2Activity.class);
                
                intent.putExtra("pid", categoryBean.getId());
                startActivity(intent);
            } else if (categoryBeans.size() == 1) {
                Intent intent = new Intent(ProductIndexActivity.this, 
                        PrettyPicLevel2NoBottomActivity.class);
                intent.putExtra("pid", categoryBean.getId());
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                Intent intent = new Intent(ProductIndexActivity.this, 
                        PrettyPicLevel2NoBottomActivity.class);
                intent.putExtra("pid", categoryBean.getId());
                intent.putExtra("type", 0);
                intent.putExtra("productId", categoryBean.getProductId());
                intent.putExtra("title", categoryBean.getName());
                startActivity(intent);
            }
        }
    };
    
    /**
     * 视频列表项点击
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // 跳转至视屏Activity 播放视屏
            Intent intent = new Intent(ProductIndexActivity.this,
                    VideoActivity.class);
            
            // The row view's tag must hold a VideoBean. Its source path and asset path go to
            // VideoActivity under "video" and "assets".
            VideoBean vb = (VideoBean) view.getTag();
            
            intent.putExtra("video", vb.getSourcePath());
            intent.putExtra("assets", vb.getAssetsPath());

            startActivity(intent);
         
            
        }
        
    };
    
    /**
     * Registers the wallpaper click listener and asks ImageLoaderUtil to load the bean's pic2
     * image. If that throws, the error is logged and the ImageView is returned unchanged.
     */
    private ImageView imageViewSetImage(ImageView iv) {
        try {
            iv.setOnClickListener(onWallpaperClickListener);
            
            WallpaperBean wallpaperBean = (WallpaperBean)iv.getTag();
            iv = ImageLoaderUtil.instance.setImageDrawable(wallpaperBean.getPic2Path(), 
                    wallpaperBean.getPic2Url(), iv);
            
        } catch (Exception e) {
            Log.e("demoapp", e.getMessage());
        }
     
        return iv;
    }
    
    
    /**
     * 设置壁纸全屏展示图片在点击图片事正确传递参数
     */
    private OnClickListener onWallpaperClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The bean's pic1 URL is sent under both "url" and "picUrl", together with its local
            // pic1 path.
            WallpaperBean wallpaperBean = (WallpaperBean)v.getTag();
            Intent intent = new Intent(ProductIndexActivity.this, PrettyPicBigImgActivity.class);
            intent.putExtra("url", wallpaperBean.getPic1Url());
            intent.putExtra("picPath", wallpaperBean.getPic1Path());
            intent.putExtra("picUrl", wallpaperBean.getPic1Url());
            startActivity(intent);
        }
        
    };
    
    /**
     * Keeps images only on the visible page and its neighbours. Moving forward fills newPage + 1
     * (unless newPage is the last page) and empties oldPage - 1 (unless oldPage is 0). For
     * example, going from page 2 to page 3 of six fills page 4 and empties page 1. Moving back
     * mirrors this.
     */
    private class SwipeImageLoader implements OnPageChangedListener {
        @Override
        public void onPageChanged(int oldPage, int newPage) {
            if (newPage > oldPage) {
                if (newPage != prettyPicSwipeView.getPageCount() - 1) {
                    // A view is created only if the bean has none. Emptying a frame detaches that
                    // view, so the same view can be attached to a frame again later.
                    if (categoryList.get(newPage + 1).getIv() == null) {
                        initCategoryDrawble(categoryList.get(newPage + 1));
                    }
                    ((FrameLayout)prettyPicSwipeView.getChildContainer().getChildAt(newPage + 1)).addView(
                            categoryList.get(newPage + 1).getIv());
                }
                if (oldPage != 0) { 
                    ((FrameLayout)prettyPicSwipeView.getChildContainer().getChildAt(oldPage - 1)).removeAllViews();
                }
            } else {
                 
                if (newPage != 0) {
                    if (categoryList.get(newPage - 1).getIv() == null) {
                        initCategoryDrawble(categoryList.get(newPage - 1));
                    }
                    ((FrameLayout)prettyPicSwipeView.getChildContainer().getChildAt(newPage - 1)).addView(
                            categoryList.get(newPage - 1).getIv());                   
                }
                if (oldPage != prettyPicSwipeView.getPageCount() - 1) { 
                    ((FrameLayout)prettyPicSwipeView.getChildContainer().getChildAt(oldPage + 1)).removeAllViews();
                }
            }
        }
    }
    
    /**
     * Same window of filled pages as SwipeImageLoader, but each page that comes back into range is
     * a freshly inflated grid, so its thumbnails are requested again.
     */
    private class SwipeWallpaperLoader implements OnPageChangedListener {
        @Override
        public void onPageChanged(int oldPage, int newPage) {
            if (newPage > oldPage) {
                if (newPage != wallpaperSwipeView.getPageCount() - 1) {
                    RelativeLayout r = (RelativeLayout)layoutInflater.inflate(
                            R.layout.pretty_pic_level_2_view, null);
                    initWallpaperImgs(r, newPage + 1);
                    
                    
                    ((FrameLayout)wallpaperSwipeView.getChildContainer().getChildAt(newPage + 1)).addView(r);
                }
                if (oldPage != 0) { 
                    ((FrameLayout)wallpaperSwipeView.getChildContainer().getChildAt(oldPage - 1)).removeAllViews();
                }
            } else {
                 
                if (newPage != 0) {
                     
                    RelativeLayout r = (RelativeLayout)layoutInflater.inflate(
                            R.layout.pretty_pic_level_2_view, null);
                    initWallpaperImgs(r, newPage - 1);
                    ((FrameLayout)wallpaperSwipeView.getChildContainer().getChildAt(newPage - 1)).addView(r);
                }
                if (oldPage != wallpaperSwipeView.getPageCount() - 1) { 
                    ((FrameLayout)wallpaperSwipeView.getChildContainer().getChildAt(oldPage + 1)).removeAllViews();
                }
            }
        }
    }
    
    /**
     * Setting the button drawable to R.drawable.none hides the radio mark, so only the background
     * icon set by the caller shows. Margins are 1 pixel on each side.
     */
    private void setTabBtn(RadioButton rb) {
        RadioGroup.LayoutParams params = 
            new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 1);   
        
        rb.setButtonDrawable(R.drawable.none);
        rb.setPadding(0, 0, 0, 0);
        rb.setLayoutParams(params);
    }
    
    /**
     * The cover is the sequence's first frame, read from images/ with the name, the number 1 and
     * the extension. The tag and click listener let a tap open the full sequence.
     */
    private void initFullViewDrawble(FullViewBean fullViewBean) {
        try {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.pretty_pic_category);
            
            AssetManager am = this.getAssets();
            // A first frame that cannot be read leaves the cover blank; the bean still gets its view.
            Bitmap cover = null;
            try {
                InputStream is = am.open("images/" + fullViewBean.getImgName() + "1" + fullViewBean.getExtName());
                cover = BitmapFactory.decodeStream(is);
                is.close();
              } catch (Exception e) {
                FileLog.log(e.getMessage());
              }
                         
            iv.setImageBitmap(cover);
            iv.setTag(fullViewBean);
            iv.setOnClickListener(onFullViewClickListener);
            fullViewBean.setIv(iv);
        } catch (Exception e) {
            // Other failures are printed, and in that case the bean gets no view.
            e.printStackTrace();
        }    
    }
    
    private OnClickListener onFullViewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Passes the name, extension and count, which are enough for FullViewActivity to load
            // the same numbered frames from assets.
            FullViewBean fullViewBean = (FullViewBean) v.getTag();
            Intent intent = new Intent(ProductIndexActivity.this, FullViewActivity.class);
            intent.putExtra("extName", fullViewBean.getExtName());
            intent.putExtra("imgName", fullViewBean.getImgName());
            intent.putExtra("imgCount", fullViewBean.getImgCount());
            startActivity(intent);
        }
    };
        
    /**
     * Adds a new swipe view with weight 2 and a page control below it to the full-view linear
     * layout. The page control is returned so the caller can attach it.
     */
    private PageControl setFullViewSwipeView() {
        LinearLayout.LayoutParams lpSv = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
                LayoutParams.FILL_PARENT);
        lpSv.weight = 2;
        this.fullviewSwipeView = new SwipeView(this);
        
        LinearLayout.LayoutParams lpPc = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
                LayoutParams.WRAP_CONTENT);
        
        PageControl pageControl = new PageControl(this);
        pageControl.setGravity(Gravity.CENTER_HORIZONTAL);
        
        fullViewLinearLayout.addView(fullviewSwipeView, lpSv);
        fullViewLinearLayout.addView(pageControl, lpPc);
        
        return pageControl;
    }
    /**
     * The flipper fills the same linear layout and is added after the swipe view and page control.
     */
    private void setfullViewFlipper(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
       this.fullViewFlipper = new ViewFlipper(this);
       fullViewLinearLayout.addView(fullViewFlipper, lp);
    }
    private class FullViewFilpperGestureListner implements OnGestureListener{

        @Override
        public boolean onDown(MotionEvent e) {
            // Makes the last frame shown the base for the drag that is starting. Returning true
            // reports the down event as handled.
            currentImgId = tmpCurrentImgId;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, 
                float distanceX,float distanceY) {
            // e1 is the down event, so this is the whole drag since touch-down divided into frame
            // steps. Dragging left gives a positive value, which moves to lower frame indices. For
            // example, with averageDistance 13 and a base of 5, a 40-pixel left drag gives 3, so
            // frame 2.
            distance = (int)(e1.getX() - e2.getX()) / averageDistance;
            Log.v("demoapp", "distance = " + distance);
            // Java's % keeps the sign of the dividend. With base 1, a 52-pixel left drag gives (1
            // - 4) % 36 = -3, and the next step turns that into 33.
            tmpCurrentImgId = (currentImgId - distance) % imgCount;
            if (tmpCurrentImgId < 0) {
                tmpCurrentImgId = imgCount + tmpCurrentImgId;
                Log.v("XY", "tmpCurrentImgId  = " + tmpCurrentImgId);
            }
            ((ImageView)fullViewFlipper.getCurrentView()).setImageBitmap(imgArray[tmpCurrentImgId]);
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {}

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }
    
    /**
     * Same one-page-either-side window as SwipeImageLoader, applied to Constants.FULL_VIEW_LIST
     * and its cover views.
     */
    private class SwipeFullViewLoader implements OnPageChangedListener {
        @Override
        public void onPageChanged(int oldPage, int newPage) {
            if (newPage > oldPage) {
                if (newPage != fullviewSwipeView.getPageCount() - 1) {
                    // A cover view is built only if the bean has none. Otherwise the view created
                    // earlier is reattached.
                    if (Constants.FULL_VIEW_LIST.get(newPage + 1).getIv() == null) {
                        initFullViewDrawble(Constants.FULL_VIEW_LIST.get(newPage + 1));
                    }
                    ((FrameLayout)fullviewSwipeView.getChildContainer().getChildAt(newPage + 1)).addView(
                            Constants.FULL_VIEW_LIST.get(newPage + 1).getIv());
                }
                if (oldPage != 0) { 
                    ((FrameLayout)fullviewSwipeView.getChildContainer().getChildAt(oldPage - 1)).removeAllViews();
                }
            } else {
                 
                if (newPage != 0) {
                    if (Constants.FULL_VIEW_LIST.get(newPage - 1).getIv() == null) {
                        initFullViewDrawble(Constants.FULL_VIEW_LIST.get(newPage - 1));
                    }
                    ((FrameLayout)fullviewSwipeView.getChildContainer().getChildAt(newPage - 1)).addView(
                            Constants.FULL_VIEW_LIST.get(newPage - 1).getIv());                   
                }
                if (oldPage != fullviewSwipeView.getPageCount() - 1) { 
                    ((FrameLayout)fullviewSwipeView.getChildContainer().getChildAt(oldPage + 1)).removeAllViews();
                }
            }
        }
    }

}
