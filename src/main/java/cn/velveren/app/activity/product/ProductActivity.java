/*
 * Shows one product's detail screen. It reads a product code from the launching Intent and fetches
 * the product details, then starts comment, also-bought and consultation requests, and lays out
 * the page only after all three have answered. The loaded ProductDetailsInfo is shared state: most
 * layout methods read it, and so do the click handlers, which open related screens, add to the
 * cart, or go to an arrival notice or a wish list behind a login check. A province, city and town
 * spinner cascade is filled from the product's area data and from on-demand city requests, with
 * the lists cached in two maps. Inner classes provide the gallery adapter, a countdown timer for
 * timed sales, the area spinner adapter and listener, and a receiver that re-enables the cart
 * button.
 */
package cn.velveren.app.activity.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.activity.myaccount.FrequentlyBuyActivity;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.myaccount.AddressCityInfo;
import cn.velveren.app.entity.myaccount.AddressCityListInfo;
import cn.velveren.app.entity.myaccount.AddressProvinceInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.product.AlsoBuyProductInfo;
import cn.velveren.app.entity.product.CommentInfo;
import cn.velveren.app.entity.product.ConsultInfo;
import cn.velveren.app.entity.product.ImageData;
import cn.velveren.app.entity.product.PriceInfoHelper;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.entity.product.ProductImageInfo;
import cn.velveren.app.entity.product.ProductInfo;
import cn.velveren.app.entity.product.ProductPersonalPropertiesInfo;
import cn.velveren.app.entity.product.ProductPersonalPropertyInfo;
import cn.velveren.app.entity.product.ProductSpecificationInfo;
import cn.velveren.app.entity.product.ProductSpecificationItemInfo;
import cn.velveren.app.entity.product.ProductSpecificationsInfo;
import cn.velveren.app.entity.product.SingleConsults;
import cn.velveren.app.entity.product.SingleReviewInfo;
import cn.velveren.app.entity.product.UIProductAlsoBuys;
import cn.velveren.app.framework.widget.FriendlyScrollView;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.framework.widget.StrikethroughTextView;
import cn.velveren.app.listener.AddProductNotifyListener;
import cn.velveren.app.ui.weidget.AutoLineLinearLayout;
import cn.velveren.app.ui.weidget.GalleryImageView;
import cn.velveren.app.util.BrowseHistoryManager;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DisplayUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.LoginCallback;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.OnLoginListener;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.util.WXUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.adobe.mobile.Analytics;
import com.google.android.imageloader.ImageLoader;
import com.google.android.imageloader.ImageLoader.BindResult;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 产品详情页面
 */
public class ProductActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Passed with every response to showOutputDataString. It holds the runtime class name, so a
     * subclass would log under its own name rather than this one.
     */
    private String TAG = this.getClass().getName();

    /**
     * 图片缓存数量
     */
    private static final int IMAGE_CACHE_NUM = 4;

    // 页面传递参数
    public static final String PRODUCT_SELECTED_TAB_SUNORDER = "PRODUCT_SELECTED_TAB_SUNORDER";
    /**
     * The key text is "PRODUCT_SELECTED_TAB", not the constant's own name, so senders and readers
     * must use the constant rather than spell the name out.
     */
    public static final String PRODUCT_SELECTED_TAB_REVIEW = "PRODUCT_SELECTED_TAB";
    /**
     * Extra key for the product code. getIntentData reads it, and generateAlsoBuyItem writes it
     * when one product page opens another.
     */
    public static final String PRODUCT_CODE = "product_code";

    //微信APPID
    private static final String APP_WEI_XIN_ID = "YOUR_WECHAT_APP_ID";

    private static final int FLING_MIN_DISTANCE = 150;
    private static final int FLING_MIN_VELOCITY = 250;

    /**
     * 选择送达的地区，对话框，的要显示的类型
     */
    private final static int GIFT_CHECK_OUT_CITY_KEY = 2;
    /**
     * Type codes that choose which data source getNames, AreaSpinnerAdapter and its
     * getDropDownView read: province is 1, city is 2, town is 3. Any other value gives empty name
     * arrays and a count of zero.
     */
    private final static int GIFT_CHECK_OUT_PROVINCE_KEY = 1;
    private final static int GIFT_CHECK_OUT_TOWN_KEY = 3;

    /**
     * Keyed by property group index (the outer loop index in setProductPropertyResource), each
     * entry is the TextView currently highlighted in that group. It is replaced with a new map on
     * every rebuild of the property rows.
     */
    private Map<Integer, TextView> mSelectedPersonalPropertyTextView;
    /**
     * Keyed by valueSysNo, each entry is a property value that is currently selected. The click
     * handler uses it to find the property of the previously highlighted view, and
     * getGroupPropertiesInfo reads it when adding to the cart.
     */
    private Map<Integer, ProductPersonalPropertyInfo> mSelectedPersonalProperties;

    /**
     * Assigned in the detail request's onLoaded and null until then. The click handlers
     * dereference it without a check, so they rely on the content layout becoming visible only
     * after a non-null load.
     */
    private ProductDetailsInfo mProductDetailsInfo;
    /**
     * Trimmed copy of the Intent extra. It is used for the detail, comment and specification
     * requests and for the share URL, while the also-bought and consult requests use the numeric
     * product ID instead.
     */
    private String mProductCode;
    /**
     * Only compared in setSpecificationView. It is private and nothing in this class assigns it,
     * so it stays null, and any non-empty code counts as different from it.
     */
    private String mOldmProductCode;

    /**
     * 商品图片缓存Map
     */
    private Map<Integer, ImageView> mImageViewCacheMap;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private Gallery mGallery;
    /**
     * Side length in pixels of each square gallery cell, worked out in init. setProductImages
     * requests thumbnails at half this width.
     */
    private int mImageWidth;

    //头部选项卡
    private Button mRightNormalButton;
    private LinearLayout mRightNormalButtonLayout;

    //加入购物车的标记
    private boolean mAddToCartButtonStatu;

    /**
     * 加入到心愿单标记
     */
    private boolean mAddToWishListButtonstatu;

    /**
     * Created on first use by setShare and reused for later shares.
     */
    private WXUtil mWXUtil;

    //底部按钮
    private Button mAddToCartButton;
    private LinearLayout mProductDetailDiscountLinearLayout;
    private LinearLayout mProductDetailPromotionLinearLayout;

    /**
     * Rebuilt whenever its spinner's list changes. OnAreaItemSelectedListener reads province and
     * city ids through these adapters' getItemId.
     */
    private AreaSpinnerAdapter mProvinceAdapter;
    private AreaSpinnerAdapter mCityAdapter;

    // 省 市 下拉框
    private Spinner mProductProvinceSpinner;
    private Spinner mProductCitySpinner;
    private Spinner mProductTownSpinner;

    /**
     * 省份和市，list
     */
    private List<AddressProvinceInfo> mAddressProvinceListInfo;
    /**
     * City rows that come with the product's area info. OnAreaItemSelectedListener uses them only
     * for the province at position 0; any other province's cities are fetched by requestCities.
     */
    private List<AddressCityInfo> mAddressCityInfoList;

    /**
     * 商品详情Adapter
     */
    private ProductDetailGalleryAdapter mProductDetailGalleryAdapter;

    //UI
    private ImageLoader mImageLoader;

    //产品倒计时
    private LinearLayout mproductBtnGeneralLinearLayout;
    private LinearLayout mproductBtnCountDownLinearLayout;
    private LinearLayout mproductBtnCountDownButtonLinearLayout;

    private TextView mproductBtnCountDownNameTextView;
    private TextView mproductBtnCountDownTimeTextView;

    /**
     * 缓存Map
     */
    private Map<Integer, List<AddressCityInfo>> mCityMap;
    /**
     * Filled together by setCityAndTown. mCityMap maps a province id to its distinct city rows,
     * and mTownMap maps a city id to every row of that city, each row carrying one town. Entries
     * are never replaced once present.
     */
    private Map<Integer, List<AddressCityInfo>> mTownMap;

    /**
     * 广播接收者
     */
    private ProductDetailBroadcastReceiver mBroadcastReceiver;

    /**
     * 倒计时
     */
    private MyCount mCountDownTimer;

    /**
     * 用户浏览的商品
     */
    public final static String BROWSE_HISTORY_SHAREDPREFERENCES_KEY = "browse_history_record";

    private AlsoBuyProductInfo alsoBuyProductInfo;
    private CommentInfo commentInfo;
    private ConsultInfo consultInfo;

    /**
     * Each flag is raised before its request starts and cleared in its onLoaded. layoutContentView
     * builds the page only when isTaskLoading finds all three false, so the last response to
     * arrive triggers the layout.
     */
    private boolean isAlsoBuyTaskLoading;
    private boolean isCommentTaskLoading;
    private boolean isConsultTaskLoading;

    /**
     * 是否从促销调入
     */
    private boolean mIsStartPromote = false;

    /**
     * Bundle key under which the whole ProductDetailsInfo is passed, serialized, to the package,
     * promotion and best-sell screens.
     */
    public static final String PRODUCT_DETAIL_INFO = "product_detail_info";

    private static final int MSG_REQUEST_DATA_SUCCESSED = 1;

    private static final int PAGE_SIZE = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // putContentView must run before init, because init's findView looks up views from this
        // layout.
        super.onCreate(savedInstanceState);
        putContentView(R.layout.product_detail, R.string.product_detail_title);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The steps below must stay in this order: getIntentData runs before findView because
        // findView ends with setSpecificationView, which reads mProductCode. The city and town
        // maps must exist before the spinner listener can fire.
        mContext = this;

        mImageViewCacheMap = new HashMap<Integer, ImageView>();
        mImageLoader = ImageLoader.get(this);

        WindowManager wm = this.getWindow().getWindowManager();
        mImageWidth = wm.getDefaultDisplay().getWidth();
        // The cell is a third of the display width plus half of that third, which is about half
        // the display after integer division. For example 1080 px gives 360 and then 540, while
        // 1000 px gives 333 and then 333 + 166 = 499.
        mImageWidth = mImageWidth / 3;
        mImageWidth += mImageWidth / 2;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCityMap = new HashMap<Integer, List<AddressCityInfo>>();
        mTownMap = new HashMap<Integer, List<AddressCityInfo>>();

        // 从Intent获取Data数据
        getIntentData();

        // 初始化布局
        findView();

        // 开始数据请求
        requestProductDetailData();
    }

    /**
     * 布局初始化
     */
    private void findView() {
        // Views that only need a click listener or the long-click flag are kept in locals. Only
        // the views that later layout steps change are stored in fields.
        LinearLayout mProductTabSpecificationLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_linearlayout);

        mGallery = (Gallery) findViewById(R.id.product_detail_gallery);
        mAddToCartButton = (Button) findViewById(R.id.product_detail_addtocart);
        Button mAddToWishListButton = (Button) findViewById(R.id.product_detail_addtowishlist);

        mProductDetailDiscountLinearLayout = (LinearLayout) findViewById(R.id.product_detail_discount_linearlayout);
        LinearLayout mProductBoxHotSalesLinearLayout = (LinearLayout) findViewById(R.id.product_box_hot_sales_linearlayout);
        mProductDetailPromotionLinearLayout = (LinearLayout) findViewById(R.id.product_detail_promotion_linearlayout);
        mproductBtnGeneralLinearLayout = (LinearLayout) findViewById(R.id.product_detail_btn_general_linearlayout);
        mproductBtnCountDownLinearLayout = (LinearLayout) findViewById(R.id.product_detail_btn_countdown_linearlayout);
        mproductBtnCountDownButtonLinearLayout = (LinearLayout) findViewById(R.id.product_detail_btn_countdown_button_linearlayout);
        mproductBtnCountDownNameTextView = (TextView) findViewById(R.id.product_detail_btn_countdown_name_textview);
        mproductBtnCountDownTimeTextView = (TextView) findViewById(R.id.product_detail_btn_countdown_time_textview);

        Button mProductTabDescriptionButton = (Button) findViewById(R.id.product_tab_description_button);
        TextView understanTextView = (TextView) findViewById(R.id.product_understan_distribution_area_textview);

        mProductProvinceSpinner = (Spinner) findViewById(R.id.product_province_spinner);
        mProductCitySpinner = (Spinner) findViewById(R.id.product_city_spinner);
        mProductTownSpinner = (Spinner) findViewById(R.id.product_town_spinner);

        // One listener serves all three spinners and tells them apart by parent id. The town
        // spinner has no case there, so selecting a town changes nothing.
        OnAreaItemSelectedListener listener = new OnAreaItemSelectedListener();
        mProductProvinceSpinner.setOnItemSelectedListener(listener);

        mProductCitySpinner.setOnItemSelectedListener(listener);
        mProductTownSpinner.setOnItemSelectedListener(listener);

        // 设置点击事件监听
        mAddToCartButton.setOnClickListener(this);
        // Every listener set here is this activity, and onClick dispatches on the view id. The
        // cart button and the countdown button share one path through onAddToCartClick.
        mAddToWishListButton.setOnClickListener(this);
        mproductBtnCountDownButtonLinearLayout.setOnClickListener(this);
        mProductDetailDiscountLinearLayout.setOnClickListener(this);
        mProductBoxHotSalesLinearLayout.setOnClickListener(this);
        mProductDetailPromotionLinearLayout.setOnClickListener(this);
        mProductTabDescriptionButton.setOnClickListener(this);
        understanTextView.setOnClickListener(this);

        FriendlyScrollView basicScrollView = (FriendlyScrollView) findViewById(R.id.product_tab_basic_scrollview);
        LinearLayout basicBottomLinearLayout = (LinearLayout) findViewById(R.id.product_tab_basic_bottom_linearlayout);
        WebView webView = (WebView) findViewById(R.id.product_tab_description_webview);

        basicScrollView.setLongClickable(true);
        basicBottomLinearLayout.setLongClickable(true);
        mproductBtnCountDownLinearLayout.setLongClickable(true);
        webView.setLongClickable(true);
        mProductTabSpecificationLinearLayout.setLongClickable(true);

        // Starts the specification request here, during findView, so it runs alongside the detail
        // request instead of waiting for it. It has its own loading view and callback.
        setSpecificationView();
    }

    /**
     * 获取Intent传输Data
     */
    private void getIntentData() {
        // A missing extra leaves mProductCode null. The detail request then runs with null, and
        // setSpecificationView shows its empty view instead of requesting.
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        if (mProductCode != null) {
            mProductCode = mProductCode.trim();
        }

        // 是否从推广界面重定向
        mIsStartPromote = getIntent().getBooleanExtra(
                "START_IS_REDIRECT",
                false);
    }

    @Override
    protected void onStart() {
        // The null check keeps a stop and start cycle from registering a second receiver, since
        // onStop never unregisters it.
        super.onStart();

        //注册广播
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new ProductDetailBroadcastReceiver();
            // Only the arrival-notice action is registered. The receiver is created in the first
            // onStart, and onDestroy unregisters it.
            IntentFilter intentFilter = new IntentFilter("wm_add_to_arrival_notice_broadcast");

            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        // Clearing both one-click guards on each resume re-enables the buttons after the user
        // comes back from the login, package or wish-list screen, even when no broadcast arrived.
        super.onResume();

        //设置标记，只允许用户一次点击事件
        mAddToCartButtonStatu = false;
        mAddToWishListButtonstatu = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        //注销广播
        if (mBroadcastReceiver != null) {
            // Unregistering only when the receiver exists avoids the exception Android throws for
            // a receiver that was never registered, for example if the activity is destroyed
            // before onStart.
            unregisterReceiver(mBroadcastReceiver);
        }

        if (mCountDownTimer != null) {
            // Cancelling stops further onTick and onFinish calls, which would otherwise keep
            // writing to this activity's views after it is destroyed.
            mCountDownTimer.cancel();
        }

        super.onDestroy();
    }

    private void requestProductDetailData() {
        // The loading view stays visible across all four requests. It is hidden on error, on an
        // empty result, or by layoutContentView once every child request has answered.
        showLoading();
        MyAsyncTask<ProductDetailsInfo> task = new MyAsyncTask<ProductDetailsInfo>(this) {

            @Override
            public ProductDetailsInfo callService() throws IOException,
                    JsonParseException, BizException, ServiceException {
                ProductService productService = new ProductService();
                return productService.getProductDetails(mProductCode);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onLoaded(ProductDetailsInfo result) throws Exception {
                // Logs the response, then stores it even when an error is reported. An error takes
                // priority over the null check below.
                showOutputDataString(TAG, result);
                mProductDetailsInfo = result;

                //首先判断是否服务失败
                String error = getErrorMessage();
                // getErrorMessage is checked first so that a failed call shows the error view with
                // its retry button, rather than the empty-product text.
                if (!StringUtil.isEmpty(error)) {
                    //显示异常项
                    hideLoading();
                    showErrorView(error);

                } else {

                    // A null result with no error means the product does not exist. The empty text
                    // replaces the main layout, and no child request is started, so
                    // layoutContentView never runs for this load.
                    if (mProductDetailsInfo == null) {
                        hideLoading();
                        TextView textView = (TextView) findViewById(R.id.product_detail_empty_layout);
                        textView.setVisibility(View.VISIBLE);

                        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.product_detail_linearlayout);
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        // 请求产品评论
                        isCommentTaskLoading = true;
                        // The comment flag is raised before any request starts, and the other two
                        // are raised before their own requests. A fast response therefore cannot
                        // see every flag false and lay out early.
                        String id = String.valueOf(mProductDetailsInfo.getID());
                        if (!StringUtil.isEmpty(id)) {
                            isAlsoBuyTaskLoading = true;
                            isConsultTaskLoading = true;
                            requestAlsoBuyProducts(id);
                            requestConsultData(id);
                        }

                        // The comment request runs on every successful load and uses the product
                        // code. The also-bought and consult requests run only when the ID string
                        // is non-empty and use the numeric ID.
                        requestCommentData();
                    }
                }
            }
        };
        task.executeTask();
    }

    /**
     * 加载评论数据
     */
    private void requestCommentData() {
        MyAsyncTask<CommentInfo> task = new MyAsyncTask<CommentInfo>(this) {

            @Override
            public CommentInfo callService() throws IOException,
                    JsonParseException, BizException, ServiceException {
                ProductService productService = new ProductService();
                // Comments are requested by product code, unlike the also-bought and consult
                // requests, which take the numeric ID.
                return productService.requestCommentData(mProductCode);
            }

            @Override
            public void onLoaded(CommentInfo result) throws Exception {
                showOutputDataString(TAG, result);
                // The flag is cleared before layoutContentView so that, if this is the last
                // response, the layout check sees every request finished. The same order holds in
                // the other two callbacks.
                isCommentTaskLoading = false;
                commentInfo = result;
                layoutContentView();
            }
        };
        task.executeTask();
    }

    /**
     * 请求也购买过
     */
    private void requestAlsoBuyProducts(final String id) {
        MyAsyncTask<AlsoBuyProductInfo> task = new MyAsyncTask<AlsoBuyProductInfo>(this) {

            @Override
            public AlsoBuyProductInfo callService() throws IOException,
                    JsonParseException, BizException, ServiceException {
                ProductService productService = new ProductService();
                return productService.requestAlsoBuyProducts(id);
            }

            @Override
            public void onLoaded(AlsoBuyProductInfo result) throws Exception {
                showOutputDataString(TAG, result);
                isAlsoBuyTaskLoading = false;
                // Stored even when null. layoutAlsoBuyProducts then hides the also-bought section
                // rather than failing.
                alsoBuyProductInfo = result;
                layoutContentView();
            }
        };
        task.executeTask();
    }

    /**
     * 咨询
     *
     * @param id 产品ID
     */
    private void requestConsultData(final String id) {
        MyAsyncTask<ConsultInfo> task = new MyAsyncTask<ConsultInfo>(this) {

            @Override
            public ConsultInfo callService() throws IOException,
                    JsonParseException, BizException, ServiceException {
                ProductService productService = new ProductService();
                return productService.requestConsultData(id);
            }

            @Override
            public void onLoaded(ConsultInfo result) throws Exception {
                showOutputDataString(TAG, result);
                isConsultTaskLoading = false;
                // A null result is kept as well, and layoutConsultListView shows the
                // no-consultation text for it.
                consultInfo = result;
                layoutContentView();
            }
        };
        task.executeTask();
    }

    private boolean isTaskLoading() {
        // True while any child request is still outstanding. For example, with comments done and
        // consults pending it returns true, so the layout waits.
        return isCommentTaskLoading || isConsultTaskLoading || isAlsoBuyTaskLoading;
    }

    /**
     * 主界面布局
     */
    @SuppressWarnings("unchecked")
    private void layoutContentView() {

        // Example: comments arrive first (consult and also-bought still true, nothing happens),
        // then consults (also-bought still true), then also-bought, whose callback finds all three
        // false and builds the whole page once.
        if (!isTaskLoading()) {
            hideLoading();

            // The content container becomes visible only here, after every section's data has
            // arrived. Address spinners come first, then history, product details, header action,
            // page-load tracking and the three lists.
            findViewById(R.id.product_contentLinearLayout).setVisibility(View.VISIBLE);

            //获取省份和市
            setAddressList();

            //添加浏览历史记录
            addToBrowseHistory();

            //设置产品详细数据
            setProductDetail();

            //set action view
            setActionView();

            onPageLoad();

            layoutAlsoBuyProducts();

            layoutCommentList();

            layoutConsultListView();
        }


    }

    /**
     * 获取省和市数据
     */
    private void setAddressList() {
        // Copies the product's province and city lists when present. Otherwise empty lists are
        // used so the adapter and getNames never see null.
        ProductDetailsInfo productDetailsInfo = mProductDetailsInfo;
        /*设置送达地区*/
        if (productDetailsInfo != null) {
            if (productDetailsInfo.getAreaInfo() != null) {
                mAddressProvinceListInfo = productDetailsInfo.getAreaInfo()
                        .getAddressProvinceInfoList();
                mAddressCityInfoList = productDetailsInfo.getAreaInfo()
                        .getAddressCityInfoList();
            }
        }
        if (mAddressProvinceListInfo == null) {
            mAddressProvinceListInfo = new ArrayList<AddressProvinceInfo>();
        }
        if (mAddressCityInfoList == null) {
            mAddressCityInfoList = new ArrayList<AddressCityInfo>();
        }

        // The province adapter has no parent, hence id -1. Its count and items come from
        // mAddressProvinceListInfo itself, not only from the name array passed in.
        mProvinceAdapter = new AreaSpinnerAdapter(this,
                GIFT_CHECK_OUT_PROVINCE_KEY, -1,
                getNames(GIFT_CHECK_OUT_PROVINCE_KEY, -1));
        mProductProvinceSpinner.setAdapter(mProvinceAdapter);
        // Selecting the first province lets OnAreaItemSelectedListener fill and select the city
        // spinner, which in turn fills the town spinner, so one call here cascades through all
        // three.
        if (mAddressProvinceListInfo.size() > 0) {
            mProductProvinceSpinner.setSelection(0);
        }


    }

    /**
     * City and town lookups return null when their map has no entry for the id, and callers must
     * handle that. Any unknown type returns an empty array.
     */
    private String[] getNames(int type, int id) {
        String[] strings = null;
        switch (type) {
            case GIFT_CHECK_OUT_PROVINCE_KEY:
                strings = getProvinceNames();
                break;
            case GIFT_CHECK_OUT_CITY_KEY:
                if (mCityMap.containsKey(id)) {
                    strings = getCityAndTownNames(mCityMap.get(id), type);
                }
                break;
            case GIFT_CHECK_OUT_TOWN_KEY:
                if (mTownMap.containsKey(id)) {
                    strings = getCityAndTownNames(mTownMap.get(id), type);
                }
                break;
            default:
                strings = new String[0];
                break;
        }
        return strings;
    }

    private String[] getProvinceNames() {
        String[] strings;
        if (mAddressProvinceListInfo != null) {
            strings = new String[mAddressProvinceListInfo.size()];
            // Builds province names in list order, so array index i matches AreaSpinnerAdapter's
            // getItem(i) and getItemId(i).
            for (int i = 0; i < mAddressProvinceListInfo.size(); i++) {
                strings[i] = mAddressProvinceListInfo.get(i).getProvinceName();
            }
        } else
            strings = new String[0];

        return strings;
    }

    /**
     * The type picks which name to copy from each row: city name for type 2, town name for type 3.
     * Any other type leaves the array full of nulls. A null list gives an empty array.
     */
    private String[] getCityAndTownNames(List<AddressCityInfo> list, int type) {
        String[] strings;
        if (list != null) {
            strings = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                AddressCityInfo item = list.get(i);
                if (type == GIFT_CHECK_OUT_CITY_KEY)
                    strings[i] = item.getCityName();
                if (type == GIFT_CHECK_OUT_TOWN_KEY)
                    strings[i] = item.getTownName();
            }
        } else
            strings = new String[0];

        return strings;
    }

    /**
     * A null result from getNames (province not cached yet) becomes an empty array, so the city
     * spinner is cleared instead of failing.
     */
    private void setCityAdapter(int provinceId) {
        String[] citys = getNames(GIFT_CHECK_OUT_CITY_KEY, provinceId);
        if (citys == null) {
            citys = new String[0];
        }

        mCityAdapter = new AreaSpinnerAdapter(
                this,
                GIFT_CHECK_OUT_CITY_KEY,
                provinceId,
                citys);
        mProductCitySpinner.setAdapter(mCityAdapter);
        if (citys.length > 0)
            mProductCitySpinner.setSelection(0);
    }

    /**
     * getNames is not null-checked here. It relies on every city id put into mCityMap also being a
     * key in mTownMap, which setCityAndTown ensures by calling setTown for each new city.
     */
    private void setTownAdapter(int cityId) {
        String[] towns = getNames(GIFT_CHECK_OUT_TOWN_KEY, cityId);

        AreaSpinnerAdapter mTownAdapter = new AreaSpinnerAdapter(
                this,
                GIFT_CHECK_OUT_TOWN_KEY,
                cityId,
                towns);
        mProductTownSpinner.setAdapter(mTownAdapter);
        if (towns.length > 0)
            mProductTownSpinner.setSelection(0);
    }

    /**
     * 设置分享按钮
     */
    private void setActionView() {
        // Hides the header's right button layout when that layout has been set.
        if (mRightNormalButtonLayout != null) {
            mRightNormalButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the URL from buildUrl with the same text as title and description and the app icon as
     * thumbnail, then re-enables mRightNormalButton.
     */
    private void setShare(String content) {

        if (mWXUtil == null) {

            mWXUtil = new WXUtil(this);
        }
        mWXUtil.shareLink(buildUrl(), content, content, BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
        mRightNormalButton.setEnabled(true);

    }

    private String getShareContent() {
        return getResources().getString(R.string.product_share_content, mProductDetailsInfo.getBriefName());
    }

    private String buildUrl() {
        // The share URL is the product_share_url resource formatted with the trimmed product code.
        return getResources().getString(R.string.product_share_url, mProductCode);
    }

    /**
     * 添加产品到浏览历史
     */
    private void addToBrowseHistory() {
        // History recording defaults to on when the preference has never been written.
        boolean isHistoryRecordEnable = PreferenceManager
                .getDefaultSharedPreferences(this).getBoolean(BROWSE_HISTORY_SHAREDPREFERENCES_KEY, true);
        if (isHistoryRecordEnable) {
            BrowseHistoryManager historyManager = new BrowseHistoryManager(mContext);
            // A product without price info is not recorded, because the history entry needs both
            // the basic and the current price.
            if (mProductDetailsInfo != null && mProductDetailsInfo.getPrice() != null) {
                historyManager.addProduct(mProductDetailsInfo.getCode(),
                        mProductDetailsInfo.getImageUrl(),
                        mProductDetailsInfo.getPrice().getBasicPrice(),
                        mProductDetailsInfo.getPrice().getCurrentPrice(),
                        mProductDetailsInfo.getTitle(),
                        mProductDetailsInfo.getIsSellbyWeightorEA());
            }
        }
    }

    /**
     * 设置产品详情
     */
    private void setProductDetail() {
        // Images, countdown, basic info and then the detail sections. Each step dereferences the
        // details, so this runs only from layoutContentView after a non-null load.
        ProductDetailsInfo productDetailsInfo = mProductDetailsInfo;

        setProductImages(productDetailsInfo);
        setProductCountDown(productDetailsInfo);
        setProductBasicInfo(productDetailsInfo);
        setProductDetailItemLayout(productDetailsInfo);

    }

    private void setProductImages(final ProductDetailsInfo productDetailsInfo) {
        List<String> imageUrlList = new ArrayList<String>();
        if (productDetailsInfo != null
                && productDetailsInfo.getProductImageList() != null) {
            List<ProductImageInfo> images = productDetailsInfo
                    .getProductImageList();
            for (int i = 0; i < images.size(); i++) {
                ProductImageInfo image = images.get(i);
                // Each thumbnail is requested at half the cell width. A null URL is kept as an
                // empty string so list positions still match the product image order.
                String imageUrl = ImageUrlUtil.getImageUrl(
                        image.getSmallImageUrl(),
                        mImageWidth / 2);
                if (imageUrl != null) {
                    imageUrlList.add(imageUrl);
                } else {
                    imageUrlList.add("");
                }
            }
        } else {
            // With no image list, one empty entry is used, so the gallery shows a single cell
            // instead of nothing.
            imageUrlList.add("");
        }
        if (mImageViewCacheMap != null) {
            // The cache is keyed by gallery position, so views from a previous image list would
            // appear at the wrong positions if they were kept.
            mImageViewCacheMap.clear();
        }
        mProductDetailGalleryAdapter = new ProductDetailGalleryAdapter(this,
                imageUrlList);
        mGallery.setAdapter(mProductDetailGalleryAdapter);
        if (imageUrlList.size() > 1) {
            // With two or more images the gallery starts on the second one, leaving the first
            // visible on its left.
            mGallery.setSelection(1);
        }

        OnItemClickListener listener = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Only a tap on the centered item opens the large photo screen. Tapping a side
                // item just lets the gallery scroll to it.
                if (mGallery.getSelectedItemPosition() == position) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(
                            "PRODUCT_PHOTO_SPECIFICATION_DATA",
                            getImageData());
                    IntentUtil
                            .redirectToNextActivity(
                                    ProductActivity.this,
                                    ProductPhotoSpecificationActivity.class,
                                    bundle);
                }
            }
        };
        mGallery.setOnItemClickListener(listener);
    }

    private ImageData getImageData() {

        ImageData imageData = new ImageData();
        List<String> imageBigUrlList = new ArrayList<String>();

        if (mProductDetailsInfo != null) {
            List<ProductImageInfo> images = mProductDetailsInfo
                    .getProductImageList();
            if (images != null && images.size() != 0) {
                String bigUrl;
                for (int i = 0; i < images.size(); i++) {

                    // Fixed width 200 for the photo screen, unlike the gallery thumbnails, which
                    // depend on display width. Null URLs become empty strings so indices match the
                    // product's image list.
                    bigUrl = ImageUrlUtil.getImageUrl(images.get(i).getSmallImageUrl(), 200);
                    if (bigUrl != null) {
                        imageBigUrlList.add(bigUrl);
                    } else {

                        imageBigUrlList.add("");
                    }
                }
            }
        }

        imageData.setImageList(imageBigUrlList);

        return imageData;

    }

    private void setProductCountDown(final ProductDetailsInfo productDetailsInfo) {

        // Timed-sale products swap the normal button bar for the countdown bar. With status 1 the
        // countdown runs only while stock and remaining seconds are both positive. Status 0 shows
        // the ended state at once, and other statuses leave the bar as laid out.
        if (productDetailsInfo.isIsCountDown()) {
            mproductBtnGeneralLinearLayout.setVisibility(View.GONE);
            mproductBtnCountDownLinearLayout.setVisibility(View.VISIBLE);
            if (productDetailsInfo.getProductStatus() == 1) {

                if (productDetailsInfo.getOnLineQty() > 0 && productDetailsInfo.getCountDownLeftSecond() > 0) {
                    mproductBtnCountDownButtonLinearLayout.setEnabled(true);
                    mproductBtnCountDownNameTextView.setText(getResources().getString(R.string.product_detail_btn_countdown_name_lable));

                    /**
                     * 倒计时
                     */
                    long mCountDownSecond = productDetailsInfo.getCountDownLeftSecond();
                    if (mCountDownTimer != null) {
                        // Any earlier timer is cancelled first so two timers never write to the
                        // same text view.
                        mCountDownTimer.cancel();
                    }
                    // The server gives whole seconds, and CountDownTimer takes milliseconds. For
                    // example 3600 s becomes 3,600,000 ms with a tick every 1000 ms.
                    mCountDownTimer = new MyCount(mCountDownSecond * 1000, 1000);
                    mCountDownTimer.start();
                } else {

                    setProductCountDownEndView();
                }
            } else if (productDetailsInfo.getProductStatus() == 0) {
                setProductCountDownEndView();
            }
        } else {
            mproductBtnGeneralLinearLayout.setVisibility(View.VISIBLE);
            mproductBtnCountDownLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 秒杀结束View 样式
     */
    private void setProductCountDownEndView() {
        // Used both when the sale has already ended on load and from MyCount.onFinish. It disables
        // the button and hides the remaining-time text.
        mproductBtnCountDownButtonLinearLayout.setEnabled(false);
        mproductBtnCountDownNameTextView.setText(getResources().getString(R.string.product_detail_btn_countdown_end_name_lable));
        mproductBtnCountDownTimeTextView.setVisibility(View.GONE);
    }

    /**
     * 设置产品基础信息
     */
    private void setProductBasicInfo(ProductDetailsInfo productDetailsInfo) {

        // 基础信息
        TextView productNameTextView = (TextView) findViewById(R.id.product_detail_product_name_textview);
        TextView productPromotionTextView = (TextView) findViewById(R.id.product_detail_product_promotion);
        LinearLayout productDetailPriceLinearLayout = (LinearLayout) findViewById(R.id.product_detail_price_linearlayout);
        StrikethroughTextView productBasePriceTextView = (StrikethroughTextView) findViewById(R.id.product_detail_baseprice);
        TextView productCurrentPriceTextView = (TextView) findViewById(R.id.product_detail_currentprice);
        TextView productDetailWeightTextView = (TextView) findViewById(R.id.product_detail_weight);

        LinearLayout productDetailCashRebateLinearLayout = (LinearLayout) findViewById(R.id.product_detail_cashRebate_linearlayout);
        TextView productDetailGiftHasTextView = (TextView) findViewById(R.id.product_detail_gift_has_textview);
        TextView productDetailCashBackTextView = (TextView) findViewById(R.id.product_detail_cash_back_textview);
        TextView productDetailAwardPointsTextView = (TextView) findViewById(R.id.product_detail_award_points_textview);

        // 近四周销量
        TextView productDetaiOldBuyNumTextViev = (TextView) findViewById(R.id.product_detail_old_buy_num_textviev);

        // 是否支持7天无理由退换货
        TextView isSevenDayTextView = (TextView) findViewById(R.id.product_detail_isSevenDayTextView);


        // 拼装Productlabel
        if (productDetailsInfo.getTitle() != null) {
            // A null title leaves the layout's existing text in place.
            productNameTextView.setText(productDetailsInfo.getTitle());
        }

        // A title made only of whitespace hides the promotion line, the same as a missing title.
        if (productDetailsInfo.getPromotionTitle() != null
                && !"".equals(productDetailsInfo.getPromotionTitle().trim())) {
            productPromotionTextView.setVisibility(View.VISIBLE);
            productPromotionTextView.setText(productDetailsInfo.getPromotionTitle());
        } else {
            productPromotionTextView.setVisibility(View.GONE);
        }



        // 拼装原价,现实
        if (productDetailsInfo.getPrice() != null) {
            productDetailPriceLinearLayout.setVisibility(View.VISIBLE);
            // The rebate block appears if any one holds: a positive cash rebate on an item not
            // sold for points only, positive present points, or a non-empty gift list.
            if ((productDetailsInfo.getPrice().getCashRebate() > 0 &&
                    !productDetailsInfo.getPrice().isPointOnly()) ||
                    productDetailsInfo.getPresentPoint() > 0 ||
                    ((productDetailsInfo.isHaveGift() && productDetailsInfo.getGiftInfos() != null && productDetailsInfo.getGiftInfos().size() > 0))) {
                productDetailCashRebateLinearLayout.setVisibility(View.VISIBLE);

                if (productDetailsInfo.isHaveGift() && productDetailsInfo.getGiftInfos() != null && productDetailsInfo.getGiftInfos().size() > 0) {
                    productDetailGiftHasTextView.setVisibility(View.GONE);
                } else {
                    productDetailGiftHasTextView.setVisibility(View.GONE);
                }

                if (productDetailsInfo.getPrice().getCashRebate() > 0.00 &&
                        !productDetailsInfo.getPrice().isPointOnly()) {
                    productDetailCashBackTextView.setVisibility(View.VISIBLE);
                    // The rebate is shown with String.valueOf, so a double such as 5.0 appears as
                    // "5.0" inside the resource string.
                    productDetailCashBackTextView.setText(getResources().getString(R.string.product_detail_cash_back, String.valueOf(productDetailsInfo.getPrice().getCashRebate())));
                } else {
                    productDetailCashBackTextView.setVisibility(View.GONE);
                }

                if (productDetailsInfo.getPresentPoint() > 0) {
                    productDetailAwardPointsTextView.setVisibility(View.VISIBLE);
                    productDetailAwardPointsTextView.setText(getResources().getString(R.string.product_detail_point, String.valueOf(productDetailsInfo.getPresentPoint())));
                } else {
                    productDetailAwardPointsTextView.setVisibility(View.GONE);
                }
            } else {
                productDetailCashRebateLinearLayout.setVisibility(View.GONE);
            }

            if (productDetailsInfo.getPrice().getBasicPrice() < (productDetailsInfo.getPrice().getCurrentPrice() + productDetailsInfo.getPrice().getCashRebate())) {
                productBasePriceTextView.setVisibility(View.GONE);
            } else {
                productBasePriceTextView.setVisibility(View.GONE);
            }

            // The basic price text is set even though its view may be hidden.
            productBasePriceTextView.setText(StringUtil.priceToString(productDetailsInfo.getPrice().getBasicPrice()));

            if (productDetailsInfo.getIsSellbyWeightorEA()) {
                // The shown price is current price plus cash rebate. Items sold by weight multiply
                // that by 500, matching the "/500g" label set below. For example, a current price
                // of 0.03 with no rebate gives 15.0 before formatting.
                productCurrentPriceTextView.setText(StringUtil.priceToString((productDetailsInfo.getPrice().getCurrentPrice() + productDetailsInfo.getPrice().getCashRebate()) * 500));
            } else {
                productCurrentPriceTextView.setText(StringUtil.priceToString((productDetailsInfo.getPrice().getCurrentPrice() + productDetailsInfo.getPrice().getCashRebate())));
            }
            // Point-exchange items (point type 2) replace the price text with the exchange amount
            // followed by the points word, overriding both branches above.
            if (productDetailsInfo.getPrice().getPointType() == 2) {
                productCurrentPriceTextView.setText(String.valueOf(productDetailsInfo.getPrice().getPointExchange()) + "积分");
            }

        } else {
            productDetailPriceLinearLayout.setVisibility(View.GONE);
            productDetailCashRebateLinearLayout.setVisibility(View.GONE);
        }


        // 是否是倒计时。
        if (!productDetailsInfo.isIsCountDown()) {

            // The cart button is set up only for products without a countdown, since the countdown
            // bar has its own button. Statuses other than 0 and 1 leave the button as laid out.
            switch (productDetailsInfo.getProductStatus()) {

                case 0: {
                    mAddToCartButton.setEnabled(false);
                    mAddToCartButton.setText(R.string.product_detail_pay_title_hint);
                    mAddToCartButton.setBackgroundResource(R.drawable.bg_btn_add_cart);
                }
                break;

                case 1: {
                    mAddToCartButton.setEnabled(true);
                    // When the inventory text equals the out-of-stock string, the button becomes
                    // an arrival-notice button. onAddToCartClick compares the same text to choose
                    // what a tap does.
                    if ("无货".equals(productDetailsInfo.getInventryText())) {
                        mAddToCartButton.setText(R.string.product_detail_addtoarrivalnotice);
                        mAddToCartButton.setBackgroundResource(R.drawable.btn_blue);

                    } else {
                        mAddToCartButton.setText(R.string.product_detail_addtocart_title);
                        mAddToCartButton.setBackgroundResource(R.drawable.bg_btn_add_cart);
                    }
                }
                break;

                default: {
                    break;
                }
            }
        }

        /*设置重量*/
        if (productDetailsInfo.getIsSellbyWeightorEA()) {
            // Weight-sold items get the "/500g" suffix and show four-week sales with a "kg"
            // suffix. Other items show the bare quantity.
            productDetailWeightTextView.setVisibility(View.VISIBLE);
            productDetailWeightTextView.setText("/500g");

            String text = String.valueOf(productDetailsInfo.getLast4WksSalesQty()) + "kg";
            productDetaiOldBuyNumTextViev.setText(text);
        } else {
            productDetailWeightTextView.setVisibility(View.GONE);
            productDetaiOldBuyNumTextViev.setText(String.valueOf(productDetailsInfo.getLast4WksSalesQty()));
        }


        // isSevenDay is called twice, for text and for color; it only reads the loaded details.
        isSevenDayTextView.setText(isSevenDay() ? "支持7天无理由退换货" : "不支持7天无理由退换货");
        isSevenDayTextView.setTextColor(isSevenDay() ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.gray));

    }

    /**
     * 设置属性
     *
     * @param productDetailsInfo
     */
    private void setProductPropertyResource(ProductDetailsInfo productDetailsInfo) {
        TextView productDetailQtyTextView = (TextView) findViewById(R.id.product_detail_qty_textview);

        // Shows the inventory text. The same text decides the cart button's mode elsewhere.
        productDetailQtyTextView.setText(productDetailsInfo.getInventryText());

        LinearLayout productDetailPropertyContainerLinearLayout = (LinearLayout) findViewById(R.id.product_detail_property_container_linearlayout);
        LinearLayout productDetailPropertyLinearLayout = (LinearLayout) findViewById(R.id.product_detail_property_linearlayout);
        // Old rows are removed first so that repeated layout does not duplicate the property
        // groups.
        productDetailPropertyLinearLayout.removeAllViews();

        List<ProductPersonalPropertiesInfo> infos = productDetailsInfo.getUIProductPersonalListInfo();

        if (infos == null || infos.size() == 0) {

            productDetailPropertyContainerLinearLayout.setVisibility(View.GONE);

        } else {

            productDetailPropertyContainerLinearLayout.setVisibility(View.VISIBLE);

            // The selection maps are recreated only when there are groups to show. They stay null
            // for a product without personal properties, which getGroupPropertiesInfo handles.
            mSelectedPersonalPropertyTextView = new HashMap<Integer, TextView>();
            mSelectedPersonalProperties = new HashMap<Integer, ProductPersonalPropertyInfo>();

            for (int i = 0; i < infos.size(); i++) {

                ProductPersonalPropertiesInfo info = infos.get(i);
                List<ProductPersonalPropertyInfo> properties = info.getPersonalPropertyList();

                if (properties != null) {
                    LinearLayout.LayoutParams _paramsContainer = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

                    // Every group row but the last gets an 8 dp bottom margin, so there is space
                    // between groups but none under the final one.
                    if (i != infos.size() - 1) {
                        _paramsContainer.setMargins(0, 0, 0, DisplayUtil.getPxByDp(mContext, 8));
                    }

                    LinearLayout mTempContainerLinearLayout = new LinearLayout(mContext);
                    mTempContainerLinearLayout.setLayoutParams(_paramsContainer);
                    mTempContainerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    // 自动换行
                    LinearLayout.LayoutParams myViewGroupLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

                    AutoLineLinearLayout myViewGroup = new AutoLineLinearLayout(mContext);
                    myViewGroup.setLayoutParams(myViewGroupLayoutParams);

                    for (int j = 0; j < properties.size(); j++) {

                        ProductPersonalPropertyInfo property = properties.get(j);

                        property.getPropertyDescription();
                        String name = property.getValueDescription();

                        int i1 = (i + 1) * 1000;
                        // The view id encodes group and value: (group + 1) * 1000 + (value + 1).
                        // Group 0 value 0 is 1001, and group 2 value 4 is 3005. It is unique
                        // within a group only while a group has fewer than 1000 values.
                        int nowValueId = (i + 1) * 1000 + (j + 1);

                        // render property
                        if (j == 0) {
                            TextView tempValueTextView = new TextView(mContext);

                            LinearLayout.LayoutParams paramsValue = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            paramsValue.setMargins(0, 0, DisplayUtil.getPxByDp(mContext, 8), 0);
                            setValueTextViewBasicStyle(tempValueTextView, paramsValue, name);

                            tempValueTextView.setText(name);
                            tempValueTextView.setId(nowValueId);

                            myViewGroup.addView(tempValueTextView);

                        } else {

                            TextView tempValueTextView = new TextView(mContext);

                            LinearLayout.LayoutParams paramsValue = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            paramsValue.setMargins(0, 0, DisplayUtil.getPxByDp(mContext, 8), 0);
                            setValueTextViewBasicStyle(tempValueTextView, paramsValue, name);

                            tempValueTextView.setText(name);
                            tempValueTextView.setId(nowValueId);

                            myViewGroup.addView(tempValueTextView);
                        }

                        // The view just added is looked up again by its id, giving one place to
                        // tag and style it whichever branch built it.
                        TextView tempValueTextView = (TextView) myViewGroup
                                .findViewById(nowValueId);
                        // The tags hold the group index and the value's sys number. The click
                        // handler reads them back to find and unselect the group's previous
                        // choice.
                        tempValueTextView.setTag(R.id.personal_property_group,
                                i);
                        tempValueTextView
                                .setTag(R.id.personal_property,
                                        property.getValueSysNo());
                        // The first value of each group starts selected, so the cart always gets a
                        // choice for every group unless the user changes it.
                        if (j == 0) {
                            setValueTextViewSelectedStyle(tempValueTextView, property, i);
                        } else {
                            setValueTextViewUnSelectedStyle(tempValueTextView, property);
                        }

                        tempValueTextView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                TextView textView = (TextView) v;
                                int propertyGroup = Integer.parseInt(textView
                                        .getTag(R.id.personal_property_group)
                                        .toString());
                                // If the group already has a highlighted view, its sys-number tag
                                // is parsed back to an int to find its property, which is then
                                // unselected and removed from mSelectedPersonalProperties.
                                if (mSelectedPersonalPropertyTextView.containsKey(propertyGroup)
                                        && mSelectedPersonalPropertyTextView
                                        .get(propertyGroup) != null) {
                                    int selectedValueSysNo = Integer
                                            .parseInt(mSelectedPersonalPropertyTextView
                                                    .get(propertyGroup)
                                                    .getTag(R.id.personal_property)
                                                    .toString());
                                    setValueTextViewUnSelectedStyle(
                                            mSelectedPersonalPropertyTextView
                                                    .get(propertyGroup),
                                            mSelectedPersonalProperties
                                                    .get(selectedValueSysNo));
                                }

                                // Highlights the tapped value and records it as the group's
                                // selection. Tapping the already selected value unselects it and
                                // then selects it again, so it stays selected.
                                setValueTextViewSelectedStyle(textView,
                                        property, propertyGroup);
                            }
                        });

                    }

                    mTempContainerLinearLayout.addView(myViewGroup);
                    productDetailPropertyLinearLayout
                            .addView(mTempContainerLinearLayout);
                }
            }
        }
    }

    /**
     * 设置shuoming
     *
     * @param productDetailsInfo
     */
    private void setDescriptionView(ProductDetailsInfo productDetailsInfo) {
        setPlayer(productDetailsInfo);

        WebView webView = (WebView) findViewById(R.id.product_tab_description_webview);
        // JavaScript and automatic image loading are on, and the single-column layout fits the
        // HTML description to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // A missing or blank mobile description is replaced by the after-service empty string from
        // resources.
        String content = productDetailsInfo.getMobileDesc() != null ? productDetailsInfo.getMobileDesc().trim() : null;

        if (productDetailsInfo.getMobileDesc() == null
                || "".equals(productDetailsInfo.getMobileDesc().trim())) {
            content = getResources().getString(
                    R.string.product_detail_after_service_empty);
        }
        // Loads the HTML with an empty base URL, so relative links in the description have no base
        // to resolve against.
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }

    private void setPlayer(final ProductDetailsInfo productDetailsInfo) {

        FrameLayout descriptionView = (FrameLayout) findViewById(R.id.product_tab_description_view);
        ImageView descriptionImageView = (ImageView) findViewById(R.id.product_tab_description_imageview);
        final String videoUrl = productDetailsInfo.getVideoPath();

        // The video frame is shown only when the path is non-blank. The inner check repeats that
        // test with a trim-and-compare.
        if (StringUtil.isEmpty(videoUrl)
                || StringUtil.isEmpty(videoUrl.trim())) {

            descriptionView.setVisibility(View.GONE);

        } else {

            descriptionView.setVisibility(View.VISIBLE);
            if (productDetailsInfo.getVideoPath() == null
                    || "".equals(productDetailsInfo.getVideoPath().trim())) {
                descriptionView.setVisibility(View.GONE);
            } else {
                // The path is trimmed and lowercased both for the extension lookup and for the Uri
                // that is opened.
                final String path = productDetailsInfo.getVideoPath().trim().toLowerCase();

                descriptionView.setVisibility(View.VISIBLE);

                OnClickListener listener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // 执行本地播放。

                            String extension = MimeTypeMap
                                    .getFileExtensionFromUrl(path);
                            // The MIME type comes from the URL's extension and may be null for an
                            // unknown extension. Any failure to start a viewer, such as no
                            // matching activity, is caught and ignored.
                            String mimeType = MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(extension);
                            Intent mediaIntent = new Intent(
                                    Intent.ACTION_VIEW);

                            mediaIntent.setDataAndType(Uri.parse(path),
                                    mimeType);
                            startActivity(mediaIntent);

                        } catch (Exception ex) {
                            // 无法播放时忽略
                        }
                    }
                };
                descriptionView.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置注意事项和配送区域
     *
     * @param productDetailsInfo
     */
    private void setAttentionAndArea(ProductDetailsInfo productDetailsInfo) {
        TextView attentionTextView = (TextView) findViewById(R.id.product_attention_textview);
        LinearLayout areaLinearLayout = (LinearLayout) findViewById(R.id.product_distribution_area_linearlayout);

        // A blank attention text hides the view. Otherwise a fixed prefix is followed by the text.
        if (productDetailsInfo.getAttention() == null || "".equals(productDetailsInfo.getAttention().trim())) {

            attentionTextView.setVisibility(View.GONE);
        } else {

            attentionTextView.setVisibility(View.VISIBLE);
            String str = "注意事项：";
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(str);
            style.append(productDetailsInfo.getAttention());
            // Only the prefix characters are colored black. The rest keeps the view's own color.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                    0,
                    str.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            attentionTextView.setText(style);
        }

        // The delivery area section is hidden unless the product has at least one province.
        if (productDetailsInfo.getAreaInfo() == null || productDetailsInfo.getAreaInfo().getAddressProvinceInfoList() == null
                || productDetailsInfo.getAreaInfo().getAddressProvinceInfoList().size() <= 0) {

            areaLinearLayout.setVisibility(View.GONE);
        } else {
            areaLinearLayout.setVisibility(View.VISIBLE);

            TextView titleTextView = (TextView) findViewById(R.id.product_distribution_area_title_textview);

            String str = "配送区域：";
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(str);
            style.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.black)),
                    0,
                    str.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleTextView.setText(style);
        }

    }

    /**
     * 产品规格
     */
    private void setSpecificationView() {
        LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
        TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);

        // Requests specifications only for a non-empty code that differs from mOldmProductCode.
        // Otherwise the empty text is shown right away.
        if ((!StringUtil.isEmpty(mProductCode) && !mProductCode.equals(mOldmProductCode))) {
            requestSpecificationDataAndLayout();
        } else {
            productTabSpecificationContentLinearLayout.setVisibility(View.GONE);
            productTabSpecificationEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    private void requestSpecificationDataAndLayout() {
        final View productTabSpecificationLoading = findViewById(R.id.product_tab_specification_loading);
        // This loading view belongs to the specification tab and is independent of the main
        // loading view.
        productTabSpecificationLoading.setVisibility(View.VISIBLE);

        MyAsyncTask<ProductSpecificationsInfo> task = new MyAsyncTask<ProductSpecificationsInfo>(this) {

            @Override
            public ProductSpecificationsInfo callService() throws IOException,
                    JsonParseException, BizException, ServiceException {
                ProductService productService = new ProductService();
                return productService.getProductSpecification(mProductCode);
            }

            @Override
            public void onLoaded(ProductSpecificationsInfo result) throws Exception {
                productTabSpecificationLoading.setVisibility(View.GONE);

                LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
                TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);
                // A null result shows the tab's empty text. A non-null one hides it and builds the
                // content.
                if (result != null) {

                    productTabSpecificationContentLinearLayout.setVisibility(View.VISIBLE);
                    productTabSpecificationEmptyTextView.setVisibility(View.GONE);
                    setProductSpecificationData(result);
                } else {
                    productTabSpecificationContentLinearLayout.setVisibility(View.GONE);
                    productTabSpecificationEmptyTextView.setVisibility(View.VISIBLE);
                }
            }
        };
        task.executeTask();
    }

    private void setProductSpecificationData(ProductSpecificationsInfo productSpecificationsInfo) {
        LinearLayout productTabSpecificationListView = (LinearLayout) findViewById(R.id.product_tab_specification_listview);
        WebView productTabSpecificationWebView = (WebView) findViewById(R.id.product_tab_specification_webview);
        TextView productTabSpecificationEmptyTitleTextView = (TextView) findViewById(R.id.product_tab_specification_empty_title_textview);

        productTabSpecificationEmptyTitleTextView.setVisibility(View.GONE);
        productTabSpecificationListView.removeAllViews();
        // Type 0 gives structured groups laid out as views. Any other type gives an HTML block
        // shown in the web view.
        if (productSpecificationsInfo.getType() == 0) {

            productTabSpecificationWebView.setVisibility(View.GONE);

            List<ProductSpecificationInfo> productSpecificationInfos = productSpecificationsInfo.getSpecificationInfo();
            if (productSpecificationInfos != null && productSpecificationInfos.size() > 0) {

                productTabSpecificationListView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                // The 10 is in pixels, because setMargins takes pixels, unlike the dp-converted
                // margins elsewhere.
                params.setMargins(0, 0, 0, 10);
                for (ProductSpecificationInfo productSpecificationInfo : productSpecificationInfos) {

                    LinearLayout linearLayout = getSpecification(productSpecificationInfo);
                    productTabSpecificationListView.addView(linearLayout, params);
                }
            } else {
                productTabSpecificationListView.setVisibility(View.GONE);
                productTabSpecificationEmptyTitleTextView.setVisibility(View.VISIBLE);
            }
        } else {
            productTabSpecificationWebView.setVisibility(View.VISIBLE);
            productTabSpecificationListView.setVisibility(View.GONE);
            productTabSpecificationWebView.getSettings().setJavaScriptEnabled(true);
            productTabSpecificationWebView.getSettings().setLoadsImagesAutomatically(true);
            // A null HTML content is loaded as an empty page.
            String content = productSpecificationsInfo.getSpecificationContent() != null ? productSpecificationsInfo.getSpecificationContent() : "";
            productTabSpecificationWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        }
    }

    private LinearLayout getSpecification(ProductSpecificationInfo productSpecificationInfo) {
        LinearLayout productDetailSpecificationCell = (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_specification_cell, null);
        TextView groupNameTextView = (TextView) productDetailSpecificationCell.findViewById(R.id.product_detail_specification_cell_title);
        groupNameTextView.setText(productSpecificationInfo.getGroupName());
        List<ProductSpecificationItemInfo> itemInfos = productSpecificationInfo.getSpecificationList();
        // Each non-null item is added as a "key：value" line under the group title. Null items are
        // skipped.
        for (int i = 0; i < itemInfos.size(); i++) {

            ProductSpecificationItemInfo item = itemInfos.get(i);
            if (item != null) {
                TextView itemValueTextView = new TextView(mContext);
                itemValueTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
                itemValueTextView.setTextSize(14);
                itemValueTextView.setText(item.getKey() + "：" + item.getValue());
                productDetailSpecificationCell.addView(itemValueTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return productDetailSpecificationCell;
    }

    private void setValueTextViewBasicStyle(TextView tempValueTextView,
                                            LinearLayout.LayoutParams paramsValue, String name) {
        tempValueTextView.setTextSize(14);
        // Padding and minimum width are converted from dp so that value chips look the same across
        // screen densities.
        int px = DisplayUtil.getPxByDp(mContext, 6);
        tempValueTextView.setPadding(px, px, px, px);
        tempValueTextView.setLayoutParams(paramsValue);
        tempValueTextView.setMinWidth(DisplayUtil.getPxByDp(mContext, 80));
        tempValueTextView.setGravity(Gravity.CENTER);
        tempValueTextView.setText(name);
        tempValueTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
    }

    /**
     * Restores the selector background and dark text, and drops the value from the selected map
     * when it is there.
     */
    private void setValueTextViewUnSelectedStyle(TextView tempValueTextView, ProductPersonalPropertyInfo property) {
        tempValueTextView.setBackgroundResource(R.drawable.product_detail_property_selector);
        tempValueTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
        if (mSelectedPersonalProperties.containsKey(property.getValueSysNo())) {
            mSelectedPersonalProperties.remove(property.getValueSysNo());
        }
    }

    /**
     * Marks the view green and records it as its group's selected view. A value already in the
     * selected map is not overwritten.
     */
    private void setValueTextViewSelectedStyle(TextView tempValueTextView, ProductPersonalPropertyInfo property, int propertyGroup) {
        tempValueTextView.setBackgroundResource(R.color.green_light);
        tempValueTextView.setTextColor(getResources().getColor(R.color.white));

        if (mSelectedPersonalPropertyTextView
                .containsKey(propertyGroup)) {
            mSelectedPersonalPropertyTextView.remove(propertyGroup);
        }
        mSelectedPersonalPropertyTextView
                .put(propertyGroup, tempValueTextView);

        if (!mSelectedPersonalProperties.containsKey(property
                .getValueSysNo())) {
            mSelectedPersonalProperties.put(
                    property.getValueSysNo(),
                    property);
        }
    }

    private void setLabelTextViewStyle(TextView tempLabelTextView,
                                       LinearLayout.LayoutParams paramsLabel) {
        tempLabelTextView.setTextSize(14);
        int px = DisplayUtil.getPxByDp(mContext, 5);
        tempLabelTextView.setPadding(px, px, px, px);
        tempLabelTextView.setLayoutParams(paramsLabel);
        tempLabelTextView.setMinWidth(DisplayUtil.getPxByDp(mContext, 80));
        tempLabelTextView.setGravity(Gravity.CENTER);
        tempLabelTextView.setBackgroundResource(R.color.green_light);
        tempLabelTextView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 设置详情布局
     *
     * @param productDetailsInfo
     */
    private void setProductDetailItemLayout(ProductDetailsInfo productDetailsInfo) {

        // Each section reads only the given details and toggles its own container, so their order
        // changes only which views are built first.
        setAttachmentInfoView(productDetailsInfo);

        setProductGiftListViewStup(productDetailsInfo);
        setProductDiscount(productDetailsInfo);
        setProductPromotion(productDetailsInfo);
        setProductPropertyResource(productDetailsInfo);
        setDescriptionView(productDetailsInfo);
        setAttentionAndArea(productDetailsInfo);
    }

    /**
     * 设置产品组合支付
     *
     * @param productDetailsInfo
     */
    private void setProductDiscount(ProductDetailsInfo productDetailsInfo) {

        // The package entry row is shown only when the product has package contents.
        // addProductToCart uses the same test to send the user to the package screen.
        if (productDetailsInfo.getPackageContentInfo() != null && productDetailsInfo.getPackageContentInfo().size() > 0) {
            mProductDetailDiscountLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mProductDetailDiscountLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置产品促销
     *
     * @param productDetailsInfo
     */
    private void setProductPromotion(ProductDetailsInfo productDetailsInfo) {

        // The promotion row is shown only when gift promotion masters exist.
        if (productDetailsInfo.getGiftPromotionMasterList() != null
                && productDetailsInfo.getGiftPromotionMasterList().size() > 0) {
            mProductDetailPromotionLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mProductDetailPromotionLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 配件产品
     */
    private void setAttachmentInfoView(ProductDetailsInfo productDetailsInfo) {
        LinearLayout productDetailAttachmentLinearLayout = (LinearLayout) findViewById(R.id.product_detail_attachment_linearlayout);
        // Rows are rebuilt from scratch after clearing, one inflated cell per accessory.
        if (productDetailsInfo.getAttachmentInfo() == null || productDetailsInfo.getAttachmentInfo().size() == 0) {

            productDetailAttachmentLinearLayout.setVisibility(View.GONE);
        } else {
            productDetailAttachmentLinearLayout.setVisibility(View.VISIBLE);

            LinearLayout productDetailAttachmentDetailLinearLayout = (LinearLayout) findViewById(R.id.product_detail_attachment_detail_linearlayout);
            productDetailAttachmentDetailLinearLayout.removeAllViews();

            for (int i = 0; i < productDetailsInfo.getAttachmentInfo().size(); i++) {

                ProductInfo productInfo = productDetailsInfo.getAttachmentInfo().get(i);
                productDetailAttachmentDetailLinearLayout.addView(getAttachmentInfo(productInfo, i));
            }
        }
    }

    /**
     * 返回配件Layout
     *
     * @param productInfo
     * @param num
     * @return
     */
    private LinearLayout getAttachmentInfo(final ProductInfo productInfo, int num) {
        LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_attachment_cell, null);

        TextView productDetailAttachmentTitleTextView = (TextView) linearLayout.findViewById(R.id.product_detail_attachment_title_textview);
        TextView productDetailAttachmentNumTextView = (TextView) linearLayout.findViewById(R.id.product_detail_attachment_num_textview);
        TextView productDetailAttachmentContentTextView = (TextView) linearLayout.findViewById(R.id.product_detail_attachment_content_textview);
        TextView productDetailAttachmentUnitTextView = (TextView) linearLayout.findViewById(R.id.product_detail_attachment_unit_textview);

        // Only the first row shows the section title. Rows are numbered from 1 and the count is
        // shown as "x" plus the gift count.
        if (num == 0) {
            productDetailAttachmentTitleTextView.setVisibility(View.VISIBLE);
        } else {
            productDetailAttachmentTitleTextView.setVisibility(View.GONE);
        }
        productDetailAttachmentNumTextView.setText(String.valueOf(num + 1) + ".");
        productDetailAttachmentContentTextView.setText(productInfo.getTitle() != null ? productInfo.getTitle().trim() : "");
        productDetailAttachmentUnitTextView.setText(String.valueOf("x" + productInfo.getGiftCount()));

        return linearLayout;
    }

    /**
     * 配置赠品列表
     */
    private void setProductGiftListViewStup(ProductDetailsInfo productDetailsInfo) {
        LinearLayout containerLinearLayout = (LinearLayout) findViewById(R.id.product_detail_gift_container_linearlayout);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.product_detail_gift_linearlayout);
        linearLayout.removeAllViews();

        if (!productDetailsInfo.isHaveGift() ||
                productDetailsInfo.getGiftInfos() == null ||
                productDetailsInfo.getGiftInfos().size() <= 0) {

            containerLinearLayout.setVisibility(View.GONE);
        } else {

            containerLinearLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            int index = 0;
            for (ProductInfo productInfo : productDetailsInfo.getGiftInfos()) {
                if (index == 0) {
                    layoutParams.setMargins(0, 2, 0, 0);
                } else {
                    layoutParams.setMargins(0, 2, 0, 0);
                }
                // One LayoutParams object is shared by all gift rows, and both margin branches set
                // the same 2 px top margin.
                linearLayout.addView(getGiftProduct(productInfo), layoutParams);
            }
        }

    }

    /**
     * 获取赠品Layout
     *
     * @param productInfo
     * @return
     */
    private LinearLayout getGiftProduct(ProductInfo productInfo) {
        LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_gift_cell, null);

        if (linearLayout != null) {
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.product_detail_gift_image_imageview);
            TextView textView = (TextView) linearLayout.findViewById(R.id.product_detail_gift_title_textview);
            TextView unitTextView = (TextView) linearLayout.findViewById(R.id.product_detail_gift_unit_textview);

            // Uses the small image URL. A null URL or a bind result other than OK shows the
            // loading placeholder.
            String imageUrl = ImageUrlUtil.getImageUrlSmall(productInfo.getImageUrl());
            if (imageUrl != null) {
                BindResult result = mImageLoader.bind(imageView, imageUrl, null);
                if (result != BindResult.OK) {
                    imageView.setImageResource(R.drawable.loadingimg_m);
                }
            } else {
                imageView.setImageResource(R.drawable.loadingimg_m);
            }
            textView.setText(productInfo.getTitle() != null ? productInfo.getTitle().trim() : "");
            unitTextView.setText("x" + String.valueOf(productInfo.getGiftCount()));
        }
        return linearLayout;
    }

    /**
     * 添加到购物车
     */
    private void addProductToCart() {

        // Products with package contents go to the package screen instead of being added directly.
        // mProductDetailsInfo is dereferenced in the else branch without a null check.
        if (mProductDetailsInfo != null && mProductDetailsInfo.getPackageContentInfo() != null
                && mProductDetailsInfo.getPackageContentInfo().size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
            IntentUtil.redirectToNextActivity(this, ProductDetailPackageActivity.class, bundle);
        } else {
            // Quantity is the product's minimum per order when positive, otherwise 1. The selected
            // personal properties are passed along, and may be null.
            Cart.getInstance().add(mProductDetailsInfo.getID(),
                    mProductDetailsInfo.getMinPerOrder() > 0 ? mProductDetailsInfo.getMinPerOrder() : 1,
                    0,
                    getGroupPropertiesInfo(),
                    true);
            MyToast.show(this, getString(R.string.product_detail_addtocart_success));
        }

        // Clears the one-click guard right away, so only a tap made while this method is running
        // is blocked.
        mAddToCartButtonStatu = false;
    }

    private GroupPropertiesInfo getGroupPropertiesInfo() {

        GroupPropertiesInfo info = null;
        // Returns null when no personal property is selected.
        if (mSelectedPersonalProperties != null && mSelectedPersonalProperties.size() > 0) {

            int index = 0;
            info = new GroupPropertiesInfo();

            // Fills at most two property slots, taking the map's entries in HashMap iteration
            // order, which need not match group order. The loop stops after the second entry.
            for (Map.Entry<Integer, ProductPersonalPropertyInfo> item : mSelectedPersonalProperties.entrySet()) {

                ProductPersonalPropertyInfo propertyInfo = item.getValue();

                if (index == 0) {

                    info.setPropertyDescription1(propertyInfo.getPropertyDescription());
                    info.setPropertySysNo1(propertyInfo.getPropertySysNo());
                    info.setValueDescription1(propertyInfo.getValueDescription());
                    info.setValueSysNo1(propertyInfo.getValueSysNo());
                } else if (index == 1) {

                    info.setPropertyDescription2(propertyInfo.getPropertyDescription());
                    info.setPropertySysNo2(propertyInfo.getPropertySysNo());
                    info.setValueDescription2(propertyInfo.getValueDescription());
                    info.setValueSysNo2(propertyInfo.getValueSysNo());

                    break;
                }

                index++;
            }
        }

        return info;
    }

    /**
     * 添加到到货通知
     */
    private void addProductToArrivalNotice() {
        Bundle bundle;

        bundle = new Bundle();
        bundle.putString("com.neweggcn.app.activity.product.ItemNumber", mProductCode);

        // The arrival notice is registered through the login check. The cart guard stays set until
        // onResume or the arrival-notice broadcast clears it.
        CustomerAccountManager.getInstance().checkLogin(
                this,
                LoginActivity.class,
                new AddProductNotifyListener(mProductDetailsInfo.getID()),
                bundle);

    }

    /**
     * 点击添加到心愿单
     */
    private void addProductToWishList() {
        LoginCallback callback = new LoginCallback() {

            @Override
            public void OnLogined(CustomerInfo customer, Bundle bundle) {
                Bundle b = new Bundle();
                b.putInt(FrequentlyBuyActivity.PRODUCTSYSNOKEY, mProductDetailsInfo.getID());
                b.putSerializable(FrequentlyBuyActivity.FREQUENTLY_PRODUCTINFO_KEY, mProductDetailsInfo);
                IntentUtil.redirectToNextActivity(ProductActivity.this,
                        FrequentlyBuyActivity.class,
                        b);
            }
        };
        OnLoginListener listener = new OnLoginListener(callback);
        CustomerAccountManager.getInstance().checkLogin(
                this,
                LoginActivity.class,
                listener,
                null);

        // Clears the wish-list guard when checkLogin returns, without waiting for the login or the
        // next screen.
        mAddToWishListButtonstatu = false;
    }

    @Override
    public void onBackPressed() {

        // When the product was opened as a redirect from a promotion, back goes to the home screen
        // and finishes this one instead of returning to the previous activity.
        if (mIsStartPromote) {
            IntentUtil.redirectToNextActivity(this, HomeActivity.class);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        if (mProductDetailsInfo != null) {
            // Page-load tracking values are filled only when the product has loaded. The base
            // class gets the map either way.
            cdata.put("pagename", "产品详情:" + mProductDetailsInfo.getCode());
            cdata.put("channel", "产品详情");
            cdata.put("prop4", "产品详情页");
            cdata.put("prop7", "产品详情");
            cdata.put("prop8", "产品详情");
            cdata.put("prop9", mProductDetailsInfo.getC3Name());
            // The products value packs ID, code and category: ID 123, code A1 and category name X
            // give ";123;;;;evar21=A1|evar22=X".
            cdata.put(
                    "&&products",
                    ";"
                            + String.valueOf(mProductDetailsInfo.getID())
                            + ";;;;evar21="
                            + mProductDetailsInfo.getCode()
                            + "|evar22=" + mProductDetailsInfo.getC3Name());
            cdata.put("product", "prodView");
        }
        super.setPageLoadData(cdata);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        // Dispatches on view id. The package, promotion and best-sell screens all get the full
        // details under PRODUCT_DETAIL_INFO.
        switch (v.getId()) {

            case R.id.product_detail_discount_linearlayout: {

                bundle = new Bundle();
                bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
                IntentUtil
                        .redirectToNextActivity(this, ProductDetailPackageActivity.class, bundle);
            }
            break;

            case R.id.product_detail_promotion_linearlayout: {
                bundle = new Bundle();
                bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
                IntentUtil
                        .redirectToNextActivity(this, ProductPromotionActivity.class, bundle);
            }
            break;

            case R.id.product_box_hot_sales_linearlayout: {
                bundle = new Bundle();
                bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
                IntentUtil
                        .redirectToNextActivity(this, ProductDetailBestSellActivity.class, bundle);
            }
            break;


            case R.id.product_understan_distribution_area_textview:
                IntentUtil.redirectToNextActivity(this, DistributionAreaActivity.class);
                break;

            case R.id.product_tab_description_button: {
                bundle = new Bundle();
                // Passes only the long description text to the description screen.
                bundle.putString("PRODUCT_DESCRIPTION", mProductDetailsInfo.getProductDescLong());
                IntentUtil.redirectToNextActivity(this, ProductDescriptionActivity.class, bundle);
            }
            break;

            case R.id.product_detail_addtocart:
            case R.id.product_detail_btn_countdown_button_linearlayout: {
                onAddToCartClick();
            }
            break;

            case R.id.product_detail_addtowishlist: {

                // The guard ignores repeated taps until addProductToWishList clears it.
                if (!mAddToWishListButtonstatu) {
                    mAddToWishListButtonstatu = true;
                    addProductToWishList();
                }

            }
            break;

            default:
                break;
        }

    }

    private void onAddToCartClick() {
        // The guard stops a second tap while the first is being handled. The out-of-stock text
        // chooses an arrival notice instead of a cart add.
        if (!mAddToCartButtonStatu) {
            mAddToCartButtonStatu = true;

            if ("无货".equals(mProductDetailsInfo.getInventryText())) {
                addProductToArrivalNotice();
            } else {
                addProductToCart();
                // Tracking is sent only for direct cart adds, after addProductToCart, and also
                // when that method opened the package screen instead.
                sendAddToCartAnalytics();
            }
        }
    }

    private void sendAddToCartAnalytics() {
        HashMap<String, Object> cdata = new HashMap<String, Object>();
        cdata.put("&&products",
                ";"
                        + String.valueOf(mProductDetailsInfo.getID())
                        + ";;;;evar21="
                        + mProductDetailsInfo.getCode() + "|evar22="
                        + mProductDetailsInfo.getC3Name());
        cdata.put("product", "scAdd");
        // Uses the same products string format as setPageLoadData, with the scAdd event instead of
        // prodView.
        Analytics.trackAction("shopping cart add", cdata);
    }

    /**
     * 判断是不是 七天无理由退货
     *
     * @return
     */
    private boolean isSevenDay() {
        // Only the value 1 counts as supporting seven-day returns. A missing product counts as not
        // supporting it.
        if (mProductDetailsInfo != null && mProductDetailsInfo.getIsSevenDay() == 1) {
            return true;
        }

        return false;
    }

    /**
     * 前台页产品详情广播接收者
     */
    private class ProductDetailBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Each action clears its own button guard so the user can tap again after the other
            // screen reports back.
            if ("after add wish list action".equals(action)) {
                mAddToWishListButtonstatu = false;
            } else if ("wm_add_to_arrival_notice_broadcast".equals(action)) {
                mAddToCartButtonStatu = false;
            }
        }
    }

    /**
     * Feeds the product gallery with square image cells and preloads neighbors. Its views are
     * cached in the outer mImageViewCacheMap by position.
     */
    public class ProductDetailGalleryAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> mImageUrlList;

        public ProductDetailGalleryAdapter(Context context,
                                           List<String> imageUrlList) {

            mImageUrlList = imageUrlList;
            mContext = context;
        }

        @Override
        public int getCount() {
            // An empty or null list still reports one item, so the gallery shows a single
            // placeholder cell.
            return mImageUrlList == null || mImageUrlList.size() == 0 ? 1
                    : mImageUrlList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imageView;
            if (convertView == null) {
                if (mImageUrlList == null || mImageUrlList.size() == 0) {
                    imageView = new ImageView(mContext);
                    imageView.setLayoutParams(new Gallery.LayoutParams(
                            mImageWidth, mImageWidth));
                    imageView.setBackgroundColor(Color.WHITE);
                    imageView.setImageResource(R.drawable.loadingimg_m);
                } else {
                    // Once the cache holds more than IMAGE_CACHE_NUM views (five or more), one
                    // entry is removed before a view is built. The removed entry is the first one
                    // in HashMap iteration order, which is not necessarily the oldest.
                    if (mImageViewCacheMap.size() > IMAGE_CACHE_NUM) {

                        Iterator<Map.Entry<Integer, ImageView>> iterator = mImageViewCacheMap
                                .entrySet().iterator();
                        Map.Entry<Integer, ImageView> entry;
                        ImageView value;
                        if (iterator.hasNext()) {
                            entry = iterator.next();
                            value = entry.getValue();
                            System.gc();
                            iterator.remove();

                        }
                    }
                    // A cached view for the position is reused. Otherwise a new one is bound to
                    // its URL, with the placeholder shown when the bind result is not OK.
                    if (!mImageViewCacheMap.containsKey(position)) {
                        imageView = new ImageView(mContext);
                        imageView.setBackgroundColor(Color.WHITE);
                        BindResult result = mImageLoader.bind(imageView,
                                mImageUrlList.get(position),
                                null);
                        if (result != ImageLoader.BindResult.OK) {
                            imageView.setImageResource(R.drawable.loadingimg_m);
                        }

                        mImageViewCacheMap.put(position, imageView);
                    }

                    imageView = mImageViewCacheMap.get(position);
                    // 为ImageView设置布局参数(这里与Android SDK中的TextView用法一致)
                    // 假如将Gallery.LayoutParams改成RelativeLayout.LayoutParams，
                    // 则照片显示不全，所以推荐还是使用specific的View对应的参数
                    imageView.setLayoutParams(new Gallery.LayoutParams(
                            mImageWidth, mImageWidth));

                    // 预加载左右图片
                    if (position < getCount() - 1) {
                        // Binding throwaway views to the next and previous URLs starts their loads
                        // early, so neighbors appear faster when the gallery scrolls. The bounds
                        // checks keep both indices inside the list.
                        GalleryImageView viewRight = new GalleryImageView(mContext);
                        mImageLoader.bind(viewRight,
                                mImageUrlList.get(position + 1),
                                null);
                    }

                    if (position > 0) {
                        GalleryImageView viewRight = new GalleryImageView(mContext);
                        mImageLoader.bind(viewRight,
                                mImageUrlList.get(position - 1),
                                null);
                    }
                }
            } else {
                // A recycled view is returned as it is, without rebinding to this position's URL.
                imageView = (ImageView) convertView;
            }

            // 返回布局
            return imageView;
        }
    }

    /**
     * 倒计时
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            // Both arguments are in milliseconds. setProductCountDown passes the remaining seconds
            // times 1000 and a one-second tick.
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the sale time runs out, the button switches to its ended state.
         */
        @Override
        public void onFinish() {
            /**
             * 倒计时结束。
             */
            setProductCountDownEndView();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            onTicks(millisUntilFinished);
        }

        /**
         * 格式化时间
         *
         * @param second 秒
         * @return 返回List 1：天；2：时；3：分；4：秒
         */
        private List<String> formatTime(long second) {
            // Splits whole seconds into days, hours, minutes and seconds. For example 93784 s
            // gives 1 day, 2 h, 3 min, 4 s.
            long days = second / 60 / 60 / 24;

            // 取模获取小时
            long hours = second / 60 / 60 % 24;

            // 取模获取分
            long minutes = second / 60 % 60;

            // 取模获取秒
            long seconds = second % 60;

            String secondType = String.valueOf(seconds);
            String minType = String.valueOf(minutes);
            String hourType = String.valueOf(hours);
            String dayType = String.valueOf(days);

            // Each part is zero-padded to two digits, so the example above gives "01", "02", "03",
            // "04". Days of 100 or more keep all their digits.
            if (hourType.length() < 2) {
                hourType = "0" + hourType;
            }

            if (minType.length() < 2) {
                minType = "0" + minType;
            }

            if (secondType.length() < 2) {
                secondType = "0" + secondType;
            }

            if (dayType.length() < 2) {
                dayType = "0" + dayType;
            }

            List<String> timeList = new ArrayList<String>();
            timeList.add(dayType);
            timeList.add(hourType);
            timeList.add(minType);
            timeList.add(secondType);

            return timeList;
        }

        private void onTicks(long millisUntilFinished) {
            // Integer division drops the part of a second left over. The day count is shown only
            // when positive: 93784 s reads "1天02:03:04", and 3599 s reads "00:59:59".
            List<String> time = formatTime(millisUntilFinished / 1000);
            StringBuffer buffer = new StringBuffer();

            int day = 0;
            if (time.get(0) != null && !"".equals(time.get(0))) {
                day = Integer.parseInt(time.get(0));
            }
            if (day > 0) {

                buffer.append(String.valueOf(day));
                buffer.append("天");
            }
            buffer.append(time.get(1));
            buffer.append(":");
            buffer.append(time.get(2));
            buffer.append(":");
            buffer.append(time.get(3));

            mproductBtnCountDownTimeTextView.setText(buffer.toString());
        }
    }

    /**
     * 地区下拉列表初始化类.
     *
     */
    public class AreaSpinnerAdapter extends ArrayAdapter<String> implements
            SpinnerAdapter {

        /**
         * Icons drawn on the right of each drop-down row. The checked one marks the spinner's
         * current selection.
         */
        private Drawable checkedIcon;
        private Drawable unCheckedIcon;
        private int mType = -1;
        private int mId = -1;

        public AreaSpinnerAdapter(Context context, int type,
                                  int id, String[] strings) {
            super(context, R.layout.myaccount_shippingaddress_edit_spinner_item,
                    strings);
            mType = type;
            mId = id;

            checkedIcon = getResources().getDrawable(R.drawable.check_box);  //选中图标
            checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());

            unCheckedIcon = getResources().getDrawable(R.drawable.box);  // 非选中图标
            // Both icons use the checked icon's size, so checked and unchecked rows line up.
            unCheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());


            setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
        }

        /**
         * The count comes from the live lists and maps, not from the array given to the
         * constructor. A city or town adapter whose id is missing from its map reports zero rows.
         */
        @Override
        public int getCount() {
            int _tempCount = 0;
            switch (mType) {
                case GIFT_CHECK_OUT_PROVINCE_KEY: {
                    _tempCount = mAddressProvinceListInfo != null ? mAddressProvinceListInfo
                            .size() : 0;
                }
                break;

                case GIFT_CHECK_OUT_CITY_KEY: {
                    if (mCityMap.containsKey(mId)) {
                        _tempCount = mCityMap.get(mId).size();
                    }
                }
                break;

                case GIFT_CHECK_OUT_TOWN_KEY: {
                    if (mTownMap.containsKey(mId)) {
                        _tempCount = mTownMap.get(mId).size();
                    }
                }
                break;
                default:
                    break;
            }

            return _tempCount;
        }

        /**
         * Returns the name at the position from the same source as getCount. An out-of-range
         * position gives null.
         */
        @Override
        public String getItem(int position) {
            String _tempString = null;
            switch (mType) {
                case GIFT_CHECK_OUT_PROVINCE_KEY: {
                    if (mAddressProvinceListInfo != null
                            && mAddressProvinceListInfo.size() > position) {
                        _tempString = mAddressProvinceListInfo.get(position)
                                .getProvinceName();
                    }
                }
                break;

                case GIFT_CHECK_OUT_CITY_KEY: {
                    if (mCityMap.containsKey(mId)) {
                        List<AddressCityInfo> list = mCityMap.get(mId);
                        if (list != null && list.size() > position) {
                            _tempString = list.get(position).getCityName();
                        }
                    }

                }
                break;

                case GIFT_CHECK_OUT_TOWN_KEY: {

                    if (mTownMap.containsKey(mId)) {
                        if (mTownMap.containsKey(mId)) {
                            List<AddressCityInfo> list = mTownMap.get(mId);
                            if (list != null && list.size() > position) {
                                _tempString = list.get(position).getTownName();
                            }
                        }

                    }

                }
                break;
                default:
                    break;
            }

            return _tempString;
        }

        /**
         * Returns the province, city or town id at the position, or -1 when the position is out of
         * range. OnAreaItemSelectedListener uses these ids as keys into the city and town maps.
         */
        @Override
        public long getItemId(int position) {
            long _tempId = -1;
            switch (mType) {
                case GIFT_CHECK_OUT_PROVINCE_KEY: {
                    if (mAddressProvinceListInfo != null
                            && mAddressProvinceListInfo.size() > position) {
                        _tempId = mAddressProvinceListInfo.get(position)
                                .getProvinceId();
                    }
                }
                break;

                case GIFT_CHECK_OUT_CITY_KEY: {
                    if (mCityMap.containsKey(mId)) {
                        List<AddressCityInfo> list = mCityMap.get(mId);
                        if (list != null && list.size() > position) {
                            _tempId = list.get(position).getCityId();
                        }
                    }

                }
                break;

                case GIFT_CHECK_OUT_TOWN_KEY: {
                    if (mTownMap.containsKey(mId)) {
                        if (mTownMap.containsKey(mId)) {
                            List<AddressCityInfo> list = mTownMap.get(mId);
                            if (list != null && list.size() > position) {
                                _tempId = list.get(position).getTownId();
                            }
                        }

                    }

                }
                break;
                default:
                    break;
            }

            return _tempId;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // Checks the row's position against its own spinner's current selection to choose the
            // checked or unchecked icon.
            TextView _tempRtn = (TextView) super.getDropDownView(position,
                    convertView, parent);

            int _tempSelected = -1;
            switch (mType) {
                case GIFT_CHECK_OUT_PROVINCE_KEY:
                    _tempSelected = mProductProvinceSpinner
                            .getSelectedItemPosition();
                    break;
                case GIFT_CHECK_OUT_CITY_KEY:
                    _tempSelected = mProductCitySpinner.getSelectedItemPosition();
                    break;
                case GIFT_CHECK_OUT_TOWN_KEY:
                    _tempSelected = mProductTownSpinner.getSelectedItemPosition();
                    break;
            }
            if (_tempSelected == position) {
                _tempRtn.setCompoundDrawables(null, null, checkedIcon, null);
            } else {
                _tempRtn.setCompoundDrawables(null, null, unCheckedIcon, null);
            }
            return _tempRtn;
        }
    }

    public class OnAreaItemSelectedListener implements
            AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Casting to int is needed because the province and city ids are used as Integer map
            // keys.
            int _tempId;
            switch (parent.getId()) {
                case R.id.product_province_spinner: {

                    _tempId = (int) mProvinceAdapter.getItemId(position);
                    // The product's answer holds the cities of its first province only; another
                    // province's cities are asked for once.
                    if (position > 0 && !mCityMap.containsKey(_tempId)) {
                        // Breaks before setting the city adapter. requestCities sets it when the
                        // answer arrives, so the old city list stays until then.
                        requestCities(_tempId);
                        break;
                    }
                    // Reached for position 0, or for a province already cached. setCityAndTown
                    // does nothing for a cached province, so the cached list is reused.
                    setCityAndTown(mAddressCityInfoList, _tempId);
                    setCityAdapter(_tempId);

                }
                break;
                case R.id.product_city_spinner: {
                    // Selecting a city rebuilds the town spinner from mTownMap for that city id.
                    _tempId = (int) mCityAdapter.getItemId(position);
                    setTownAdapter(_tempId);
                }
                break;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private void requestCities(final int provinceId) {
        MyAsyncTask<AddressCityListInfo> task = new MyAsyncTask<AddressCityListInfo>(this) {

            @Override
            public AddressCityListInfo callService() throws IOException,
                    JsonParseException, BizException, ServiceException {
                // Fetches the city rows for one province when the user picks a province other than
                // the first.
                return new MyAccountService().getCityList(provinceId);
            }

            @Override
            public void onLoaded(AddressCityListInfo result) throws Exception {
                // A null answer adds nothing to the maps, so the check below leaves the city
                // spinner as it was.
                if (result != null) {
                    setCityAndTown(result.getAddressCityInfoList(), provinceId);
                }
                if (mCityMap.containsKey(provinceId)) {
                    setCityAdapter(provinceId);
                }
            }
        };
        task.executeTask();
    }

    /**
     * 设置省 市 区、
     *
     * @param result
     * @param provinceId
     */
    private void setCityAndTown(List<AddressCityInfo> result, int provinceId) {

        // Works only on a non-empty list for a province not yet cached, so the first list stored
        // for a province is kept for good.
        if (result != null && result.size() > 0 && !mCityMap.containsKey(provinceId)) {
            Map<Integer, String> tmepMap = new HashMap<Integer, String>();

            List<AddressCityInfo> cityInfos = new ArrayList<AddressCityInfo>();
            for (AddressCityInfo item : result) {
                // Keeps the first row of each city id. For rows (city 10, town A), (city 10, town
                // B), (city 11, town C) the province gets cities [10 A, 11 C], and the town lists
                // become 10 → [A, B] and 11 → [C].
                if (!tmepMap.containsKey(item.getCityId())) {
                    cityInfos.add(item);
                    tmepMap.put(item.getCityId(), item.getCityName());
                    setTown(result, item.getCityId());
                }

            }

            mCityMap.put(provinceId, cityInfos);
        }
    }

    private void setTown(List<AddressCityInfo> result, int cityId) {

        // Collects every row with this city id from the whole list. An existing town list for the
        // city is left unchanged.
        if (!mTownMap.containsKey(cityId)) {
            List<AddressCityInfo> townInfos = new ArrayList<AddressCityInfo>();

            for (AddressCityInfo item : result) {

                if (item.getCityId() == cityId) {
                    townInfos.add(item);
                }

            }

            mTownMap.put(cityId, townInfos);
        }
    }

    /**
     * 布局猜你也购买
     */
    private void layoutAlsoBuyProducts() {
        View contentView = findViewById(R.id.product_detail_alsoBuyContentLayout);
        if (alsoBuyProductInfo != null && alsoBuyProductInfo.getProductAlsoBuys() != null
                && alsoBuyProductInfo.getProductAlsoBuys().size() > 0) {
            contentView.setVisibility(View.VISIBLE);

            List<UIProductAlsoBuys> productAlsoBuyList = alsoBuyProductInfo.getProductAlsoBuys();
            LinearLayout alsoBuyLinearLayout = (LinearLayout) findViewById(R.id.product_detail_alsoBuyLinearLayout);
            alsoBuyLinearLayout.removeAllViews();
            int size;
            // At most three also-bought products are shown, each in an equal-weight column of zero
            // width so they share the row evenly.
            if (productAlsoBuyList.size() <= 3) {
                size = productAlsoBuyList.size();
            } else {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                View itemView = generateAlsoBuyItem(productAlsoBuyList.get(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

                alsoBuyLinearLayout.addView(itemView, params);
            }
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * 生成猜你也买Item
     *
     * @param item
     * @return
     */
    private View generateAlsoBuyItem(final UIProductAlsoBuys item) {
        View view = LayoutInflater.from(this).inflate(R.layout.product_detail_also_buy_item, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.productDetailAldoBuyItem_imageView);
        TextView titleTextView = (TextView) view.findViewById(R.id.productDetailAldoBuyItem_titleTextView);
        TextView subTitleTextView = (TextView) view.findViewById(R.id.productDetailAldoBuyItem_subTitleTextView);
        TextView priceTextView = (TextView) view.findViewById(R.id.productDetailAldoBuyItem_priceTextView);
        TextView addToCartTextView = (TextView) view.findViewById(R.id.productDetailAldoBuyItem_addToCartTextView);

        String itemImageUrlString = ImageUrlUtil.getImageUrl(item.getImageUrl());
        BindResult bindResult = mImageLoader.bind(imageView, itemImageUrlString, null);
        if (bindResult != ImageLoader.BindResult.OK) {
            imageView.setImageResource(R.drawable.loadingimg_m);
        }
        titleTextView.setText(item.getTitle());
        subTitleTextView.setText(item.getPromotionTitle());

        Boolean isSellByWeight = item.isSellbyWeightorEA();
        // The price comes from PriceInfoHelper for the item's sell mode, and weight-sold items get
        // the "/500g" suffix.
        String priceString = PriceInfoHelper.getSellPrice(item.getPrice(), isSellByWeight);
        if (isSellByWeight) {
            priceString += "/500g";
        }
        priceTextView.setText(priceString);
        addToCartTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The quick-add button adds one unit by ID, with no property selection and no
                // login check.
                Cart.getInstance().add(item.getiD(), 1);
                MyToast.show(ProductActivity.this, getString(R.string.product_detail_addtocart_success));
            }
        });
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(ProductActivity.PRODUCT_CODE, item.getCode());
                // Tapping the card opens another ProductActivity for that product code on top of
                // this one.
                IntentUtil.redirectToNextActivity(ProductActivity.this, ProductActivity.class, bundle);
            }
        });
        return view;
    }

    /**
     * 布局评论信息
     */
    private void layoutCommentList() {
        // The list is shown only when it is non-empty and its first entry is not null. Otherwise
        // the no-comment text appears.
        if (commentInfo != null && commentInfo.getSingleReviewInfos() != null && commentInfo.getSingleReviewInfos().size() > 0
                && commentInfo.getSingleReviewInfos().get(0) != null) {
            findViewById(R.id.product_detail_noCommentTextView).setVisibility(View.GONE);

            List<SingleReviewInfo> commentList = commentInfo.getSingleReviewInfos();
            LinearLayout commentLayout = (LinearLayout) findViewById(R.id.product_detail_commentLinearLayout);
            int size;
            // At most five comments are appended. Rows are added without clearing the layout
            // first.
            if (commentList.size() <= 5) {
                size = commentList.size();
            } else {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                View commentItemView = generateCommentItem(commentList.get(i), i);
                commentLayout.addView(commentItemView);
            }
        } else {
            findViewById(R.id.product_detail_noCommentTextView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 生成评论Item
     *
     * @param comment
     * @return
     */
    private View generateCommentItem(SingleReviewInfo comment, int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.product_detail_comment_item, null, false);

        TextView userNameTextView = (TextView) view.findViewById(R.id.productDetailCommentItem_userNameTextView);
        TextView storeNameTextView = (TextView) view.findViewById(R.id.productDetailCommentItem_storeNameTextView);
        TextView advantageTextView = (TextView) view.findViewById(R.id.productDetailCommentItem_advantageTextView);
        TextView shortcomingTextView = (TextView) view.findViewById(R.id.productDetailCommentItem_shortcomingTextView);
        View lineView = view.findViewById(R.id.productDetailCommentItem_lineView);

        userNameTextView.setText(comment.getCustomerName());
        storeNameTextView.setText(generateString(R.string.product_comment_from_store, comment.getStoreName()));
        advantageTextView.setText(generateString(R.string.product_comment_advantage, comment.getProns()));
        // An empty cons text is replaced by the no-shortcoming string before formatting.
        shortcomingTextView.setText(generateString(R.string.product_comment_shortcoming,
                StringUtil.isEmpty(comment.getCons()) ? getResources().getString(R.string.product_comment_no_shortcoming) : comment.getCons()));

        // The divider is hidden on the first row, so dividers only separate rows.
        lineView.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * 布局咨询信息
     */
    private void layoutConsultListView() {
        if (consultInfo != null && consultInfo.getSingleConsults() != null && consultInfo.getSingleConsults().size() > 0
                && consultInfo.getSingleConsults().get(0) != null) {
            findViewById(R.id.product_detail_noAdvisoryTextView).setVisibility(View.GONE);

            List<SingleConsults> consultList = consultInfo.getSingleConsults();
            LinearLayout commentLayout = (LinearLayout) findViewById(R.id.product_detail_advisoryLinearLayout);
            int size;
            if (consultList.size() <= 5) {
                size = consultList.size();
            } else {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                View commentItemView = generateConsultItem(consultList.get(i), i);
                commentLayout.addView(commentItemView);
            }
        } else {
            findViewById(R.id.product_detail_noAdvisoryTextView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 生成咨询Item
     *
     * @param consult
     * @return
     */
    private View generateConsultItem(SingleConsults consult, int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.product_detail_consult_item, null, false);

        TextView userNameTextView = (TextView) view.findViewById(R.id.productDetailConsultItem_userNameTextView);
        TextView storeNameTextView = (TextView) view.findViewById(R.id.productDetailConsultItem_storeNameTextView);
        TextView advantageTextView = (TextView) view.findViewById(R.id.productDetailConsultItem_qusTextView);
        TextView shortcomingTextView = (TextView) view.findViewById(R.id.productDetailConsultItem_ansTextView);
        View lineView = view.findViewById(R.id.productDetailConsultItem_lineView);

        // The consult row shows the customer ID where the comment row shows a name. Question and
        // answer reuse the advantage and shortcoming views.
        userNameTextView.setText(consult.getCustomerID());
        storeNameTextView.setText(generateString(R.string.product_comment_from_store, consult.getStoreName()));
        advantageTextView.setText(generateString(R.string.product_consult_qus, consult.getContent()));
        shortcomingTextView.setText(generateString(R.string.product_consult_ans, consult.getReplyCont()));

        lineView.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        return view;
    }

    private void showLoading() {
        // Toggles the shared loading overlay used by the detail request, the error retry and
        // layoutContentView.
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    /**
     * 显示错误页面
     *
     * @param errorMessage
     */
    private void showErrorView(String errorMessage) {
        // The message and retry handler are set first, then the error view becomes visible.
        layoutErrorView(errorMessage);

        findViewById(R.id.error).setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        findViewById(R.id.error).setVisibility(View.GONE);
    }

    /**
     * 设置错误页面按钮的点击事件
     *
     * @param error 错误信息
     */
    private void layoutErrorView(String error) {

        TextView errorTextView = (TextView) findViewById(R.id.errormessage);
        errorTextView.setText(error);

        Button retryButton = (Button) findViewById(R.id.retry);
        // Retry hides the error, shows loading and runs the detail request again, which restarts
        // the child requests once it succeeds.
        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideErrorView();
                showLoading();
                requestProductDetailData();
            }
        });
    }

    private String generateString(int stringId, String text) {
        // Formats a string resource with one argument. A null argument is formatted as the text
        // "null".
        return getResources().getString(stringId, text);
    }
}
