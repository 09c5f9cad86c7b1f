/*
 * The home screen of the shopping app. On creation it starts the push service, checks for an app
 * update and binds its views, then builds a content resolver that loads HomeInfo and renders it as
 * an endlessly looping banner pager and a three-column grid of recommended products. The delivery
 * city is set in two ways: automatically, by matching the GPS city name against a cached or
 * freshly fetched city list, or manually, through a popup of radio buttons. Both paths end in
 * showCityInfo, which stores the choice, refreshes the cookie and store, reloads the home content,
 * and clears the category cache and browse history. The banner loop is a Runnable posted on
 * mHandler; it is cancelled on pause and on touch, and reposted on resume and on every banner
 * setup.
 */
package cn.velveren.app.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.base.VersionDetection;
import cn.velveren.app.activity.more.CookieHelper;
import cn.velveren.app.activity.myaccount.MyOrderActivity;
import cn.velveren.app.activity.myaccount.RegisterBizaccountAgreenmentActivity;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.activity.product.ProductListActivity;
import cn.velveren.app.activity.search.SearchActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.common.DeviceVersion;
import cn.velveren.app.entity.common.SamCityInfo;
import cn.velveren.app.entity.common.SamsStoreInfo;
import cn.velveren.app.entity.product.BannerInfo;
import cn.velveren.app.entity.product.HomeInfo;
import cn.velveren.app.entity.product.PriceInfoHelper;
import cn.velveren.app.entity.product.RecommendInfo;
import cn.velveren.app.framework.cache.MyFileCache;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.ui.weidget.CustomDialog;
import cn.velveren.app.ui.weidget.OnDialogListener;
import cn.velveren.app.util.BitmapCacheUtil;
import cn.velveren.app.util.BrowseHistoryManager;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DisplayUtil;
import cn.velveren.app.util.GPSUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MetaUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.util.UpgradeUtil;
import cn.velveren.app.webservice.BaseService;
import cn.velveren.app.webservice.CommonService;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;
import cn.velveren.app.zxing.activity.CaptureActivity;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.android.pushservice.PushManager;
import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;
import com.neweggcn.lib.json.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * As an OnItemClickListener, onItemClick expects the clicked adapter to return RecommendInfo
 * items; the recommendation cells built in this class open products through their own click
 * listeners.
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Taken from the runtime class name and used only as the label passed to showOutputDataString.
     */
    private String TAG = getClass().getName();

    /**
     * 运行时权限请求码
     */
    public static final int MY_PERMISSIONS_REQUEST = 10;

    public static final String GPS = "gps";
    public static final String MANUAL = "manual";
    public static final String MANUAL_OR_GPS = "MANUAL_OR_GPS";
    public static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH_STRING";
    public static final String IS_GPS_ALLOW = "IS_GPS_ALLOW";
    public static final String LAST_LOCATION = "LAST_LOCATION";

    /**
     * All of these URIs share one content authority; the path segment after URI_BASE_STRING names
     * the query or delete operation on the search provider.
     */
    public static final String URI_BASE_STRING = "content://com.oysdandroidphone.SearchProvider/";
    public static final String URI_CLEAR_ALL_STRING = "content://com.oysdandroidphone.SearchProvider/clear_all_word";
    public static final String URI_CLEAR_HISTORY_STRING = "content://com.oysdandroidphone.SearchProvider/clear_history";
    public static final String URI_CLEAR_HOTWORD_STRING = "content://com.oysdandroidphone.SearchProvider/clear_hotword";
    public static final String URI_CLEAR_SUGGESTION_STRING = "content://com.oysdandroidphone.SearchProvider/clear_suggestion";
    public static final String URI_DELETE_HISTORY_EXCEPT_TOP_N_STRING = "content://com.oysdandroidphone.SearchProvider/delete_except_top_n";
    public static final String URI_DELETE_STRING = "content://com.oysdandroidphone.SearchProvider/delete";
    public static final String URI_QUERY_ALL_SUGGESTION_STRING = "content://com.oysdandroidphone.SearchProvider/get_all_suggestion";
    public static final String URI_QUERY_HISTORYWORD_STRING = "content://com.oysdandroidphone.SearchProvider/search_history_query";
    public static final String URI_QUERY_HOTWORD_STRING = "content://com.oysdandroidphone.SearchProvider/search_hotword_query";
    public static final String URI_QUERY_HOT_AND_HISTORY_STRING = "content://com.oysdandroidphone.SearchProvider/search_hot_and_history_query";
    public static final String URI_QUERY_SUGGESTION_STRING = "content://com.oysdandroidphone.SearchProvider/search_suggest_query";

    /**
     * SharedPreferences file name and key that hold the last rendered banner list as JSON.
     * setCacheBannerInfos writes it and getCacheBannerInfos reads it.
     */
    private static final String HOME_BANNER_FILE_KEY = "HOME_BANNER_FILE";
    private static final String HOME_BANNER_FILE_DATA_KEY = "HOME_BANNER_FILE_DATA";

    private TextView mSwitchStoreTextView;

    /**
     * Assigned inside mResolver.query. setupAll replaces null lists on its argument, while
     * setupBannerViewPager and setupRecommand read this field, so the two must refer to the same
     * HomeInfo object.
     */
    private HomeInfo mHomeInfo;
    /**
     * Created in getData. showCityInfo calls setVisible and startQuery on it, so getData must
     * assign it before the first showCityInfo call, and it does so before calling showCityInfo
     * itself.
     */
    private CBContentResolver<HomeInfo> mResolver;

    /**
     * Both fields are replaced every time showSwitchCityPopup runs. The radio button handlers in
     * generateCityListView refill mPopupRadioGroup and dismiss mPopupWindow.
     */
    private RadioGroup mPopupRadioGroup ;
    private PopupWindow mPopupWindow;

    private ImageLoader mImageLoader;
    private ViewPager mHomeBannerViewPager;
    private BannerViewPagerAdapter mBannerAdapter;
    private RadioGroup mBannerIndicatorRadioGroup;
    /**
     * An absolute pager index that only grows. onPageSelected keeps it in sync with swipes,
     * mLoopPagerRunnable advances it by one, and the indicator maps it back with a modulo.
     */
    private int mBannerPagerCurrentPosition = 0;

    /**
     * Starts true and is set to false once the user opens the city switcher, so a GPS match that
     * arrives later cannot override a manual choice.
     */
    private Boolean mAutoLocateStore = true;

    /**
     * Created the first time it is needed and reused on later calls.
     */
    private CustomDialog mIfNotMemberDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.main, "", 10);
        mImageLoader = ImageLoader.get(this);

        // 开通百度推送功能
        PushManager.startWork(this, 0, MetaUtil.getMetaValue(this, "push.apikey"));

        VersionDetection.DetectionVersion(this); 
        // findView must run before getData. getData reaches showCityInfo, which writes
        // mSwitchStoreTextView, and the banner setup uses mHomeBannerViewPager.
        findView();
        getData();
        // Runs last because it may finish the activity and hand control to the upgrade download.
        checkDeviceVersion();
    }

    // 检查版本更新
    private void checkDeviceVersion() {
        // If no DeviceVersion has been recorded, the check is skipped. If one says an update is
        // needed, the download starts and this activity finishes instead of staying on screen.
        DeviceVersion deviceVersion = UpdateManager.getInstance().getDeviceVersion();
        if (deviceVersion != null) {
            boolean isNeedUpdate = UpgradeUtil.isNeedUpdateApp(this ,deviceVersion.getClientVersion());
            if (isNeedUpdate) {
                UpgradeUtil.startUpgradeDownload(this, deviceVersion, 0);
                finish();
            }
        }
    }


    private void getData() {
        // query fetches the home payload from ProductService and keeps it in mHomeInfo. onLoaded
        // ignores a null result; otherwise it rebuilds the page and may show the member prompt.
        mResolver = new CBContentResolver<HomeInfo>() {

            @Override
            public HomeInfo query() throws IOException, ServiceException, BizException {
                mHomeInfo = new ProductService().getHome();

                return mHomeInfo;
            }

            @Override
            public void onLoaded(HomeInfo result) {
                showOutputDataString(TAG,result);
                if (result != null) {
                    setupAll(result);

                    // 显示用户自定义对话框，如果不是会员
                    showCustomDialogIfNotMember();
                }
            }
        };

        // Gives the observer the content root plus the ids of the home container, loading and
        // error views, and connects it to mResolver.
        ContentStateObserver observer = new ContentStateObserver();
        observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.home_container_view,
                R.id.loading, R.id.error);
        observer.setResolver(mResolver);

        // 定位商品配送城市
        autoLocateCity();
        // 显示切换后的城市
        SamCityInfo selectedStore = BaseService.getSwitchedCity();
        showCityInfo(selectedStore);

    }

    /**
     * Null banner and recommendation lists become empty lists, so the setup methods can call
     * size() and iterate safely. An empty banner list yields no indicators, and its pages show the
     * placeholder image.
     */
    private void setupAll(HomeInfo info) {
        if (info.getBannerInfos() == null) {
            info.setBannerInfos(new ArrayList<BannerInfo>());
        }
        // 轮播图片
        setupBannerViewPager();

        if (info.getRecommendList() == null) {
            info.setRecommendList(new ArrayList<RecommendInfo>());
        }
        // 推荐商品
        setupRecommand();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press counts. Depending on the setting, the process ends at once or
        // a confirmation dialog is shown.
        if (isExitingAppliation(keyCode, event)) {
            if (!needConfirmWhenExit()) {
                killProcessAndExit();
                return true;
            } else {
                buildExitConfirmDialog().show();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private boolean needConfirmWhenExit() {
        // Reads "confirm_when_exit" from the "setting_preference" file. It defaults to true, so
        // confirmation is asked unless the setting has been stored as false.
        return getBaseContext().getSharedPreferences("setting_preference", 0)
                .getBoolean("confirm_when_exit", true);
    }
    
    private Dialog buildExitConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确认离开山姆会员商店？");
        builder.setPositiveButton("确认", new AlertDialog.OnClickListener() {   
          @Override
          public void onClick(DialogInterface dialog, int which) {
              killProcessAndExit();
          }
        });
        builder.setNegativeButton("取消",null);
        return builder.create();
    }

    /**
     * Calls setApplicationFirst first, then sends the task to the background before ending the
     * process, so the exit is not shown as a visible teardown.
     */
    private void killProcessAndExit() {
        setApplicationFirst();
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    private boolean isExitingAppliation(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the initial key-down event matches; events generated by
        // holding Back are ignored.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    /**
     * Rebuilds the recommendation grid from scratch. Rows of up to three cells are filled left to
     * right from mHomeInfo's recommend list.
     */
    private void setupRecommand() {
        LinearLayout itemLayout = (LinearLayout) findViewById(R.id.home_recommand_container);
        itemLayout.removeAllViews();

        int lineWidth = DisplayUtil.getPxByDp(this, 1);
        // Four 1dp lines are subtracted from the screen width. Example: a 1080px screen at 3x
        // density gives lineWidth 3, contentWidth 1068 and itemWidth 1068 / 3 + 2 = 358.
        int contentWidth = DisplayUtil.getScreenWidth(this) - lineWidth * 4;
        int itemWidth = contentWidth / 3 + 2;

        int listSize = mHomeInfo.getRecommendList().size();
        // The row count is listSize / 3 rounded up. For example, 7 items give 2 + 1 = 3 rows and 6
        // items give 2 rows.
        int col = listSize / 3 + ((listSize % 3 == 0) ? 0 : 1);

        int colNum =  col;
        int position = 0;
        for (int i = 1; i <= colNum; i++) {

            LinearLayout linearLayout = generateLayoutContainer();

            for (int j = 1; j <= 3; j++) {
                // The position bound check keeps the last row partial. With 7 items, the third row
                // receives only item 6.
                if (position <= listSize - 1 && mHomeInfo.getRecommendList().get(position) != null) {
                    linearLayout.addView(generateRecommandItem(mHomeInfo.getRecommendList().get(position), itemWidth));
                    position++;
                }
            }

            // Each row takes the full container width with weight 1.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            linearLayout.setLayoutParams(param);

            itemLayout.addView(linearLayout);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The adapter item is cast to RecommendInfo, and its code is passed to ProductActivity as
        // "product_code".
        RecommendInfo itemInfo = (RecommendInfo) parent.getAdapter().getItem(position);

        Bundle bundle = new Bundle();
        bundle.putString("product_code", itemInfo.getCode());

        IntentUtil.redirectToNextActivity(this, ProductActivity.class, bundle);
    }

    /**
     * Each call inflates a fresh layout and returns its inner LinearLayout, so every row is a
     * separate view.
     */
    private LinearLayout generateLayoutContainer() {
        return (LinearLayout) LayoutInflater.from(this).inflate(R.layout.container_linear_layout, null, false)
                .findViewById(R.id.containerLinearLayout);
    }

    /**
     * Builds one product cell. The image frame is an itemWidth square, the cell is itemWidth wide,
     * and a tap opens ProductActivity with the item's code.
     */
    private View generateRecommandItem(final RecommendInfo itemInfo, int itemWidth) {
        View itemCell = LayoutInflater.from(this).inflate(R.layout.home_recommand_item_cell, null);
        NetworkImageView cellImage = (NetworkImageView) itemCell.findViewById(R.id.home_recommand_item_imageview);
        NetworkImageView promoImage = (NetworkImageView) itemCell.findViewById(R.id.home_recommand_promo_imageview);
        TextView priceTextView = (TextView) itemCell.findViewById(R.id.home_recommand_price);
        TextView nameTextView = (TextView) itemCell.findViewById(R.id.home_recommand_product_name);
        FrameLayout frameLayout = (FrameLayout) itemCell.findViewById(R.id.home_recommand_frame);
        LinearLayout.LayoutParams itemImageLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        frameLayout.setLayoutParams(itemImageLayoutParams);

        String itemImageUrlString = ImageUrlUtil.getImageUrl(itemInfo.getImageUrl());
        cellImage.setImageUrl(itemImageUrlString, getImageLoader());
        promoImage.setImageUrl(itemInfo.getPromotionIcon(), getImageLoader());

        // Unboxed in the if below, so the item must carry a non-null sell-by-weight flag.
        Boolean isSellByWeight = itemInfo.getIsSellbyWeightorEA();
        String priceString = PriceInfoHelper.getSellPrice(itemInfo.getPrice(), isSellByWeight);
        // Weight-sold items get the "/500g" suffix, so their price reads per 500 grams.
        if (isSellByWeight) {
            priceString += "/500g";
        }
        priceTextView.setText(priceString);

        nameTextView.setText(itemInfo.getTitle());

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(itemWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemCell.setLayoutParams(lParams);

        itemCell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("product_code", itemInfo.getCode());

                IntentUtil.redirectToNextActivity(HomeActivity.this, ProductActivity.class, bundle);
            }
        });

        return itemCell;
    }

    /**
     * Each banner gets one non-clickable radio button whose id equals its index, so check(index)
     * selects the matching dot. Buttons are 8dp square with 3dp margins. clearCheck followed by
     * check(0) marks the first dot.
     */
    private void generateIndicator(RadioGroup radioGroup, int size, int selector) {

        radioGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setBackgroundResource(selector);
            radioButton.setClickable(false);

            int radius = DisplayUtil.getPxByDp(this, 8);
            int margin = DisplayUtil.getPxByDp(this, 3);

            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radius, radius);
            lp.setMargins(margin, margin, margin, margin);

            radioGroup.addView(radioButton, lp);
        }

        radioGroup.clearCheck();
        radioGroup.check(0);
    }

    /**
     * Sets up the banner pager. It attaches the adapter, builds the indicators, drops cached
     * bitmaps for banners that have disappeared, saves the new list, keeps the indicator in sync,
     * restarts the auto-advance timer and stops it on touch.
     */
    private void setupBannerViewPager() {
        List<BannerInfo> bannerInfos = mHomeInfo.getBannerInfos();
        mBannerAdapter = new BannerViewPagerAdapter(this, bannerInfos);
        mHomeBannerViewPager.setAdapter(mBannerAdapter);

        generateIndicator(mBannerIndicatorRadioGroup, bannerInfos.size(), R.drawable.home_banner_indicator_selector);

        // The stale set must be computed before setCacheBannerInfos overwrites the stored list;
        // otherwise the new list would be compared with itself. It is null when either list is
        // empty.
        BitmapCacheUtil.getInstance().delBannerInfo(getDelCacheBannerInfo(bannerInfos));
        setCacheBannerInfos(bannerInfos);

        mHomeBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int index) {
                mBannerPagerCurrentPosition = index; 
                if (mBannerAdapter.getRealCount() != 0) {
                    // Converts the absolute page index to a banner index. Example: with 4 banners,
                    // page 9 selects dot 9 % 4 = 1. The zero check avoids a division by zero on an
                    // empty list.
                    mBannerIndicatorRadioGroup.check(index % mBannerAdapter.getRealCount());
                }
            }
        });

        // Removing before posting keeps a single pending advance; repeated setups would otherwise
        // stack runnables and speed up the rotation.
        mHandler.removeCallbacks(mLoopPagerRunnable);
        mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);

        mHomeBannerViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch stops auto-advance until the next onResume or banner setup. Returning
                // false leaves the swipe to the ViewPager.
                if (mHandler != null) {
                    mHandler.removeCallbacks(mLoopPagerRunnable);
                }
                return false;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Uses the same remove-then-post pattern as the banner setup, so resuming never queues a
        // second loop. onPause removes it, so nothing advances while the screen is hidden.
        mHandler.removeCallbacks(mLoopPagerRunnable);
        mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mLoopPagerRunnable);
    }

    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        super.setPageLoadData(cdata);
        cdata.put("pagename", "首页");
        cdata.put("channel", "首页");
        cdata.put("prop4", "首页");
        cdata.put("prop7", "首页");
        cdata.put("prop8", "首页");
        cdata.put("prop9", "首页");
    }

    public static final long COUNT_DOWN_INTERVAL = 1000l;
    /**
     * The delay in milliseconds between automatic banner advances; 5000 means one page every five
     * seconds.
     */
    public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;
    public static final int MESSAGE_GROUP_PURCHARS_COUNT_DOWN = 0x01;
    public static final int MESSAGE_PANIC_PURCHARS_COUNT_DOWN = 0x02;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PANIC_PURCHARS_COUNT_DOWN:


                default:
                    break;
            }
        }
    };

    /**
     * Each run advances one page and reposts itself, so it repeats every AUTO_LOOP_PAGER_INTERVAL
     * until removeCallbacks is called. Because the adapter reports Integer.MAX_VALUE pages, the
     * index can keep growing.
     */
    private Runnable mLoopPagerRunnable = new Runnable() {

        @Override
        public void run() {
            mBannerPagerCurrentPosition++;
            if (mHomeBannerViewPager != null) {
                mHomeBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
            }
            mHandler.postDelayed(this,  AUTO_LOOP_PAGER_INTERVAL);
        }
    };

    private void findView() {
        mSwitchStoreTextView = (TextView) findViewById(R.id.home_store_switch);
        mHomeBannerViewPager = (ViewPager) findViewById(R.id.home_recommand_products_viewpager);
        // The banner height is fixed at 200dp at full width. FrameLayout params are used, so the
        // pager's parent must be a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getPxByDp(this, 200));
        mHomeBannerViewPager.setLayoutParams(lp);
        mBannerIndicatorRadioGroup = (RadioGroup) findViewById(R.id.home_indicators_radiogroup);
        mSwitchStoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.onClickSwitchCity(v);
            }
        });
    }

    /**
     * 回调运行时权限的返回值
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The scanner opens only when the camera is granted. A denial or a cancelled request,
        // which comes with empty arrays, leaves the screen as it is.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startCaptureActivity();

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Public with a single View parameter, which is the form android:onClick handlers take.
     */
    public void onClickScan(View view) {
        checkCameraPermission();
    }

    /**
     * 检查 camera 权限
     */
    private void checkCameraPermission() {
        // Without the permission, the request is made and onRequestPermissionsResult continues the
        // flow; with it, the scanner opens directly.
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] {Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST);
        } else {
            startCaptureActivity();
        }
    }


    private void startCaptureActivity() {
        IntentUtil.redirectToNextActivity(this, CaptureActivity.class);
    }


    public void onClickInput(View view) {
        IntentUtil.redirectToNextActivity(this, SearchActivity.class);
    }

    /**
     * Does nothing when GPSUtil has no city name. Otherwise it matches that name against the city
     * list held in MyFileCache, fetching, caching and registering the list first when the cache is
     * empty.
     */
    public void autoLocateCity() {

        final String gpsCityName = GPSUtil.getCity();
        if (StringUtil.isEmpty(gpsCityName)) {
            return;
        }
        List<SamCityInfo> samCityInfoList = (List<SamCityInfo>) MyFileCache.getInstance().get(BaseApp.staticSamCityListKey);

        if (samCityInfoList == null || samCityInfoList.size() == 0) {
            new MyAsyncTask<List<SamCityInfo>>(this) {
                @Override
                public List<SamCityInfo> callService() throws IOException, JsonParseException, BizException,
                        ServiceException {
                    return new CommonService().getStoreCityList();
                }

                @Override
                public void onLoaded(List<SamCityInfo> result) throws Exception {
                    if (result != null && result.size() > 0) {
                        // Caching under staticSamCityListKey lets onClickSwitchCity and later
                        // lookups skip the network. The cacheCity callback then refreshes the
                        // store list.
                        MyFileCache.getInstance().put(BaseApp.staticSamCityListKey, result);

                        BaseService.cacheCity(result, new BaseService.OnCacheCityListener() {
                            @Override
                            public void onCacheCityListener() {
                                getStoreList();
                            }
                        });
                        locateCity(result, gpsCityName);
                    }
                }
            }.execute();
        } else {
            locateCity(samCityInfoList, gpsCityName);
        }


    }

    /**
     * Fetches stores and hands them to BaseService.cacheStore. A null or empty response leaves
     * whatever was cached before.
     */
    private void getStoreList() {
        MyAsyncTask<List<SamsStoreInfo>> task = new MyAsyncTask<List<SamsStoreInfo>>(this) {
            @Override
            public List<SamsStoreInfo> callService() throws IOException, JsonParseException, BizException,
                    ServiceException {
                return new CommonService().getStoreList();
            }

            @Override
            public void onLoaded(List<SamsStoreInfo> result) throws Exception {
                if (result != null && result.size() > 0) {
                    BaseService.cacheStore(result);
                }
            }
        };
        task.executeTask();

    }

    /**
     * Removes every "市" from each API city name, then tests whether the GPS name contains the
     * remainder; with no break, the last match wins. Example: API "上海市" becomes "上海", which "上海市"
     * from GPS contains. A match switches the city only if its CitySysNo differs from the current
     * one.
     */
    private void locateCity(List<SamCityInfo> samCityInfoList, String gpsCityName) {

        if (mAutoLocateStore) {
            SamCityInfo locatedCityInfo = null;
            if (samCityInfoList != null) {
                for (SamCityInfo cityInfo : samCityInfoList) {
                    String apiCityName = cityInfo.getCityName();
                    if (apiCityName.contains("市")) {
                        apiCityName = apiCityName.replaceAll("市", "").trim();
                    }
                    if (gpsCityName.contains(apiCityName)) {
                        locatedCityInfo = cityInfo;
                    }

                }
            }
            // 定位城市，如果当前显示的城市和定位城市不同，切换
            SamCityInfo defaultStoreInfo = BaseService.getSwitchedCity();
            if (locatedCityInfo != null && locatedCityInfo.getCitySysNo() != defaultStoreInfo.getCitySysNo()) {
                showCityInfo(locatedCityInfo);
            }
        }
    }

    /**
     * Applies a city choice. The old store is cached before the switched city is overwritten, and
     * the cookie and store change run after setSwitchedCity so the new selection is already
     * stored. Then home data reloads, the category cache and browse history are cleared, and
     * stores are refetched.
     */
    private void showCityInfo(SamCityInfo samCityInfo ) {

        SamCityInfo oldSamCityInfo = BaseService.getSwitchedCity();
        if (oldSamCityInfo != null) {
            SamsStoreHelper.cache(this, oldSamCityInfo.getStoreSysNo());
        }
        mSwitchStoreTextView.setText(samCityInfo.getCityName());
        BaseService.setSwitchedCity(samCityInfo);
        CookieHelper.setCookie(this);
        SamsStoreHelper.change(this, samCityInfo.getStoreSysNo());
        // Reloading makes onLoaded rebuild the banners and recommendations for the new city.
        mResolver.setVisible(true);
        mResolver.startQuery();
        // 切换城市时，清除分类列表缓存
        MyFileCache.getInstance().remove("category list cache key");
        // 清空浏览记录-----------------------
        BrowseHistoryManager browseHistoryManager = new BrowseHistoryManager(this);
        browseHistoryManager.emptyHistory();
        // 获取门店列表
        getStoreList();

    }

    /**
     * Turns off auto-location before anything else, so a pending GPS match cannot replace the city
     * the user is about to pick. The current city is captured before the possible async fetch and
     * is used to pre-check the popup.
     */
    public void onClickSwitchCity(View view) {
        mAutoLocateStore = false;
        final SamCityInfo selectedStore = BaseService.getSwitchedCity();
        List<SamCityInfo> samCityInfoList = (List<SamCityInfo>) MyFileCache.getInstance().get(BaseApp.staticSamCityListKey);
        if (samCityInfoList == null || samCityInfoList.size() == 0) {
            new MyAsyncTask<List<SamCityInfo>>(HomeActivity.this) {
                @Override
                public List<SamCityInfo> callService() throws IOException, JsonParseException, BizException,
                        ServiceException {
                    return new CommonService().getStoreCityList();
                }

                @Override
                public void onLoaded(List<SamCityInfo> result) throws Exception {
                    showOutputDataString(TAG, result);
                    if (result != null && result.size() > 0) {
                        MyFileCache.getInstance().put(BaseApp.staticSamCityListKey, result);
                        BaseService.cacheCity(result, new BaseService.OnCacheCityListener() {
                            @Override
                            public void onCacheCityListener() {
                                getStoreList();
                            }
                        });
                        showSwitchCityPopup(result, selectedStore);
                    }

                }
            }.execute();
        } else {
            showSwitchCityPopup(samCityInfoList, selectedStore);
        }
    }

    /**
     * Builds a new popup on every call, anchored under the city text view and offset by -10 and 23
     * pixels. The background drawable, together with outside-touch and focus, lets a tap outside
     * dismiss it.
     */
    private void showSwitchCityPopup(List<SamCityInfo> samCityInfoList, SamCityInfo selectedCity) {
        LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
        View rootView = inflater.inflate(R.layout.home_store_list, null);
        mPopupRadioGroup = (RadioGroup) rootView.findViewById(R.id.home_store_list);

        generateCityListView(inflater, samCityInfoList, selectedCity);

        mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setFocusable(true);
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(mSwitchStoreTextView, -10, 23);
        }
    }

    /**
     * Adds one radio cell per city and checks the one whose CitySysNo matches selectedCity.
     * Checked states are set by hand because each button sits inside an inflated cell rather than
     * directly in the RadioGroup. A tap re-renders the list with the new selection, closes the
     * popup and applies the city.
     */
    private void generateCityListView(final LayoutInflater inflater, final List<SamCityInfo> result,
                                      final SamCityInfo selectedCity) {

        mPopupRadioGroup.removeAllViews();
        for (final SamCityInfo samCityInfo : result) {
            View cellView = inflater.inflate(R.layout.home_store_cell, null);
            RadioButton radioButton = ((RadioButton) cellView.findViewById(R.id.home_store_radioButton));
            radioButton.setText(samCityInfo.getCityName());
            Boolean isCheckedBoolean = (samCityInfo.getCitySysNo() == selectedCity.getCitySysNo());
            radioButton.setChecked(isCheckedBoolean);

            radioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    generateCityListView(inflater, result, samCityInfo);
                    mPopupWindow.dismiss();

                    showCityInfo(samCityInfo);

                }
            });

            mPopupRadioGroup.addView(cellView);

        }
    }

    /**
     * Shown at most once per app run. The BaseApp flag is cleared before the login check, so later
     * home reloads, such as those after a city switch, never prompt again. "是" only closes the
     * dialog; "否" opens the registration agreement.
     */
    private void showCustomDialogIfNotMember() {
        if (BaseApp.instance().isFirstInHomePage()) {
            BaseApp.instance().setIsFirstInHomePage(false);
            Boolean isLoginedBoolean = CustomerAccountManager.getInstance().isCustomerLogined();
            if (!isLoginedBoolean) {
                // 不是会员
                if (mIfNotMemberDialog == null) {
                    mIfNotMemberDialog = new CustomDialog(this);
                    mIfNotMemberDialog.setCustomDialog("亲爱的用户，请问您是否已经成为山姆会员？", "是", "否", new OnDialogListener() {

                        @Override
                        public void onDialogClick(View view) {
                            mIfNotMemberDialog.close();
                        }
                    }, new OnDialogListener() {

                        @Override
                        public void onDialogClick(View view) {
                            IntentUtil.redirectToNextActivity(HomeActivity.this, RegisterBizaccountAgreenmentActivity.class);
                        }
                    });
                }
                mIfNotMemberDialog.show();
            }
        }
    }


    /**
     * 获取需要删除的缓存banner 资源
     */
    private List<BannerInfo> getDelCacheBannerInfo(List<BannerInfo> list) {
        List<BannerInfo> oldList = getCacheBannerInfos();
        List<BannerInfo> delList = null;
        if (list != null && list.size() > 0 && oldList != null && oldList.size() > 0) {
            delList = new ArrayList<BannerInfo>();
            for (BannerInfo oldItem : oldList) {
                boolean isExist = false;
                for (BannerInfo item : list) {
                    if (item.getBannerResourceUrl() != null && oldItem.getBannerResourceUrl() != null
                            && !"".equals(item.getBannerResourceUrl().trim()) && !"".equals(oldItem.getBannerResourceUrl().trim())
                            && item.getBannerResourceUrl().trim().toLowerCase().equals(oldItem.getBannerResourceUrl().trim().toLowerCase())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    delList.add(oldItem);
                }
            }
        }
        return delList;
    }


    /**
     * 缓存 bannerInfos
     */
    private void setCacheBannerInfos(List<BannerInfo> list) {
        // Replaces the stored JSON with the current list; commit writes it before returning.
        SharedPreferences mysherPreferences = getSharedPreferences(HOME_BANNER_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mysherPreferences.edit();
        editor.putString(HOME_BANNER_FILE_DATA_KEY, new Gson().toJson(list));
        editor.commit();
    }

    /**
     * 获取缓存 banner info , 如果不存在或没值返回null
     * @return
     */
    private List<BannerInfo> getCacheBannerInfos() {
        // The empty-string default means "nothing stored", which returns null. The TypeToken keeps
        // the BannerInfo element type when Gson parses the JSON.
        List<BannerInfo> list = null;
        SharedPreferences mysherPreferences = getSharedPreferences(HOME_BANNER_FILE_KEY, Context.MODE_PRIVATE);
        String json = mysherPreferences.getString(HOME_BANNER_FILE_DATA_KEY, "");
        if (json != null && !"".equals(json)) {
            Type listType = new TypeToken<List<BannerInfo>>() {}.getType();
            list = new Gson().fromJson(json, listType);
        }
        return list;
    }

    public void onClickWeChat(View view) {
        IntentUtil.redirectToNextActivity(this, WeChatInfoActivity.class);
    }

    public void onClickMap(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SAMS_STORE_DATA", BaseService.getSwitchedCity());
        BaseApp.redirectSamsStoreMap(this);
    }

    public void onClickBuyList(View view) {
        IntentUtil.redirectToNextActivity(this, MyOrderActivity.class);
    }


    /**
     * Presents a finite banner list as a practically endless pager. Every page position maps to
     * mBannerList at position % getRealCount(), and getRealCount reads the list size, so the list
     * must not be null.
     */
    public class BannerViewPagerAdapter extends PagerAdapter {
        Context mContext;
        List<BannerInfo> mBannerList;

        public BannerViewPagerAdapter(Context context, List<BannerInfo> banners) {
            this.mContext = context;
            mBannerList = banners;
        }

        @Override
        public int getCount() {
            // Reporting Integer.MAX_VALUE pages means auto-advance and forward swipes practically
            // never reach an end.
            return Integer.MAX_VALUE;
        }

        public int getRealCount() {
            return mBannerList.size();
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so the pager position is not restored by the adapter.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View collection, final int position) {

            // A new cell is inflated for each page. With an empty list the URL stays "", which
            // setImageSrc turns into the placeholder.
            View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_banner_viewpager_cell, null, false);
            ImageView cellImageView = (ImageView) view.findViewById(R.id.home_recommand_cell_imageview);
            String imageUrl = "";
            if (getRealCount() != 0) {
                imageUrl = mBannerList.get(position % getRealCount()).getBannerResourceUrl();
            }
            setImageSrc(cellImageView, imageUrl);
            // Banner taps follow a priority order: a positive promotion sysno opens
            // BannerProductListActivity with its ICID and title, then a non-blank product id opens
            // ProductActivity, then non-blank keywords open ProductListActivity. A banner with
            // none of these does nothing.
            cellImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRealCount() == 0) {
                        return;
                    }
                    final BannerInfo bannerInfo = mBannerList.get(position % getRealCount());
                    Bundle bundle = new Bundle();
                    if (bannerInfo.getPromotionSysno() > 0) {
                        bundle.putString("BANNER_PROMOTION_ICID", bannerInfo.getOmnitureIcid());
                        bundle.putString("BANNER_PROMOTION_TITLE", bannerInfo.getBannerTitle());
                        bundle.putInt("BANNER_PROMOTION_SYSNO", bannerInfo.getPromotionSysno());
                        IntentUtil.redirectToNextActivity(HomeActivity.this, BannerProductListActivity.class, bundle);
                    } else if (bannerInfo.getProductID() != null && !"".equals(bannerInfo.getProductID().trim())) {
                        bundle.putString("product_code", bannerInfo.getProductID());

                        IntentUtil.redirectToNextActivity(HomeActivity.this, ProductActivity.class, bundle);
                    } else if (bannerInfo.getKeywords() != null && !"".equals(bannerInfo.getKeywords().trim())) {
                        bundle.putString("PRODUCT_KEYWORD_FROM_SEARCH_KEY", bannerInfo.getKeywords());
                        IntentUtil.redirectToNextActivity(HomeActivity.this, ProductListActivity.class, bundle);
                    }
                }
            });
            ((ViewPager) collection).addView(view, 0);
            // The view was just added at index 0 of the pager and is also returned as its own key
            // for isViewFromObject.
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * A bitmap already in BitmapCacheUtil is used directly. Otherwise the image is bound
         * through ImageLoader, whose callback stores the loaded bitmap under its URL so the next
         * page using it skips loading. A null or empty URL shows the placeholder.
         */
        private void setImageSrc(ImageView imageView, String url) {
            if (url != null && !"".equals(url)) {
                final Bitmap cacheBitmap = BitmapCacheUtil.getInstance().getBitmap(url);
                if (cacheBitmap != null) {
                    imageView.setImageBitmap(cacheBitmap);
                } else {
                    ImageLoader.BindResult bindResult = mImageLoader.bind(imageView, url, new ImageLoader.Callback() {
                        public void onImageLoaded(ImageView imageView, String imageUrl) {
                            // 放到缓存里面
                            BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
                            if (bd != null) {
                                Bitmap bitmap = bd.getBitmap();
                                if (bitmap != null) {
                                    BitmapCacheUtil.getInstance().putBitmap(imageUrl, bitmap);
                                }
                            }
                        }

                        public void onImageError(ImageView imageView, String imageUrl, Throwable error) {
                        }
                    });
                    // Any bind result other than OK shows the placeholder in the meantime.
                    if (bindResult != ImageLoader.BindResult.OK) {
                        setImageDefault(imageView);
                    }
                }
            } else {
                setImageDefault(imageView);
            }
        }

        /**
         * The placeholder resource is cast to BitmapDrawable, so loadingimg_banner must be a
         * bitmap drawable.
         */
        private void setImageDefault(ImageView imageView) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.loadingimg_banner);
            if (bitmapDrawable != null) {
                imageView.setImageBitmap(bitmapDrawable.getBitmap());
            }
        }
    }
}
