/*
 * Shows three switchable lists of offers and news on one portrait screen. A RadioGroup acts as the
 * visible tab strip over a TabHost whose own indicators are blank. initTab adds one RadioButton
 * per recognised entry of Constants.HOT_PART_LIST and checks one, which drives onCheckedChanged to
 * switch the TabHost page and, on the first visit, to load that page's list through the shared
 * NetDataLoader. Clicking a row marks its bean read, saves that through the matching service and
 * opens BrowserActivity with a request code naming the list. onActivityResult then reloads that
 * list so its read marks are redrawn.
 */
package cn.galrinix.ui.hot;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import cn.galrinix.R;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.dataaccess.bean.CompanyInfoBean;
import cn.galrinix.dataaccess.bean.DiscountInfoBean;
import cn.galrinix.dataaccess.bean.HotBaseBean;
import cn.galrinix.dataaccess.bean.HotInfoBean;
import cn.galrinix.dataaccess.bean.PartInfoBean;
import cn.galrinix.service.BaseService;
import cn.galrinix.service.hot.CompanyNewsServiceimpl;
import cn.galrinix.service.hot.HotInfoServiceimpl;
import cn.galrinix.service.hot.PromotionServiceimpl;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.ui.component.LoadingUI;
import cn.galrinix.util.AsyncImageLoader;
import cn.galrinix.util.Constants;
import cn.galrinix.util.NetDataLoader;

import java.util.List;

/**
 * Application Hot Info Page Activity Class.
 *
 */
public class HotIndexActivity extends Activity
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * These values double as RadioButton ids set in initTab, as the checkedId cases in
     * onCheckedChanged and as request codes for BrowserActivity.
     */
    private final int HOT_INFO = 0;   //最新优惠
    private final int PROMOTION = 1;   //优惠活动
    private final int COMPANY_NEWS = 2;   //导购动态

    private RadioGroup hotTabRadioGroup; //Tab Group
    private LinearLayout tabRadioGroupLinearLayout;
    private RelativeLayout mainRelativeLayout;
    private TabHost hotTabHost; //Tab Control
    private FrameLayout tabContentLayout; //tab change content
    /**
     * Each of these three layouts stays null until its tab is first selected, which is why
     * onCheckedChanged null-checks the ones it hides.
     */
    private RelativeLayout companyInfoLayout; //商家导购
    private RelativeLayout hotInfoLayout; //最热推荐
    private RelativeLayout discountInfoLayout; //优惠活动

    /**
     * Each is created when its list is initialised and is removed from its layout once the data
     * arrives.
     */
    private LoadingUI companyLoadingUI; //商家导购ProgressBar
    private LoadingUI hotLoadingUI; //最新优惠ProgressBar
    private LoadingUI discountLoadingUI; //优惠活动ProgressBar

    /**
     * A null list view means its tab's data has never been requested; onCheckedChanged uses that
     * as its lazy-load flag.
     */
    private ListView companyListView; //商家导购ListView
    private ListView hotListView; //最新优惠ListView
    private ListView discountListView; //优惠活动ListView

    private List<CompanyInfoBean> companyInfoList; //商家导购数据
    private List<HotInfoBean> hotInfoList; //最热邮惠表
    private List<DiscountInfoBean> discountInfoList; //优惠活动表

    /**
     * Shared by all three loading indicators and created by whichever list is initialised first.
     */
    private RelativeLayout.LayoutParams pbLP; //Loading form

    /**
     * One loader instance serves all three lists.
     */
    private NetDataLoader netDataLoader; //loading thread

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requestWindowFeature above has to run before setContentView here. Any exception while
        // building the screen is only logged and leaves it partly built. That includes exceptions
        // thrown by the list initialisers when initTab's check calls reach them.
        try {
            setContentView(R.layout.hot_index);

            netDataLoader = new NetDataLoader();

            tabRadioGroupLinearLayout = (LinearLayout) findViewById(R.id.radio_group_LinearLayout);
            hotTabRadioGroup = (RadioGroup) findViewById(R.id.tab_RadioGroup);
            mainRelativeLayout = (RelativeLayout) findViewById(R.id.hot_relativeLayout);
            hotTabHost = (TabHost) findViewById(R.id.hot_TabHost);

            // The listener is attached before initTab, so the check() calls there already fire
            // onCheckedChanged and lazily load the first selected list. The tabs exist by then,
            // so the checked button's tab is the one shown.
            hotTabRadioGroup.setOnCheckedChangeListener(this);

            // The tab tags tab1 to tab3 added here are the ones onCheckedChanged passes to
            // setCurrentTabByTag, so this call has to come first.
            initTabHost();
            initTab();
        } catch (Exception e) {
            Log.e("yunlai", e.getMessage());
        }
    }

    /**
     * Initialize Tab
     *
     */
    private void initTab() {
        hotTabRadioGroup.setOnCheckedChangeListener(this);
        // Entries are matched by name, and a null or any other name adds no button. With the list
        // ordered discount, recommend, the discount button is checked first and loads the discount
        // list. Then the unconditional check for recommend moves the selection to the hot tab and
        // loads that list too. With recommend first, only the hot list loads. An empty list adds
        // no buttons and loads nothing.
        for (int i = 0; i < Constants.HOT_PART_LIST.size(); i++) {
            PartInfoBean partInfoBean = Constants.HOT_PART_LIST.get(i);
            if (partInfoBean.getName() != null && partInfoBean.getName().equals("recommend")) {
                //新建RadioButton
                RadioButton radioButton = new RadioButton(this);
                setTabBtn(radioButton);
                radioButton.setId(HOT_INFO);
                radioButton.setBackgroundResource(R.drawable.hot_tab_bg_blank);
                radioButton.setText(partInfoBean.getLable());
                hotTabRadioGroup.addView(radioButton);

                //设置默认选中
                hotTabRadioGroup.check(HOT_INFO);
            } else if (partInfoBean.getName() != null && partInfoBean.getName().equals("discount")) {
                // 新建RadioButton
                RadioButton radioButton = new RadioButton(this);
                setTabBtn(radioButton);
                radioButton.setId(PROMOTION);
                radioButton.setBackgroundResource(R.drawable.hot_tab_bg_blank);
                radioButton.setText(partInfoBean.getLable());
                hotTabRadioGroup.addView(radioButton);

                // -1 means no button is checked yet, so this tab becomes the default only when no
                // earlier entry was checked.
                if (hotTabRadioGroup.getCheckedRadioButtonId() == -1) {
                    hotTabRadioGroup.check(PROMOTION);
                }
            } else if (partInfoBean.getName() != null && partInfoBean.getName().equals("trends")) {
                // 新建RadioButton
                RadioButton radioButton = new RadioButton(this);
                setTabBtn(radioButton);
                radioButton.setId(COMPANY_NEWS);
                radioButton.setBackgroundResource(R.drawable.hot_tab_bg_blank);
                radioButton.setText(partInfoBean.getLable());
                hotTabRadioGroup.addView(radioButton);

                if (hotTabRadioGroup.getCheckedRadioButtonId() == -1) {
                    hotTabRadioGroup.check(COMPANY_NEWS);
                }
            }
        }
    }

    /**
     * Initialize TabHost
     *
     */
    private void initTabHost() {
        // setup() is needed before addTab because this TabHost comes from the layout rather than
        // from a TabActivity.
        hotTabHost.setup();
        // The indicators are blank, so pages are chosen only through these tags from the
        // RadioGroup handler.
        hotTabHost.addTab(hotTabHost.newTabSpec("tab1")
                .setContent(R.id.hot_recommend_LinearLayout)
                .setIndicator(""));
        hotTabHost.addTab(hotTabHost.newTabSpec("tab2")
                .setContent(R.id.discount_activity_LinearLayout)
                .setIndicator(""));
        hotTabHost.addTab(hotTabHost.newTabSpec("tab3")
                .setContent(R.id.company_trends_LinearLayout)
                .setIndicator(""));
    }

    /**
     * Initialize 最新优惠 List
     *
     */
    private void initHotList() {
        // Shows a centred loading indicator, wires the shared click listener and starts a
        // background fetch whose callback installs the adapter and removes the indicator.
        // hotListView is assigned before the fetch, so selecting the tab again while loading
        // starts no second fetch.
        hotInfoLayout = (RelativeLayout) findViewById(R.id.hot_recommend_relativelayout);
        //设置ProgressBar
        hotLoadingUI = new LoadingUI(this, "正在加载数据中,请稍等");

        pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        hotInfoLayout.addView(hotLoadingUI, pbLP);

        hotListView = (ListView) findViewById(R.id.hot_recommend_listview);
        hotListView.setOnItemClickListener(listItemClickListener);

        HotInfoServiceimpl hotInfoServiceimpl = new HotInfoServiceimpl(this);
        NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

            @Override
            public void dataLoaded(BaseService baseService) {
                HotInfoServiceimpl hotInfoServiceimpl = (HotInfoServiceimpl) baseService;
                try {
                    hotInfoList = hotInfoServiceimpl.getHotInfoList();
                    // The adapter keeps hotInfoList by reference, so setRead on a clicked bean
                    // changes what that row draws next.
                    HotInfoListAdapter hotInfoListAdapter = new HotInfoListAdapter(
                            HotIndexActivity.this, hotInfoList, imageCallback);
                    hotListView.setAdapter(hotInfoListAdapter);
                    hotInfoLayout.removeView(hotLoadingUI);

                } catch (Exception e) {
                    // If reading the result throws, no adapter is set and the loading indicator
                    // stays showing.
                    Log.e("yunlai", e.toString());
                }
            }
        };
        // Only this loader call is wrapped; the discount and company initialisers let a throwing
        // loadData reach their caller.
        try {
            netDataLoader.loadData(hotInfoServiceimpl, dataCallback);
        } catch (Exception e) {
            Log.e("yunlai", e.getMessage());
        }
    }

    /**
     * Initialize 优惠活动 List
     *
     */
    private void initDiscountList() {
        // Follows the same steps as initHotList for the discount tab, using PromotionServiceimpl
        // and an adapter built without an image callback.
        discountInfoLayout = (RelativeLayout) findViewById(R.id.discount_activity_relativelayout);
        discountLoadingUI = new LoadingUI(this, "正在加载数据中,请稍等");
        // 最新优惠未初始化时也需要布局参数
        if (pbLP == null) {
            pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        discountInfoLayout.addView(discountLoadingUI, pbLP);

        discountListView = (ListView) findViewById(R.id.discount_activity_listview);
        discountListView.setOnItemClickListener(listItemClickListener);

        PromotionServiceimpl promotionServiceimpl = new PromotionServiceimpl(this);
        NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

            @Override
            public void dataLoaded(BaseService baseService) {
                PromotionServiceimpl promotionServiceimpl = (PromotionServiceimpl) baseService;
                try {
                    discountInfoList = promotionServiceimpl.getDiscountInfoList();
                    DiscountListAdapter discountListAdapter = new DiscountListAdapter(
                            HotIndexActivity.this, discountInfoList);
                    discountListView.setAdapter(discountListAdapter);
                    discountInfoLayout.removeView(discountLoadingUI);
                } catch (Exception e) {
                    Log.e("yunlai", e.toString());
                }
            }
        };
        // A throw here goes up through onCheckedChanged; during onCreate it lands in that method's
        // catch.
        netDataLoader.loadData(promotionServiceimpl, dataCallback);
    }

    /**
     * Initialize 商家导购 List
     *
     */
    private void initCompanyList() {
        // Follows the same steps as initHotList for the company tab, using CompanyNewsServiceimpl.
        companyInfoLayout = (RelativeLayout) findViewById(R.id.company_trends_relativelayout);

        companyLoadingUI = new LoadingUI(this, "正在加载数据中,请稍等");
        // 最新优惠未初始化时也需要布局参数
        if (pbLP == null) {
            pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        companyInfoLayout.addView(companyLoadingUI, pbLP);

        companyListView = (ListView) findViewById(R.id.company_trends_listview);
        companyListView.setOnItemClickListener(listItemClickListener);

        CompanyNewsServiceimpl companyNewsServiceimpl = new CompanyNewsServiceimpl(this);
        NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

            @Override
            public void dataLoaded(BaseService baseService) {
                CompanyNewsServiceimpl companyNewsServiceimpl = (CompanyNewsServiceimpl) baseService;
                try {
                    companyInfoList = companyNewsServiceimpl.getCompanyInfoList();
                    CompanyListAdapter companyListAdapter = new CompanyListAdapter(
                            HotIndexActivity.this, companyInfoList);
                    companyListView.setAdapter(companyListAdapter);
                    companyInfoLayout.removeView(companyLoadingUI);
                } catch (Exception e) {
                    Log.e("yunlai", e.toString());
                }
            }
        };
        netDataLoader.loadData(companyNewsServiceimpl, dataCallback);
    }

    /**
     * 实现TabHost切换事件
     *
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 切换RadioButton图标
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            int iconId;
            // The checked button gets discount_txt_bg and every other one gets hot_tab_bg_blank;
            // other ids are left unchanged.
            switch (rb.getId()) {
                case HOT_INFO:
                    iconId = R.drawable.hot_tab_bg_blank;
                    if (HOT_INFO == checkedId) {
                        iconId = R.drawable.discount_txt_bg;
                    }
                    rb.setBackgroundResource(iconId);
                    break;
                case PROMOTION:
                    iconId = R.drawable.hot_tab_bg_blank;
                    if (PROMOTION == checkedId) {
                        iconId = R.drawable.discount_txt_bg;
                    }
                    rb.setBackgroundResource(iconId);
                    break;
                case COMPANY_NEWS:
                    iconId = R.drawable.hot_tab_bg_blank;
                    if (COMPANY_NEWS == checkedId) {
                        iconId = R.drawable.discount_txt_bg;
                    }
                    rb.setBackgroundResource(iconId);
                    break;
                default:
                    break;
            }
        }

        // Shows the selected tab page, loads its list on the first visit, then hides the other two
        // layouts that already exist. For example, the first PROMOTION selection finds
        // discountListView null and runs initDiscountList, which assigns discountInfoLayout so the
        // next line sees it non-null. It hides hotInfoLayout only if the hot tab was opened
        // before. A checkedId matching no case, such as -1, changes nothing here.
        switch (checkedId) {
            case HOT_INFO:
                hotTabHost.setCurrentTabByTag("tab1");
                if (null == hotListView) {
                    initHotList();
                }
                hotInfoLayout.setVisibility(View.VISIBLE);
                if (discountInfoLayout != null) {
                    discountInfoLayout.setVisibility(View.INVISIBLE);
                }
                if (companyInfoLayout != null) {
                    companyInfoLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case PROMOTION:
                hotTabHost.setCurrentTabByTag("tab2");
                if (null == discountListView) {
                    initDiscountList();
                }
                discountInfoLayout.setVisibility(View.VISIBLE);

                if (hotInfoLayout != null) {
                    hotInfoLayout.setVisibility(View.INVISIBLE);
                }
                if (companyInfoLayout != null) {
                    companyInfoLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case COMPANY_NEWS:
                hotTabHost.setCurrentTabByTag("tab3");
                if (null == companyListView) {
                    initCompanyList();
                }
                companyInfoLayout.setVisibility(View.VISIBLE);

                if (hotInfoLayout != null) {
                    hotInfoLayout.setVisibility(View.INVISIBLE);
                }
                if (discountInfoLayout != null) {
                    discountInfoLayout.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    // 不处理任何按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so this method reports every key as unhandled and
        // skips the Activity's own onKeyDown.
        return false;
    }

    /**
     * RadioButton set.
     *
     * @param rb
     *            RadioButton.
     */
    private void setTabBtn(RadioButton rb) {
        rb.setGravity(Gravity.CENTER);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal margin in pixels is 20, or 10 when Constants.SCREEN_WIDTH is 320 or less; a
        // width of 320 gives margins 10, 1, 10, 1.
        int gap = 20;
        if (Constants.SCREEN_WIDTH <= 320) {
            gap = 10;
        }
        params.setMargins(gap, 1, gap, 1);
        // Replaces the radio circle so that only the text and its background show.
        rb.setButtonDrawable(R.drawable.none);
        rb.setPadding(0, 0, 0, 0);
        rb.setLayoutParams(params);
    }

    /**
     * 列表项点击: 标记已读并打开浏览页
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                // The tag is the bean that the row's adapter stored in getView, and its URL is
                // what BrowserActivity is given.
                HotBaseBean hotBean = (HotBaseBean) view.getTag();
                Intent intent = new Intent(
                        HotIndexActivity.this, BrowserActivity.class);
                intent.putExtra("url", hotBean.getUrl());
                // An unread row is marked read on the bean, which the adapter's list shares, and
                // also in storage through the matching service. Any bean type other than
                // HotInfoBean or DiscountInfoBean is treated as company news. Both branches start
                // the browser for a result so onActivityResult can redraw the list.
                if(!hotBean.isRead()) {
                    hotBean.setRead(true);
                    int requestCode;
                    if (hotBean instanceof HotInfoBean) {
                        HotInfoServiceimpl hotInfoServiceimpl
                            = new HotInfoServiceimpl(HotIndexActivity.this);
                        hotInfoServiceimpl.updateReadStatus(
                                hotBean.getId(), hotBean.isRead());
                        requestCode = HOT_INFO;
                    } else if (hotBean instanceof DiscountInfoBean) {
                        PromotionServiceimpl promotionServiceimpl
                            = new PromotionServiceimpl(HotIndexActivity.this);
                        promotionServiceimpl.updateReadStatus(
                                hotBean.getId(), hotBean.isRead());
                        requestCode = PROMOTION;
                    } else {
                        CompanyNewsServiceimpl companyNewsServiceimpl
                            = new CompanyNewsServiceimpl(HotIndexActivity.this);
                        companyNewsServiceimpl.updateReadStatus(
                                hotBean.getId(), hotBean.isRead());
                        requestCode = COMPANY_NEWS;
                    }
                    startActivityForResult(intent, requestCode);
                } else {
                    // A read row skips the update but picks its request code by the same type
                    // checks.
                    int requestCode;
                    if (hotBean instanceof HotInfoBean) {
                        requestCode = HOT_INFO;
                    } else if (hotBean instanceof DiscountInfoBean) {
                        requestCode = PROMOTION;
                    } else {
                        requestCode = COMPANY_NEWS;
                    }
                    startActivityForResult(intent, requestCode);
                }
            }
        };

    /**
     * 回调事件
     */
    private AsyncImageLoader.ImageCallback imageCallback = new AsyncImageLoader.ImageCallback() {
        @Override
        public void imageLoaded(String savePath, Drawable imageDrawable, ImageView iv) {
            // If either the view or the image is null, nothing is changed.
            if (iv != null && imageDrawable != null) {
                iv.setImageDrawable(imageDrawable);
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode is used and resultCode and data are ignored, so any return from
        // BrowserActivity reloads the list it was opened from.
        switch (requestCode) {
            case HOT_INFO:
                refreshHot();
                break;
            case PROMOTION:
                refreshDiscount();
                break;
            case COMPANY_NEWS:
                refreshCompany();
                break;
            default:
                break;
        }
    }

    /**
     * Refresh hot info.
     */
    private void refreshHot() {
        // Reads the list again on the calling thread instead of through NetDataLoader and replaces
        // the adapter. Any exception, including one from a null hotListView, is written to
        // FileLog.
        HotInfoServiceimpl hotInfoServiceimpl = new HotInfoServiceimpl(this);
        try {
            hotInfoList = hotInfoServiceimpl.getHotInfoList();
            HotInfoListAdapter hotInfoListAdapter = new HotInfoListAdapter(
                    HotIndexActivity.this, hotInfoList, imageCallback);
            hotListView.setAdapter(hotInfoListAdapter);
        } catch (Exception e) {
            FileLog.log("HotIndexActivity.refreshHot " + e.getMessage());
        }
    }

    /**
     * Refresh discount info.
     */
    private void refreshDiscount() {
        PromotionServiceimpl promotionServiceimpl = new PromotionServiceimpl(this);
        try {
            discountInfoList = promotionServiceimpl.getDiscountInfoList();
            DiscountListAdapter discountListAdapter = new DiscountListAdapter(this, discountInfoList);
            discountListView.setAdapter(discountListAdapter);
            // Also removes the loading indicator, in case the background load had not yet done so.
            discountInfoLayout.removeView(discountLoadingUI);
        } catch (Exception e) {
            FileLog.log("HotIndexActivity.refreshDiscount " + e.getMessage());
        }
    }

    /**
     * Refresh company information.
     */
    private void refreshCompany() {
        // Same reload as refreshDiscount, for the company list.
        CompanyNewsServiceimpl companyNewsServiceimpl = new CompanyNewsServiceimpl(this);
        try {
            companyInfoList = companyNewsServiceimpl.getCompanyInfoList();
            CompanyListAdapter companyListAdapter = new CompanyListAdapter(
                    this, companyInfoList);
            companyListView.setAdapter(companyListAdapter);
            companyInfoLayout.removeView(companyLoadingUI);
        } catch (Exception e) {
            FileLog.log("HotIndexActivity.refreshCompany " + e.getMessage());
        }
    }

}
