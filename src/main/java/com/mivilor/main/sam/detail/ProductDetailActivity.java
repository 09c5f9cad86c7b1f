/*
 * Shows one product's detail screen and keeps it in step with the server and the user's choices.
 * onCreate reads the product id from the launch URL, builds a two-page vertical pager and fires
 * async ApiUtil requests on the activity's handler. The top page holds the summary: pictures,
 * price, options, address, comments, bundles and buyers. The bottom page holds a web description
 * and a spec list. Every reply comes back through handleMessage, keyed by msg.what; the first
 * product-detail reply fills the views and then sends the follow-up requests for promotion,
 * comments, description and buyers. State shared across callbacks includes mPmId and mProductId,
 * mProductDetailVO, isSecondRefresh, isSetStockNotice, and the county list codes with its picked
 * dictCode. initViews must run before any reply arrives, because the handlers write straight into
 * the views it binds.
 */
package com.mivilor.main.sam.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.CountCartVO;
import com.mivilor.main.component.adapter.BasePagerAdapter;
import com.mivilor.main.component.adapter.CommonPagerAdapter;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.view.UnderlinePageIndicator;
import com.mivilor.main.component.view.VerticalViewPager;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.sam.detail.api.ApiUtil;
import com.mivilor.main.sam.detail.api.AppNativeApi;
import com.mivilor.main.sam.detail.api.ProductDetailTracker;
import com.mivilor.main.sam.detail.api.ProductDetailUtil;
import com.mivilor.main.sam.detail.fragment.ProductDetailCartFragment;
import com.mivilor.main.sam.detail.fragment.ShareBottomDialogFragment;
import com.mivilor.main.sam.detail.subpage.CombineProductsActivity;
import com.mivilor.main.sam.detail.view.ProductDetailPicsView;
import com.mivilor.main.sam.detail.view.ProductDetailPromotionLayout;
import com.mivilor.main.sam.detail.view.SamImagePageIndicator;
import com.mivilor.main.sam.detail.view.TouchImageView;
import com.mivilor.main.sam.detail.view.VideoWebChromeClient;
import com.mivilor.main.sam.detail.view.wheelview.CodeWheelView;
import com.mivilor.main.sam.detail.view.wheelview.CodeWheelViewHelper;
import com.mivilor.main.sam.detail.view.wheelview.TagCloudView;
import com.mivilor.main.sam.detail.vo.CommentPage;
import com.mivilor.main.sam.detail.vo.CommentVO;
import com.mivilor.main.sam.detail.vo.DetailPromotionLevelVo;
import com.mivilor.main.sam.detail.vo.ExtendedWarrantyVo;
import com.mivilor.main.sam.detail.vo.ProductBuyerVo;
import com.mivilor.main.sam.detail.vo.ProductDescParamVo;
import com.mivilor.main.sam.detail.vo.ProductDescParamsVo;
import com.mivilor.main.sam.detail.vo.ProductDescVO;
import com.mivilor.main.sam.detail.vo.ProductDetailAttributesVO;
import com.mivilor.main.sam.detail.vo.ProductDetailExperienceVo;
import com.mivilor.main.sam.detail.vo.ProductDetailVO;
import com.mivilor.main.sam.detail.vo.ProductFavoriteVo;
import com.mivilor.main.sam.detail.vo.ProductMyServiceResult;
import com.mivilor.main.sam.detail.vo.ProductUserVo;
import com.mivilor.main.sam.detail.vo.SamCountyVo;
import com.mivilor.main.sam.detail.vo.SuitProductVO;
import com.mivilor.main.sam.detail.vo.suitProductItemVO;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements the county wheel listener so the address picker opened in onClick can report a pick
 * or a clear back through onSelected and onClear. The handler, actionBar, register,
 * setOnclickListener and getUrlIntent are not declared here and come from MainActivity. Clicks
 * bound with setOnclickListener all arrive in onClick below.
 */
public class ProductDetailActivity extends MainActivity implements CodeWheelView.OnCodeWheelViewListener {

    private View backBtn;
    private LinearLayout mPulldownLinear;
    /**
     * mPmId is the id sent to every detail, promotion and description request. mProductId is
     * paired with it for favorite, comment and arrival-notice calls. Both are refreshed from each
     * successful detail reply.
     */
    private long mProductId, mPmId, mProductMerchantID, mProductPageId, mProductSectionId, mProductProvinceId;
    private ProductDetailVO mProductDetailVO;
    /**
     * County entries for the area picker, rebuilt by initData from each county reply.
     * onSaveInstanceState saves it and onRestoreInstanceState can bring it back.
     */
    private List<TagCloudView.DictCode> codes = new ArrayList<TagCloudView.DictCode>();
    /**
     * County last picked in the wheel. It is set by onSelected and set to null by onClear.
     * setUpAddress prefers its text over the county name stored in SharedPreferences.
     */
    private TagCloudView.DictCode dictCode = new TagCloudView.DictCode();
    /**
     * When true, onRestart asks the server for the county list again. onCreate sets it when no
     * saved list exists, and onRestoreInstanceState clears it when it restores one.
     */
    private Boolean updateCountys = false;
    private VerticalViewPager verticalViewPager;
    /**
     * Comments for the top-page roller. setCommentInfo clears it and may put the featured comment
     * first; setCommentRoller then appends up to five page comments. Only index 0 is drawn.
     */
    private List<CommentVO> commentAllVOList = new ArrayList<CommentVO>();
    /**
     * Replaced wholesale by each buyer reply. setBuyandBuyProduct only shows the pager when it
     * holds more than three entries.
     */
    private List<ProductBuyerVo> buyersVoList = new ArrayList<ProductBuyerVo>();

    private int i = 0;
    private View topRootView, bottomRootView;
    private ProductDetailCartFragment mCartFragment;

    private UnderlinePageIndicator bottomIndicator;
    private SamImagePageIndicator circleLayout;

    private TextView bottomWebTv, bottomVedioTv, bottomSpecTv;

    /**
     * Selected bottom tab: 0 is web description, 1 is video, 2 is spec. onClick reads it to skip
     * reselecting the current tab, and setTabSelected writes it.
     */
    private int bottomDisplayType = 1;
    private ViewPager bottomViewpager;
    private BasePagerAdapter bottomPagerAdapter;


    /**
     * 第二页，web
     */
    private WebView mProductWebView;

    /**
     * 第二页，vedio
     */
    private WebView mVideoWebView;
    private RelativeLayout mProductWebVedioLayout;
    private VideoView mProductWebVedioView;
    private TextView mProductWebPlay, mProductWebPause, mProductWebStop;

    /**
     * 第二页，spec
     */
    private LinearLayout mProductSpecLinear;
    private LinearLayout mBuyerLayout;
    private View mProductSpecEmptyLayout;

    /**
     * Pages of the bottom pager. initBottomView removes the video page, so index 0 is the web page
     * and index 1 is the spec page.
     */
    private ArrayList<View> bottomViewLists = new ArrayList<View>();
    private ProductDetailPicsView productDetailPicsView;
    private ImageView productFavoriteImage, productShareImage;
    private View productSerails, chooseAreaLayout;
    private TextView productChoosedSerail, chosenAreaText, chosenAreaKnow;
    private View productInfo, productPromotion, productDetailCommentLayout;
    private ViewFlipper mCommentViewFlipper;
    private SamImagePageIndicator productPointImageLinear;
    private TextView productNameTv, productSubNameTv, productPriceTv, productTagTv,
            productUnitPriceTv, productPriveOffBtb, productStockStatusTv, productWeightTv, totalRateTv, goodRateTv;
    private View productDetailCommentEmpty, productDetailCommentQuestion, combineLayout;
    private LinearLayout combineProductLayout;
    private ViewPager mBuyerViewPager;

    private ProductDetailPromotionLayout productPromotionLayout;
    /**
     * Value of the "from" URL parameter. It is passed on to the picture view, the promotion layout
     * and the comment list page.
     */
    private String fromPage;
    /**
     * Server id of this product's favorite entry, used to delete it. The value 0 means it is not
     * known, and onClick then ignores the unfavorite tap.
     */
    private long favoriteId;
    /**
     * Set when the user opens the bottom page before the description reply has arrived. The
     * description handler then loads the web content even when not on Wi-Fi.
     */
    private boolean didnotReceivedData = false;
    /**
     * Set once description HTML has been loaded, so reopening the bottom page does not load it
     * again.
     */
    private boolean isWebViewLoaded = false;
    /**
     * Extended-warranty service returned by the series page. loadProductDetailData clears it, and
     * setSerailProductInfo shows it under the options row.
     */
    private ExtendedWarrantyVo choosedExtendedWarranty;
    /**
     * True when the product has attribute variants. Adding to cart then goes to the series page
     * instead of adding directly.
     */
    private boolean isSerailProduct = false;
    /**
     * Request code for the series page, matched in onActivityResult.
     */
    private final int chooseSerailRequestCode = 1001;
    /**
     * Counties of the current city from the last successful county reply. When it is null,
     * initData hides the area row.
     */
    private List<SamCountyVo> countyIds;
    /**
     * Description tab whose getTabType is 1. It holds the HTML that loadLocalWebData renders.
     */
    private ProductDescVO productDescVO;
    /**
     * Spec tab whose getTabType is 2. loadSpecView turns its parameter groups into rows.
     */
    private ProductDescVO productSpecVO;

    //页面全屏
    private ViewGroup mFullScreenContainer;
    private TextView mImageCloseVideo;
    private String mVideoUrl;
    /**
     * True when the user already has an arrival notice for this item. It switches the cart button
     * label and blocks adding a second notice.
     */
    private boolean isSetStockNotice = false;
    /**
     * Mobile number sent with a new arrival notice. getUserMobileRequest overwrites it with the
     * user's valid number when the server returns one.
     */
    private String mobilePhone = "00000000000";
    /**
     * False until the first detail reply has been drawn. After that, onResume refetches detail,
     * and those later replies only refresh the two ids without redrawing. loadProductDetailData
     * resets it so a reload redraws everything.
     */
    private boolean isSecondRefresh = false;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("FIND_COUNTYSID_BY_CITYID_TAG")) {
            if (codes.size() - 1 < 0 || codes == null) {
                updateCountys = false;
                ArrayList list = savedInstanceState.getParcelableArrayList("FIND_COUNTYSID_BY_CITYID_TAG");
                codes = (List<TagCloudView.DictCode>) list.get(0);
            }
        } else if (savedInstanceState.containsKey("KEY_DICT_CODE")) {
            if (dictCode == null) {
                updateCountys = false;
                ArrayList list = savedInstanceState.getParcelableArrayList("KEY_DICT_CODE");
                dictCode = (TagCloudView.DictCode) list.get(0);
            }
        } else if (!savedInstanceState.containsKey("FIND_COUNTYSID_BY_CITYID_TAG")) {
            updateCountys = true;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        actionBar.hide();
        handleIntent();
        initViews();

        ApiUtil.countCart(handler);

        loadProductDetailData(mPmId);
        register("com.mivilor.main.event.EVENT_PROVINCE_CHANGE", "com.mivilor.main.event.EVENT_CARTADD",
                "com.mivilor.main.event.EVENT_LOGIN");

        findCountyIdsByCityId();
        if (savedInstanceState == null || !savedInstanceState.containsKey("FIND_COUNTYSID_BY_CITYID_TAG")) {
            updateCountys = true;
        }
        // onDestroy stores the selected city name as the default address. When the current
        // selection differs from that stored name, the user has moved to another city, so the
        // remembered county is blanked and is not shown against the wrong city.
        if (!TextUtils.isEmpty(Settings.getAddressDefault()) && !Settings.getAddressDefault().equals(Settings.getSelectedCityName())) {
            SharedPreferences sp = getSharedPreferences("CodeWheelView", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("selectedCounty", "");
            editor.commit();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        Settings.setAddressDefault(Settings.getSelectedCityName());
        mVideoWebView.stopLoading();
        mVideoWebView.destroy();
        productDetailPicsView.removeAllViews();
        verticalViewPager.removeAllViews();
        productDetailPicsView = null;
        bottomViewpager.removeAllViews();
        bottomViewLists.clear();
        bottomViewLists = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (updateCountys) {
            findCountyIdsByCityId();
        }
    }

    private void findCountyIdsByCityId() {
        ApiUtil.findCountysByCityId(handler, Settings.getCityId(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != codes) {
            ArrayList list = new ArrayList();
            list.add(codes);
            outState.putParcelableArrayList("FIND_COUNTYSID_BY_CITYID_TAG", list);
        }
        if (null != dictCode) {
            ArrayList list = new ArrayList();
            list.add(dictCode);
            outState.putParcelableArrayList("KEY_DICT_CODE", list);
        }
    }

    /**
     * A pmId of zero or less opens a fixed 240 by 100 dp dialog whose button closes both the
     * dialog and the activity. Otherwise it shows progress, drops any chosen warranty and resets
     * isSecondRefresh, so the reply is handled as a first load and redraws the whole screen.
     */
    public void loadProductDetailData(long pmId) {
        if (pmId <= 0) {
            final Dialog dialog = new Dialog(this, R.style.dialog);
            dialog.setContentView(R.layout.product_detail_dialog);
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = dp2px(240);
            layoutParams.height = dp2px(100);
            dialog.getWindow().setAttributes(layoutParams);
            TextView ok = (TextView) dialog.findViewById(R.id.dialog_btn);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            showProgress();
            choosedExtendedWarranty = null;
            isSecondRefresh = false;
            ApiUtil.getProductDetail(this, handler, pmId);
        }
    }

    /**
     * Converts dp to pixels with the display density. For example, 240 dp at density 2.0 gives 480
     * px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }


    @Override
    public void onResume() {
        super.onResume();
        ProductDetailTracker.trackProDetail("" + mPmId);
        if (isSecondRefresh) {
            ApiUtil.getProductDetail(this, handler, mPmId);
        }

    }

    @Override
    public void onPause() {
        mVideoWebView.onPause();
        super.onPause();
    }

    @Override
    public void onEvent(String eventName, Bundle data) {
        if ("com.mivilor.main.event.EVENT_LOGIN".equals(eventName)) {
            if (mProductId > 0 && mPmId > 0) {
                ApiUtil.checkUserIsFavorite(handler, mPmId, mProductId);
            }
            if (mProductDetailVO != null && "c".equals(mProductDetailVO.getStockstatus())) {
                getUserMobileRequest();
                ApiUtil.checkPmArrivalExist(handler, mPmId, mProductId);
            }
        } else if ("com.mivilor.main.event.EVENT_CARTADD".equals(eventName)) {
            Lg.e("Event.EVENT_CARTADD");
            ApiUtil.countCart(handler);
        } else if (eventName.equals("com.mivilor.main.event.EVENT_PROVINCE_CHANGE")) {
            loadProductDetailData(mPmId);
        }

    }

    @Override
    public void handleIntent() {
        HashMap<String, String> params = getUrlParam();
        if (!CollectionUtils.isEmpty(params)) {

            if (!TextUtils.isEmpty(params.get("pmid"))) {
                mPmId = ProductDetailUtil.getLong(params.get("pmid"));
            }
            if (!TextUtils.isEmpty(params.get("pmId"))) {
                mPmId = ProductDetailUtil.getLong(params.get("pmId"));
            }

            fromPage = params.get("from");
        }
    }

    @Override
    public void initViews() {

        backBtn = findViewById(R.id.product_detail_back);
        setOnclickListener(backBtn);
        verticalViewPager = (VerticalViewPager) findViewById(R.id.product_detail_vertical_vp);
        mCartFragment = (ProductDetailCartFragment) getSupportFragmentManager().findFragmentById(R.id.product_detail_bottom_layout);


        topRootView = LayoutInflater.from(this).inflate(R.layout.product_detail_top_view, null);
        bottomRootView = LayoutInflater.from(this).inflate(R.layout.product_detail_bottom_view, null);
        List<View> lists = new ArrayList<View>();
        lists.add(topRootView);
        lists.add(bottomRootView);

        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(lists);
        verticalViewPager.setAdapter(pagerAdapter);

        verticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {

                    ProductDetailTracker.trackProDetail("" + mPmId);

                    if (mPulldownLinear != null) {
                        mPulldownLinear.setVisibility(View.GONE);
                    }
                    backBtn.setVisibility(View.VISIBLE);
                    productFavoriteImage.setVisibility(View.VISIBLE);

                    if (mVideoWebView != null) {
                        mVideoWebView.reload();
                    }
                } else if (position == 1) {
                    ProductDetailTracker.trackProDetailDesc();

                    backBtn.setVisibility(View.GONE);
                    productFavoriteImage.setVisibility(View.GONE);

                    if (mPulldownLinear != null) {
                        mPulldownLinear.setVisibility(View.VISIBLE);
                    }
                    mProductWebView.getSettings().setBlockNetworkImage(false);
                    if (!isWebViewLoaded) {
                        loadLocalWebData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initTopView();
        initBottomView();
    }

    public void initTopView() {
        productDetailPicsView = (ProductDetailPicsView) topRootView.findViewById(R.id.product_detail_pics_view);
        productPointImageLinear = (SamImagePageIndicator) topRootView.findViewById(R.id.product_detail_point_image_linear);
        productFavoriteImage = (ImageView) topRootView.findViewById(R.id.product_detail_favorite);
        setOnclickListener(productFavoriteImage);
        productInfo = topRootView.findViewById(R.id.product_detail_info);
        productNameTv = (TextView) productInfo.findViewById(R.id.product_name_tv);
        productSubNameTv = (TextView) productInfo.findViewById(R.id.product_sub_name_tv);
        productPriceTv = (TextView) productInfo.findViewById(R.id.product_price_tv);
        productUnitPriceTv = (TextView) productInfo.findViewById(R.id.product_unit_price_tv);
        productPriveOffBtb = (TextView) productInfo.findViewById(R.id.product_price_off_btn);
        setOnclickListener(productPriveOffBtb);

        productTagTv = (TextView) productInfo.findViewById(R.id.product_price_tag_tv);

        productStockStatusTv = (TextView) productInfo.findViewById(R.id.product_stock_status_tv);

        productWeightTv = (TextView) productInfo.findViewById(R.id.product_weight_tv);

        productPromotion = topRootView.findViewById(R.id.product_detail_promotion_layout);
        productPromotionLayout = (ProductDetailPromotionLayout) topRootView.findViewById(R.id.product_detail_promotion);

        productShareImage = (ImageView) topRootView.findViewById(R.id.product_detail_share);
        setOnclickListener(productShareImage);

        productSerails = topRootView.findViewById(R.id.product_detail_choose_serails);
        setOnclickListener(productSerails);

        productChoosedSerail = (TextView) topRootView.findViewById(R.id.product_detail_choosed_serail);

        chooseAreaLayout = topRootView.findViewById(R.id.product_detail_address);
        setOnclickListener(chooseAreaLayout);

        chosenAreaText = (TextView) topRootView.findViewById(R.id.product_detail_address_text);

        chosenAreaKnow = (TextView) topRootView.findViewById(R.id.product_detail_address_know);
        setOnclickListener(chosenAreaKnow);

        productDetailCommentLayout = topRootView.findViewById(R.id.product_detail_comment_layout);
        setOnclickListener(productDetailCommentLayout);
        mCommentViewFlipper = (ViewFlipper) topRootView.findViewById(R.id.product_detail_comment_viewflipper);
        totalRateTv = (TextView) topRootView.findViewById(R.id.rate_count_tv);
        goodRateTv = (TextView) topRootView.findViewById(R.id.good_comments_percentage);
        productDetailCommentEmpty = topRootView.findViewById(R.id.product_detail_comment_empty);

        productDetailCommentQuestion = topRootView.findViewById(R.id.product_detail_comment_question);
        setOnclickListener(productDetailCommentQuestion);

        combineLayout = topRootView.findViewById(R.id.product_detail_combine_layout);
        combineProductLayout = (LinearLayout) topRootView.findViewById(R.id.combine_product_layout);

        mBuyerViewPager = (ViewPager) topRootView.findViewById(R.id.product_detail_buyer_viewpager);
        circleLayout = (SamImagePageIndicator) topRootView.findViewById(R.id.product_buyer_point_image_linear);
        mBuyerLayout = (LinearLayout) topRootView.findViewById(R.id.product_detail_buyer_layout);
    }

    /**
     * Three or fewer buyers hide both the pager and its dots. With more, ProductDetailBuyandBuy is
     * given the pager, the list and the indicator.
     */
    public void setBuyandBuyProduct() {
        if (buyersVoList.size() <= 3) {
            mBuyerLayout.setVisibility(View.GONE);
            circleLayout.setVisibility(View.GONE);
        } else {
            mBuyerLayout.setVisibility(View.VISIBLE);
            circleLayout.setVisibility(View.VISIBLE);
            final ProductDetailBuyandBuy productDetailBuyandBuy = new ProductDetailBuyandBuy(getApplicationContext(), mBuyerViewPager, buyersVoList, circleLayout);
            productDetailBuyandBuy.show();
        }
    }

    /**
     * Pictures are read from mProductDetailVO while the other fields come from the parameter;
     * handleMessage passes that same object. A missing picture list is replaced by one empty URL,
     * so the picture view and its indicator still get a single page.
     */
    public void setProductInfo(ProductDetailVO productDetailVO) {
        ArrayList<String> productList = mProductDetailVO.getDefaultPictureURL();
        if (productList == null) {
            productList = new ArrayList<String>();
            productList.add("");
        }
        productDetailPicsView.setData(productList, fromPage);


        productPointImageLinear.setViewPager(productDetailPicsView, 0, productList.size());

        productNameTv.setText(productDetailVO.getCnName());
        if (!TextUtils.isEmpty(productDetailVO.getSubName())) {
            productSubNameTv.setVisibility(View.VISIBLE);
            productSubNameTv.setText(productDetailVO.getSubName());
        } else {
            productSubNameTv.setVisibility(View.GONE);
        }
        double price = productDetailVO.getCurrentPrice().doubleValue();

        // The price is always formatted with two decimals. For any finite price the Double text
        // contains a dot, so the span branch runs. For example, 12.5 becomes "12.50", and ".50" is
        // drawn at 70 percent of the text size.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String text = decimalFormat.format(price);
        if (TextUtils.isEmpty("" + price) || ("" + price).lastIndexOf('.') == -1) {
            productPriceTv.setText(text);
        } else {
            Spannable s = new SpannableString(text);
            s.setSpan(new AbsoluteSizeSpan((int) (productPriceTv.getTextSize() * 0.7)), text.lastIndexOf('.'), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productPriceTv.setText(s);
        }

        // The unit price is only written when a sub-unit name exists and the price is above zero;
        // otherwise the view keeps its previous text. When the text has a dot, both the first
        // character and everything from the last dot to the end are shrunk to 70 percent, which
        // includes the "/" and the unit name.
        double unitPrice = productDetailVO.getUnitPrice().doubleValue();
        String subUnit = productDetailVO.getSubPmInfoUnit();
        if (!TextUtils.isEmpty(subUnit) && unitPrice > 0) {
            String unitText = Util.getPriceString(Double.valueOf(unitPrice)) + "/" + subUnit;

            if (("" + unitText).lastIndexOf('.') != -1) {

                Spannable s = new SpannableString(unitText);
                s.setSpan(new AbsoluteSizeSpan((int) (productUnitPriceTv.getTextSize() * 0.7)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new AbsoluteSizeSpan((int) (productUnitPriceTv.getTextSize() * 0.7)), unitText.lastIndexOf('.'), unitText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                productUnitPriceTv.setText(s);
            } else {
                productUnitPriceTv.setText(unitText);
            }
        }

        if (productDetailVO.getIsPriceNotice() != null && productDetailVO.getIsPriceNotice()) {
            productPriveOffBtb.setVisibility(View.VISIBLE);
        } else {
            productPriveOffBtb.setVisibility(View.VISIBLE);
        }
        // An empty stock status uses INVISIBLE rather than GONE, so the row keeps its height.
        String stockStatus = productDetailVO.getStockStatusStr();
        if (!TextUtils.isEmpty(stockStatus)) {
            productStockStatusTv.setVisibility(View.VISIBLE);
            productStockStatusTv.setText(stockStatus);
        } else {
            productStockStatusTv.setVisibility(LinearLayout.INVISIBLE);
        }
        // Weight is shown only when it is strictly above zero, as two decimals followed by kg. A
        // weight of 1.5 shows as 1.50.
        BigDecimal weight = productDetailVO.getGrossWeight();
        if (weight != null && BigDecimal.ZERO.compareTo(weight) < 0) {
            productWeightTv.setVisibility(View.VISIBLE);
            DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
            productWeightTv.setText("重量：" + decimalFormat1.format(weight.doubleValue()) + "kg");
        } else {
            productWeightTv.setVisibility(View.GONE);
        }


        setSerailProductInfo();

        // The delivery-area link is only visible when the product carries delivery map data. This
        // guards the getDeliveryMapVo call in onClick.
        if (mProductDetailVO.getDeliveryMapVo() != null) {
            chosenAreaKnow.setVisibility(View.VISIBLE);

        } else {
            chosenAreaKnow.setVisibility(View.GONE);
        }

        setCommentInfo();

        setBottomCartStatus(mProductDetailVO);
    }

    /**
     * Products with attributes are marked as series products and get their option summary from
     * ProductDetailUtil. A product with warranties also shows the options row even when it has no
     * attributes.
     */
    private void setSerailProductInfo() {
        List<ProductDetailAttributesVO> attributeVOList = mProductDetailVO.getAttributeVOList();
        StringBuilder sb = new StringBuilder();
        if (attributeVOList != null && attributeVOList.size() > 0) {
            for (int i = 0; i < attributeVOList.size(); i++) {
                ProductDetailAttributesVO vo = attributeVOList.get(i);
                if (i == attributeVOList.size() - 1) {
                    sb.append(vo.getAttributeName());
                } else {
                    sb.append(vo.getAttributeName() + "/");
                }
            }
            isSerailProduct = true;
            productSerails.setVisibility(View.VISIBLE);
            productChoosedSerail.setText(ProductDetailUtil.getChoosedSerail(mProductDetailVO, false));
        } else {
            isSerailProduct = false;
            productSerails.setVisibility(View.GONE);
        }
        List<ExtendedWarrantyVo> ExtendedWarrantyVOList = mProductDetailVO.getExtendedWarrantys();
        if (ExtendedWarrantyVOList != null && ExtendedWarrantyVOList.size() > 0) {
            productSerails.setVisibility(View.VISIBLE);
            // A series product keeps its option text and gets the warranty on a second line.
            // Otherwise the warranty text replaces the row. The series text is rebuilt above on
            // every call, so repeated calls from onActivityResult never stack extra lines. For a
            // warranty named "1年" priced 99, the line reads 延保1年 ￥99.
            if (isSerailProduct) {
                if (choosedExtendedWarranty != null && choosedExtendedWarranty.getProductCname() != null) {

                    StringBuffer sbName = new StringBuffer();
                    sbName.append("延保");
                    sbName.append(choosedExtendedWarranty.getProductCname());
                    sbName.append(" ￥");
                    sbName.append(choosedExtendedWarranty.getSalePrice());

                    productChoosedSerail.setText(productChoosedSerail.getText() + "\n" + sbName);


                } else {
                    productChoosedSerail.setText(productChoosedSerail.getText() + "\n可选延保服务");
                }
            } else {
                if (choosedExtendedWarranty != null && choosedExtendedWarranty.getProductCname() != null) {

                    StringBuffer sbName = new StringBuffer();
                    sbName.append("延保");
                    sbName.append(choosedExtendedWarranty.getProductCname());
                    sbName.append(" ￥");
                    sbName.append(choosedExtendedWarranty.getSalePrice());
                    productChoosedSerail.setText(sbName);
                } else {
                    productChoosedSerail.setText("可选延保服务");
                }

            }
        }
    }

    //设置底部bar
    private void setBottomCartStatus(ProductDetailVO productDetailVO) {
        // Stock status "c" puts the button into arrival-notice mode. For a logged-in user the
        // mobile number and any existing notice are fetched, and the label is corrected when those
        // replies arrive. The min and limit counts come from ProductDetailUtil.
        boolean needStockNotice = false;
        if ("c".equals(mProductDetailVO.getStockstatus())) {
            needStockNotice = true;
            if (UserInfo.isLogin()) {//用户已登陆
                getUserMobileRequest();
                ApiUtil.checkPmArrivalExist(handler, mPmId, mProductId);
            }
        }
        if (needStockNotice) {
            setNoticeText();
        } else {
            mCartFragment.setCartText("加入购物车");
        }
        mCartFragment.setCartStatus(productDetailVO.getCanBuy(), needStockNotice, ProductDetailUtil.getProductMinCount(mProductDetailVO), ProductDetailUtil.getProductLimitCount(mProductDetailVO));
        // isStockNotice is true in normal cart mode and false in notice mode. The listener
        // captures it, and each call to this method replaces the listener.
        final boolean isStockNotice = !needStockNotice;
        mCartFragment.setOnCartAddListener(new ProductDetailCartFragment.OnCartAddListener() {
            @Override
            public void addCart() {

                // Notice mode needs a login. A notice that already exists only shows a toast
                // pointing to the user's settings; otherwise the notice is added using
                // mobilePhone.
                if (!isStockNotice) {
                    if (!UserInfo.isLogin()) {
                        AppContext.startActivityForLogin(ProductDetailActivity.this, null);
                    } else {

                        ProductDetailTracker.trackProductAddcart(2, "" + mPmId, "");

                        if (isSetStockNotice) {
                            UiUtil.showToast("请在“我的山姆”里设置取消到货通知");
                        } else {
                            ApiUtil.addpmArrival(handler, mPmId, mProductId, mobilePhone);
                        }
                    }
                } else {
                    // In cart mode, a series product must first pick its variant on the series
                    // page. Others open the add-cart URL with the chosen count and the two fixed
                    // type codes.
                    if (isSerailProduct) {//去选型页
                        gotoSerailPage();
                    } else {//直接加购
                        ProductDetailTracker.trackProductAddcart(1, "" + mPmId, "" + mCartFragment.getBuyNum());

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("pmId", "" + mPmId);
                        params.put("num", "" + mCartFragment.getBuyNum());
                        params.put("addType", "1");
                        params.put("mobileBizType", "6");
                        Intent intent = getUrlIntent("sam://addcart", "productdetail", params);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Picks the cancel label when a notice is already set and the set label otherwise. It is
     * called again after each notice reply.
     */
    private void setNoticeText() {
        if (isSetStockNotice) {
            mCartFragment.setCartText("取消到货通知");
        } else {
            mCartFragment.setCartText("到货通知");
        }
    }

    /**
     * Called from initData with the first county's name. The city name and county name are joined
     * with a space. The stored or picked county is used only when both names exist and the city
     * has not changed since the last visit; otherwise the county passed in is used. With city A,
     * stored county B and no picked county, the text is "A B".
     */
    private void setUpAddress(String countryName) {
        String cityName = ApiUtil.getAddressName(this, 2, Settings.getCityId(this));
        String countyName = getSharedPreferences("CodeWheelView", MODE_PRIVATE).getString("selectedCounty", "");
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(countyName)) {
            String result = cityName + " " + countryName;
            chosenAreaText.setText(result);
        } else {
            if (!TextUtils.isEmpty(Settings.getAddressDefault()) && Settings.getAddressDefault().equals(Settings.getSelectedCityName())) {
                StringBuffer sb = new StringBuffer(cityName);
                sb.append(" ").append(dictCode == null || TextUtils.isEmpty(dictCode.text) ? countyName : dictCode.text);
                chosenAreaText.setText(sb.toString());
            } else {
                String result = cityName + " " + countryName;
                chosenAreaText.setText(result);
            }
        }
    }


    /**
     * A missing experience record, or a count of zero or less, hides the rating bar, shows the
     * empty hint and disables the tap into the full comment list.
     */
    private void setCommentInfo() {
        ProductDetailExperienceVo experienceVo = mProductDetailVO.getProductDetailExperienceVo();
        if (experienceVo == null) {
            topRootView.findViewById(R.id.rate_nav).setVisibility(View.GONE);
            productDetailCommentEmpty.setVisibility(View.VISIBLE);
            productDetailCommentLayout.setClickable(false);
        } else {
            if (experienceVo.getExperienceCount() != null && experienceVo.getExperienceCount() > 0L) {
                totalRateTv.setText("商品评价（" + experienceVo.getExperienceCount() + "）");

                topRootView.findViewById(R.id.rate_nav).setVisibility(View.VISIBLE);
                productDetailCommentEmpty.setVisibility(View.GONE);
                productDetailCommentLayout.setClickable(true);
                topRootView.findViewById(R.id.more_comments_arrow).setVisibility(View.VISIBLE);
                if (experienceVo.getGoodRate() != null) {
                    // The colour span covers everything except the last two characters, that is
                    // the rate and its percent sign. A rate of 98 gives 98%好评, five characters,
                    // and the span covers index 0 to 3, "98%".
                    String goodRateStr = experienceVo.getGoodRate() + "%好评";
                    SpannableStringBuilder sp = new SpannableStringBuilder(goodRateStr);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#007ac5")), 0, goodRateStr.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goodRateTv.setText(sp);
                }

            } else {
                topRootView.findViewById(R.id.rate_nav).setVisibility(View.GONE);
                productDetailCommentEmpty.setVisibility(View.VISIBLE);
                productDetailCommentLayout.setClickable(false);
            }
            // The featured comment goes into an emptied list before the comment reply arrives,
            // because handleMessage requests comments only after setProductInfo. That keeps it at
            // index 0, the only comment the roller draws.
            String content = experienceVo.getContent();
            commentAllVOList.clear();
            if (!TextUtils.isEmpty(content)) {
                CommentVO commentVO = new CommentVO();
                commentVO.setContent(experienceVo.getContent());
                commentVO.setRate(experienceVo.getScore());
                commentAllVOList.add(commentVO);
                Lg.d("有精品评论！", content);
            }
        }
    }

    /**
     * Appends at most five page comments after any featured one, then inflates a view for index 0
     * only. A first comment with empty content adds no view at all. Flipping is turned off, so the
     * flipper stays on that one item.
     */
    private void setCommentRoller(CommentPage commentPage, ViewFlipper commentViewFlipper) {
        if (commentPage != null && commentPage.getDetails() != null && commentPage.getDetails().size() > 0) {
            List<CommentVO> commentVOList = commentPage.getDetails();
            int addCommentSize;
            if (commentVOList.size() > 5) {
                addCommentSize = 5;
            } else {
                addCommentSize = commentVOList.size();
            }
            for (int addIndex = 0; addIndex < addCommentSize; addIndex++) {
                commentAllVOList.add(commentVOList.get(addIndex));
            }

            int size = commentAllVOList.size();
            for (int i = 0; i < Math.min(1, size); i++) {
                CommentVO commentVO = commentAllVOList.get(i);
                LinearLayout mCommentItemView = (LinearLayout) getLayoutInflater().inflate(R.layout.product_detail_top_comment_item, null);

                if (TextUtils.isEmpty(commentVO.getContent())) {
                    mCommentItemView.findViewById(R.id.rating_linear).setVisibility(View.GONE);
                    mCommentItemView.findViewById(R.id.comment_content_tv).setVisibility(View.GONE);
                } else {
                    mCommentItemView.findViewById(R.id.rating_linear).setVisibility(View.VISIBLE);
                    mCommentItemView.findViewById(R.id.comment_content_tv).setVisibility(View.VISIBLE);
                    ((RatingBar) mCommentItemView.findViewById(R.id.comment_rating)).setRating(commentVO.getRate());
                    TextView commentUsername = (TextView) mCommentItemView.findViewById(R.id.comment_username);
                    TextView commentTime = (TextView) mCommentItemView.findViewById(R.id.comment_time);
                    String nickName = commentVO.getNickName();

                    // A name made only of non-word characters is matched by the pattern; in Java
                    // without the Unicode flag this includes every non-ASCII letter. Such a name
                    // keeps its first and last character around "**". Any other name keeps up to
                    // its first three characters plus "**", so "abcdef" shows as "abc**" and "ab"
                    // as "ab**".
                    if (nickName != null && nickName.length() > 0) {
                        int len = nickName.length();
                        boolean bool = Pattern.matches("(\\W)*(\\W)", nickName);
                        if (bool) {
                            commentUsername.setText(nickName.charAt(0) + "**" + nickName.charAt(len - 1));
                        } else {
                            commentUsername.setText(nickName.substring(0, Math.min(3, len)) + "**");
                        }
                    }
                    commentTime.setText(commentVO.getCreateTime());

                    ImageView imgTag = (ImageView) mCommentItemView.findViewById(R.id.comment_pic_tag_img);

                    if (!TextUtils.isEmpty(commentVO.getShinePic())) {
                        imgTag.setVisibility(View.VISIBLE);
                    } else {
                        imgTag.setVisibility(View.GONE);
                    }
                    ((TextView) mCommentItemView.findViewById(R.id.comment_content_tv)).setText(commentVO.getContent());
                    commentViewFlipper.addView(mCommentItemView);
                }
            }
            commentViewFlipper.setAutoStart(false);
            commentViewFlipper.clearAnimation();
            commentViewFlipper.stopFlipping();
            commentViewFlipper.setVisibility(View.VISIBLE);
        } else {
            //隐藏评论区；
            commentViewFlipper.setVisibility(View.GONE);

        }

    }

    /**
     * The header shows the bundle count, and tapping its parent opens the bundle page at bundle 0.
     * Each bundle card opens the same page at its own index. The list is cast to Serializable for
     * the bundle, so the runtime list must implement it or the cast throws.
     */
    public void addCombineViews(LinearLayout combineProductLayout, final List<SuitProductVO> SuitProductList) {
        final int mealSize = SuitProductList.size();
        combineLayout.setVisibility(View.VISIBLE);
        ((TextView) topRootView.findViewById(R.id.product_detail_combine_name)).setText("优惠组合（" + mealSize + "）");
        combineProductLayout.removeAllViews();

        ((View)topRootView.findViewById(R.id.product_detail_combine_name).getParent()).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailActivity.this, CombineProductsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                bundle.putSerializable("SuitProductList", (Serializable) SuitProductList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        int pos = 0;
        for (SuitProductVO combSuit : SuitProductList) {

            View combItems = getLayoutInflater().inflate(R.layout.product_detail_combine_thumbnail_item, combineProductLayout, false);
            TextView combineMealName = (TextView) combItems.findViewById(R.id.combine_meal_name);
            TextView combineSavePrice = (TextView) combItems.findViewById(R.id.combine_meal_save_price);
            LinearLayout combineMealProduct = (LinearLayout) combItems.findViewById(R.id.combine_meal_product);
            combineMealName.setText("[套餐" + (pos + 1) + "]");
            // Savings are the non-member price minus the bundle price, shown only when positive.
            // Prices of 120 and 100 show a saving of 20; otherwise the saving label is hidden and
            // the amount is blanked.
            if (combSuit.getNonMemberPrice() - combSuit.getCombinePrice().doubleValue() > 0) {
                combItems.findViewById(R.id.combine_meal_save_text).setVisibility(View.VISIBLE);
                combineSavePrice.setText(Util.getPriceString(Double.valueOf(combSuit.getNonMemberPrice() - combSuit.getCombinePrice().doubleValue())));
            } else {
                combItems.findViewById(R.id.combine_meal_save_text).setVisibility(View.GONE);
                combineSavePrice.setText("");
            }

            List<suitProductItemVO> combineMealProducts = combSuit.getItems();
            // Each item is a 75 dp thumbnail with a 30 dp "+" between neighbours. After the last
            // item of every bundle except the final one, a 1 px wide, 32 dp high divider is added.
            // Two bundles of three items give "img + img + img |" then "img + img + img".
            for (int i = 0; i < combineMealProducts.size(); i++) {
                ImageView productImage = new ImageView(this);
                productImage.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 75), DensityUtil.dip2px(this, 75)));
                BitmapUtil.getInstance().display(productImage, combineMealProducts.get(i).getPictureURL80_80());
                combineMealProduct.addView(productImage);
                if (i != combineMealProducts.size() - 1) {
                    TextView addText = new TextView(this);
                    addText.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 75)));
                    addText.setText("+");
                    addText.setTextSize(18);
                    addText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    addText.setTextColor(Color.parseColor("#bdbdbd"));
                    combineMealProduct.addView(addText);
                } else {
                    if (pos != mealSize - 1) {
                        View endView = new TextView(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, DensityUtil.dip2px(this, 32), Gravity.CENTER_HORIZONTAL
                                | Gravity.CENTER_VERTICAL);
                        lp.setMargins(DensityUtil.dip2px(this, 15), 0, DensityUtil.dip2px(this, 15), 0);
                        endView.setLayoutParams(lp);
                        endView.setBackgroundColor(Color.parseColor("#dfdfdf"));
                        combineMealProduct.addView(endView);
                    }
                }
            }
            final int index = pos;
            combItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ProductDetailActivity.this, CombineProductsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", index);
                    bundle.putSerializable("SuitProductList", (Serializable) SuitProductList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            combineProductLayout.addView(combItems);
            pos++;

        }
    }

    /**
     * Three pages are built, but the video page is then removed and its tab hidden, leaving web at
     * position 0 and spec at position 1. That is why the page listener maps position 1 to tab 2.
     * The pager is moved to item 1 and, one second later, back to item 0.
     */
    public void initBottomView() {
        View bottomBack = bottomRootView.findViewById(R.id.product_detail_bottom_back);
        setOnclickListener(bottomBack);

        bottomWebTv = (TextView) bottomRootView.findViewById(R.id.product_web_tv);
        bottomVedioTv = (TextView) bottomRootView.findViewById(R.id.product_vedio_tv);
        bottomSpecTv = (TextView) bottomRootView.findViewById(R.id.product_spec_tv);
        setOnclickListener(bottomWebTv);
        setOnclickListener(bottomVedioTv);
        setOnclickListener(bottomSpecTv);
        setTabSelected(0);

        bottomIndicator = (UnderlinePageIndicator) bottomRootView.findViewById(R.id.product_detail_bottom_indicator);
        bottomViewpager = (ViewPager) bottomRootView.findViewById(R.id.product_detail_bottom_viewpager);
        LinearLayout productWebLinear = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.product_detail_bottom_item_webview, null);
        LinearLayout productVedioLinear = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.product_detail_bottom_item_webview, null);
        LinearLayout productSpecLinear = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.product_detail_bottom_item_spec, null);
        bottomViewLists.add(productWebLinear);
        bottomViewLists.add(productVedioLinear);
        bottomViewLists.add(productSpecLinear);

        bottomPagerAdapter = new BasePagerAdapter(bottomViewLists);
        bottomViewpager.setAdapter(bottomPagerAdapter);
        bottomIndicator.setViewPager(bottomViewpager);
        bottomIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabSelected(position == 1 ? 2 : position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bottomIndicator.setCurrentItem(1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomIndicator.setCurrentItem(0);
            }
        }, 1000);
        bottomViewLists.remove(1);
        bottomVedioTv.setVisibility(View.GONE);
        bottomPagerAdapter.notifyDataSetChanged();

        initWebView(productWebLinear);
        initSpecView(productSpecLinear);

    }

    /**
     * Stores the tab and marks only its label as selected. Leaving the web tab reloads the video
     * page so a playing video is reset.
     */
    private void setTabSelected(int position) {
        bottomDisplayType = position;
        switch (position) {
            case 0:
                bottomWebTv.setSelected(true);
                bottomVedioTv.setSelected(false);
                bottomSpecTv.setSelected(false);
                break;
            case 1:
                bottomWebTv.setSelected(false);
                bottomVedioTv.setSelected(true);
                bottomSpecTv.setSelected(false);
                break;
            case 2:
                bottomWebTv.setSelected(false);
                bottomVedioTv.setSelected(false);
                bottomSpecTv.setSelected(true);
                break;
            default:
                break;
        }
        if (position != 0 && mVideoWebView != null) {
            mVideoWebView.reload();
        }
    }

    /**
     * The video WebView sits inside the web description page layout, while the full-screen
     * container and its close button are looked up on the activity's own layout.
     */
    private void initWebView(View productWebLinear) {

        mProductWebView = (WebView) productWebLinear.findViewById(R.id.product_webview);
        mPulldownLinear = (LinearLayout) productWebLinear.findViewById(R.id.product_detail_pull_down);

        //vedio;
        mFullScreenContainer = (ViewGroup) findViewById(R.id.videoFullScreen_container);
        mImageCloseVideo = (TextView) findViewById(R.id.videoFullScreen_close);

        mVideoWebView = (WebView) productWebLinear.findViewById(R.id.video_container);

        WebSettings settings = mProductWebView.getSettings();

        // Cached content is used before the network. Zoom works by gesture, and from API 11 the
        // on-screen zoom buttons are hidden.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        mProductWebView.setInitialScale(100);

        //隐藏window自带的缩放控件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }

        //隐藏window自带的缩放控件
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setAppCacheEnabled(true); //开启 application Cache功能
        settings.setAppCachePath(this.getCacheDir().getPath()); //设置缓存路径

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Network images stay blocked until the user opens the bottom page, where onPageSelected
        // lifts the block. Page script can reach AppNativeApi under the name sam.
        settings.setBlockNetworkImage(true);
        mProductWebView.addJavascriptInterface(new AppNativeApi(this), "sam");

        // Every link the page tries to follow is handed to an external ACTION_VIEW activity, and
        // returning true stops the WebView from navigating itself. If no app can handle the URL,
        // startActivity throws ActivityNotFoundException.
        mProductWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getContext().startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(url)));
                return true;
            }
        });

    }

    /**
     * An empty URL only hides the video view, so no chrome client or close handler is installed.
     * Otherwise the video is wrapped in a small HTML page, and full-screen changes are handled
     * through the chrome client callback.
     */
    private void initWebVedio(String url) {
        if (TextUtils.isEmpty(url)) {
            mVideoWebView.setVisibility(View.GONE);
            return;
        }
        final VideoWebChromeClient webChromeClient = new VideoWebChromeClient(mVideoWebView, mFullScreenContainer, this);
        webChromeClient.setOnToggledFullscreen(new VideoWebChromeClient.ToggledFullscreenCallback() {

            @Override
            public void toggledFullscreen(boolean fullscreen) {
                mImageCloseVideo.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
                // Entering full screen hides the inline view, sets the window full-screen flag and
                // forces landscape. Leaving calls setFlags with FULLSCREEN as the mask; because
                // the FORCE_NOT_FULLSCREEN bit lies outside that mask, the net effect is only to
                // clear FULLSCREEN, and then portrait is forced.
                if (fullscreen) {
                    mVideoWebView.setVisibility(View.GONE);
                    ProductDetailActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mVideoWebView.setVisibility(View.VISIBLE);
                    ProductDetailActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        WebSettings settings = mVideoWebView.getSettings();


        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        mVideoWebView.setInitialScale(100);


        //隐藏window自带的缩放控件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setAppCacheEnabled(true); //开启 application Cache功能
        settings.setAppCachePath(this.getCacheDir().getPath()); //设置缓存路径

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setBlockNetworkImage(true);


        // The placeholder in the page template is swapped for the video markup before loading. The
        // viewport meta fixes the scale at 1 and turns off user zoom.
        final String HTML_REPLACE_TAG = "{XLHtmlContent}";
        String newContent = new String(
                "<html>" +
                        "<head><title></title>" +
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0,minimum-scale=1.0, user-scalable=no\"/>" +
                        "</head>" + "<body>" + HTML_REPLACE_TAG + "</body></html>");
        // the address is escaped so it cannot break out of the src attribute
        String video =
                "<p><video preload=\"auto\" controls=\"controls\" width=\"99%\"><source src=\""
                        + TextUtils.htmlEncode(url)
                        + "\"></video><p>";
        mVideoWebView.loadData(newContent.replace(HTML_REPLACE_TAG, video), "text/html; charset=UTF-8", null);

        mVideoWebView.setWebChromeClient(webChromeClient);
        // The full-screen close label hands the tap to the chrome client's onBackPressed to leave
        // full screen.
        mImageCloseVideo.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                webChromeClient.onBackPressed();
            }
        });
    }

    private void initSpecView(View productSpecLinear) {

        mProductSpecLinear = (LinearLayout) productSpecLinear.findViewById(R.id.product_spec_linear);
        mProductSpecEmptyLayout = productSpecLinear.findViewById(R.id.product_spec_empty_layout);

    }

    /**
     * removeAllViews also detaches the empty-state view, so it is added back as the first child
     * each time. With no parameter groups, the product code goes on top and the empty hint shows.
     * Otherwise each group is followed by a 20 dp spacer, and the code is appended last. It reads
     * mProductDetailVO, which is always set before the description request is sent.
     */
    private void loadSpecView() {
        if (productSpecVO != null) {
            List<ProductDescParamsVo> productParamsVoList = productSpecVO.getProductParamsVoList();
            Lg.d("loadSpecView");
            //清空页面规格参数
            mProductSpecLinear.removeAllViews();
            mProductSpecLinear.addView(mProductSpecEmptyLayout);
            mProductSpecEmptyLayout.setVisibility(View.GONE);

            if (productParamsVoList == null || productParamsVoList.size() <= 0) {
                addProductCode(mProductDetailVO.getCode(), 0);
                mProductSpecEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mProductSpecLinear.setVisibility(View.VISIBLE);
                mProductSpecEmptyLayout.setVisibility(View.GONE);
                int size = productParamsVoList.size();
                for (int i = 0; i < size; i++) {
                    ProductDescParamsVo productParamsVo = productParamsVoList.get(i);
                    addSpecView(productParamsVo);
                    View view = new View(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 20));
                    view.setLayoutParams(layoutParams);
                    mProductSpecLinear.addView(view);
                    Lg.d("mProductSpecLinear.addView(view);", mProductSpecLinear.getVisibility(), View.VISIBLE, View.GONE, View.INVISIBLE);

                }
                addProductCode(mProductDetailVO.getCode(), 1);
            }
        } else {
            addProductCode(mProductDetailVO.getCode(), 0);
            mProductSpecEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one group block with its title and one "name：value" line per parameter, each with 5
     * dp top padding. A group with no parameters shows only its title.
     */
    private void addSpecView(ProductDescParamsVo productParamsVo) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        String groupName = productParamsVo.getGroupName();
        List<ProductDescParamVo> descParamVoList = productParamsVo.getDescParamVoList();
        LinearLayout childLayout = (LinearLayout) layoutInflater.inflate(R.layout.product_detail_bottom_item_desc, null);
        TextView groupNameTv = (TextView) childLayout.findViewById(R.id.detail_desc_group_name);

        LinearLayout childParentLinear = (LinearLayout) childLayout.findViewById(R.id.detail_desc_child_linear);
        groupNameTv.setText(groupName);
        if (descParamVoList != null && descParamVoList.size() > 0) {
            int size = descParamVoList.size();
            for (int i = 0; i < size; i++) {
                ProductDescParamVo descParamVo = descParamVoList.get(i);
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.text_color757575));
                String nameStr = descParamVo.getAttributeName();
                String valueStr = descParamVo.getAttributeValue();
                textView.setPadding(0, DensityUtil.dip2px(this, 5), 0, 0);
                textView.setText(nameStr + "：" + valueStr);
                childParentLinear.addView(textView);
            }
        }
        mProductSpecLinear.addView(childLayout);
    }

    /**
     * An empty or null code adds nothing. Position 0 inserts the block at the top, and any other
     * value appends it at the end.
     */
    private void addProductCode(String productCode, int position) {
        if (productCode != null && productCode.length() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            String groupName = "商品编码";
            LinearLayout childLayout = (LinearLayout) layoutInflater.inflate(R.layout.product_detail_bottom_item_desc, null);
            TextView groupNameTv = (TextView) childLayout.findViewById(R.id.detail_desc_group_name);

            LinearLayout childParentLinear = (LinearLayout) childLayout.findViewById(R.id.detail_desc_child_linear);

            groupNameTv.setText(groupName);

            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.text_color757575));
            textView.setText(productCode);
            childParentLinear.addView(textView);

            if (position == 0) {
                mProductSpecLinear.addView(childLayout, position);
            } else {
                mProductSpecLinear.addView(childLayout);
            }
        }
    }

    /**
     * With no description yet, it only records that the bottom page wanted it, so the description
     * reply loads it later. The page gets a fixed viewport and a style that stretches images to
     * full width. Nothing is loaded, and isWebViewLoaded stays false, when the detail HTML is
     * empty.
     */
    private void loadLocalWebData() {

        if (productDescVO == null) {
            //标记数据没有加载成功
            didnotReceivedData = true;
            return;
        }

        StringBuilder data = new StringBuilder();
        data.append("<meta name=\"viewport\" content=\"initial-scale=1, user-scalable=0\">");
        data.append("<style>\n  \n" +
                "img{\n" +
                " width:100%;\n" +
                " height:auto;\n" +
                "}\n  \n" +
                "</style>");
        if (!TextUtils.isEmpty(productDescVO.getTabDetail())) {
            data.append(productDescVO.getTabDetail());
            mProductWebView.loadDataWithBaseURL("", data.toString(), "text/html", "utf-8", "");
            isWebViewLoaded = true;
        }
    }

    public ProductDetailVO getmProductDetailVO() {
        return mProductDetailVO;
    }

    public void setmProductDetailVO(ProductDetailVO mProductDetailVO) {
        this.mProductDetailVO = mProductDetailVO;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ApiUtil.HANDLER_MSG_GETPRODUCTDETAIL) {
            ResultVO<ProductDetailVO> res = (ResultVO) msg.obj;
            if (res.isOKHasData()) {
                cancelProgress();
                // Later refetches from onResume only update the ids. The first reply stores the
                // detail, sets up the video, draws the summary and then sends the follow-up
                // requests that need the ids and merchant id.
                if (isSecondRefresh) {
                    ProductDetailVO pdVo = res.getData();
                    mPmId = pdVo.getPmId();
                    mProductId = pdVo.getProductId();
                } else {//第一次正常访问请求接口
                    isSecondRefresh = true;

                    mProductDetailVO = res.getData();
                    mProductId = mProductDetailVO.getProductId();
                    mPmId = mProductDetailVO.getPmId();
                    mVideoUrl = mProductDetailVO.getVideoUrl();
                    initWebVedio(mVideoUrl);
                    setProductInfo(mProductDetailVO);

                    //判断是否收藏
                    if (UserInfo.isLogin() && !productFavoriteImage.isSelected()) {
                        ApiUtil.checkUserIsFavorite(handler, mPmId, mProductId);
                    }

                    productPromotionLayout.setInitStatus();
                    ApiUtil.getPMPromotion(this, handler, mPmId);

                    /**
                     * comment
                     */
                    ApiUtil.getProductComment(handler, mProductId, mProductDetailVO.getMerchantId());

                    ApiUtil.getProductDesc(this, handler, mPmId);

                    // The literal arguments are passed to getProductBuyer unchanged, and the reply
                    // is handled in the buyer branch below.
                    ApiUtil.getProductBuyer(this, handler, 3, mProductId, mProductDetailVO.getMerchantId(), 2213, 2997);


                }
            } else {
                // A failed or empty detail reply shows the same closing dialog as an invalid id.
                final Dialog dialog = new Dialog(this, R.style.dialog);
                dialog.setContentView(R.layout.product_detail_dialog);
                dialog.show();
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width = dp2px(240);
                layoutParams.height = dp2px(100);
                dialog.getWindow().setAttributes(layoutParams);
                TextView ok = (TextView) dialog.findViewById(R.id.dialog_btn);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_GETPMPROMOTION) {
            ResultVO<List<DetailPromotionLevelVo>> promotionResultVO = (ResultVO<List<DetailPromotionLevelVo>>) msg.obj;
            if (promotionResultVO.isOKHasData()) {
                List<DetailPromotionLevelVo> mobilePromotion = promotionResultVO.getData();
                productPromotionLayout.setData(mobilePromotion, mProductDetailVO.getMerchantId(), mProductDetailVO.getPmId(), fromPage);
            }

            // Visibility follows the layout's promotion count even when this reply failed, so an
            // earlier count keeps the section visible.
            if (productPromotionLayout.getPromotionCount() > 0) {
                productPromotion.setVisibility(View.VISIBLE);
            } else {
                productPromotion.setVisibility(View.GONE);
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_GETPRODUCTDESC) {
            ResultVO<List<ProductDescVO>> productDescResultVO = (ResultVO<List<ProductDescVO>>) msg.obj;
            if (productDescResultVO.isOKHasData()) {
                // Tab type 1 is kept for the web page, and tab type 2 is drawn at once into the
                // spec list. The web content is loaded now if the user already opened the bottom
                // page or the device is on Wi-Fi; otherwise it waits until the bottom page is
                // opened.
                for (ProductDescVO productDescVO : productDescResultVO.getData()) {
                    if (productDescVO != null && productDescVO.getTabType() == 1) {
                        this.productDescVO = productDescVO;
                        continue;
                    } else if (productDescVO != null && productDescVO.getTabType() == 2) {
                        productSpecVO = productDescVO;
                        loadSpecView();
                    }
                }
                if (productSpecVO == null) {
                    mProductSpecEmptyLayout.setVisibility(View.VISIBLE);
                }
                if (didnotReceivedData || NetWorkUtil.isWifiNet(this)) {
                    loadLocalWebData();
                }
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_GETCOMBINEPRODUCTINFO) {
            ResultVO<HashMap<String, List<SuitProductVO>>> suitListsResultVO = (ResultVO<HashMap<String, List<SuitProductVO>>>) msg.obj;
            if (suitListsResultVO != null && suitListsResultVO.getData() != null) {
                // Only the "combProducts" entry is read. An empty or missing list hides the bundle
                // section.
                List<SuitProductVO> combProducts = suitListsResultVO.getData().get("combProducts");
                if (combProducts != null && combProducts.size() > 0) {
                    addCombineViews(combineProductLayout, combProducts);
                } else {
                    combineLayout.setVisibility(View.GONE);
                }
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_GETPRODUCTCOMMENT) {

            if (msg.obj != null) {
                CommentPage commentPage = (CommentPage) ((ResultVO) msg.obj).getData();
                setCommentRoller(commentPage, mCommentViewFlipper);
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_CHECKUSERISFAVORITE) {
            ResultVO<ProductMyServiceResult<HashMap<String, String>>> resultVO = (ResultVO) msg.obj;
            if (resultVO.isOKHasData()) {
                ProductMyServiceResult<HashMap<String, String>> favariteStatusVo = resultVO.getData();
                // Only a "SUCCESS" service result is trusted. favoriteId is kept for a later
                // delete, and the heart follows the "isContainProduct" flag.
                if (favariteStatusVo.getServiceResult() != null && "SUCCESS".equals(favariteStatusVo.getServiceResult())) {
                    if (favariteStatusVo.getResult() != null) {
                        HashMap<String, String> favariteStatus = favariteStatusVo.getResult();
                        if (favariteStatus.get("favoriteId") != null)
                            favoriteId = ProductDetailUtil.getLong(favariteStatus.get("favoriteId"));
                        boolean selected = ProductDetailUtil.getBoolean(favariteStatus.get("isContainProduct"));
                        productFavoriteImage.setSelected(selected);
                    }
                }
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_ADDSAMPRODUCTFAVORITE) {
            ResultVO<ProductMyServiceResult<ProductFavoriteVo>> resultVO = (ResultVO) msg.obj;
            cancelProgress();
            if (resultVO != null && resultVO.getData() != null) {
                ProductMyServiceResult<ProductFavoriteVo> favariteStatusVo = resultVO.getData();
                ProductFavoriteVo favoriteVO = favariteStatusVo.getResult();
                if (favoriteVO != null && favoriteVO.getId() > 0) {
                    favoriteId = favoriteVO.getId();
                }
                // Both a new favorite and one that already exists mark the heart. Any other result
                // shows the server message, or a default failure toast when there is none.
                if (favariteStatusVo.getServiceResult() != null && "SUCCESS".equals(favariteStatusVo.getServiceResult())) {
                    productFavoriteImage.setSelected(true);
                    UiUtil.showToast("加入常购清单");
                } else if (favariteStatusVo.getServiceResult() != null && "S_SAM_FAVORITE_EXIST".equals(favariteStatusVo.getServiceResult())) {
                    productFavoriteImage.setSelected(true);
                    UiUtil.showToast("商品已经添加到常购清单");
                } else {
                    if (!TextUtils.isEmpty(resultVO.getRtn_msg())) {
                        UiUtil.showToast(resultVO.getRtn_msg());
                    } else {
                        UiUtil.showToast("商品添加常购清单失败");
                    }
                }
            } else {
                UiUtil.showToast("商品添加常购清单失败");

            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_DELETESAMPRODUCTFAVORITE) {
            ResultVO<ProductMyServiceResult<?>> resultVO = (ResultVO) msg.obj;
            cancelProgress();
            if (resultVO != null && resultVO.getData() != null) {
                ProductMyServiceResult<?> favariteStatusVo = resultVO.getData();
                if (favariteStatusVo.getServiceResult() != null && "SUCCESS".equals(favariteStatusVo.getServiceResult())) {
                    // favoriteId is reset only when the result is the Boolean true. The heart is
                    // cleared on any success, and a local event tells other screens that favorites
                    // changed.
                    if (Boolean.valueOf("true").equals(favariteStatusVo.getResult())) {
                        favoriteId = 0;
                    }
                    productFavoriteImage.setSelected(false);

                    AppContext.sendLocalEvent("cn.velveren.app.event.CHANGE_FAVOURITE_STATE", null);
                    UiUtil.showToast("移出常购清单");
                } else {
                    UiUtil.showToast("取消失败");
                }
            } else {
                UiUtil.showToast("服务器正在打盹，请稍后重试");
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_CHECKPMARRIVALEXIST) {
            ResultVO<HashMap<String, List>> resultVO = (ResultVO) msg.obj;
            cancelProgress();
            if (resultVO != null && resultVO.isOKHasData()) {
                HashMap<String, List> pmArrivalData = resultVO.getData();
                // A non-empty "ids" list means the user already has an arrival notice, so the
                // button switches to its cancel label.
                if (!CollectionUtils.isEmpty(pmArrivalData.get("ids"))) {
                    isSetStockNotice = true;
                } else {
                    isSetStockNotice = false;
                }
                setNoticeText();
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_ADDPMARRIVAL) {//到货通知 添加
            ResultVO<HashMap<String, Object>> resultVO = (ResultVO) msg.obj;
            cancelProgress();
            if (resultVO != null && resultVO.isOKHasData()) {
                HashMap<String, Object> pmArrivalData = resultVO.getData();
                // The code is compared as text. A number parsed into an Object map by Gson becomes
                // a Double, so 0 reads as "0.0". Either of the two listed codes marks the notice
                // as set.
                if (pmArrivalData.get("code") != null && ("0.0".equals(pmArrivalData.get("code").toString()) || "3.0".equals(pmArrivalData.get("code").toString()))) {
                    isSetStockNotice = true;
                    setNoticeText();
                    UiUtil.showToast("设置成功");
                } else {
                    UiUtil.showToast("设置失败");
                }
            } else {
                UiUtil.showToast("服务器正在打盹，请稍后重试");
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_CANCELPMARRIVAL) {
            ResultVO<HashMap<String, String>> resultVO = (ResultVO) msg.obj;
            cancelProgress();
            if (resultVO != null && resultVO.isOKHasData()) {
                HashMap<String, String> statusData = resultVO.getData();
                // Only a "success" status clears the notice flag and restores the set label.
                if ("success".equals(statusData.get("status"))) {
                    isSetStockNotice = false;
                    setNoticeText();
                    UiUtil.showToast("取消成功");
                } else {
                    UiUtil.showToast("取消失败");
                }
            } else {
                UiUtil.showToast("服务器正在打盹，请稍后重试");
            }
        }
        //更新购物车数量
        else if (msg.what == ApiUtil.HANDLER_MSG_ADDCART) {
            // Cart count replies, whether from onCreate or from a cart-add event, update the badge
            // in the cart fragment from the "num" entry.
            ResultVO<CountCartVO> resultVO = (ResultVO<CountCartVO>) msg.obj;
            if (resultVO.isOKHasData()) {
                Map<String, Integer> map = resultVO.getData().getResultData();
                if (map != null) {
                    Integer num = map.get("num");
                    if (num != null && mCartFragment != null) {
                        mCartFragment.setCartNum(num);
                    }
                }
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_FINDCOUNTYSBYCITYID) {
            // A null county list keeps the previous countyIds; initData runs in both cases.
            ResultVO<List<SamCountyVo>> resultVo = (ResultVO<List<SamCountyVo>>) msg.obj;
            if (resultVo.isOKHasData()) {
                List<SamCountyVo> data = resultVo.getData();
                if (data != null) {
                    countyIds = new ArrayList<SamCountyVo>();
                    countyIds = data;
                }
                initData();
            }
        } else if (msg.what == ApiUtil.HANDLER_MSG_GETPRODUCTBUYER) {
            // A failed buyer reply hides the pager and its dots. A successful one replaces the
            // list, and the three-buyer rule in setBuyandBuyProduct decides visibility.
            ResultVO<List<ProductBuyerVo>> resultVo = (ResultVO<List<ProductBuyerVo>>) msg.obj;
            if (resultVo.isOKHasData()) {
                buyersVoList.clear();
                buyersVoList = resultVo.getData();
                if (buyersVoList != null) {
                    setBuyandBuyProduct();
                }
            } else {
                mBuyerLayout.setVisibility(View.GONE);
                circleLayout.setVisibility(View.GONE);
            }
        } else if (msg.what == 14) {
            UiUtil.showToast("加载图片失败！");
        } else if (msg.what == 12) {
            new UiUtil(this).cancelProgress();
        }


    }

    /**
     * Rebuilds the picker entries from the latest counties and fills the address text through
     * setUpAddress. It expects at least one county, because it reads the first one's name.
     */
    private void initData() {
        if (null == countyIds) {//地址
            chooseAreaLayout.setVisibility(View.GONE);
            return;
        } else {
            codes.clear();
            for (int i = 0; i < countyIds.size(); i++) {
                TagCloudView.DictCode dictCode = new TagCloudView.DictCode();
                dictCode.id = countyIds.get(i).id;
                dictCode.text = countyIds.get(i).name;
                codes.add(dictCode);
            }
            setUpAddress(countyIds.get(0).name);
        }
    }

    @Override
    public void onClick(View view) {

        // Both back buttons, on the top page and on the bottom page, close the screen with
        // RESULT_OK.
        if (view.getId() == R.id.product_detail_back || view.getId() == R.id.product_detail_bottom_back) {
            setResult(RESULT_OK);
            finish();
        } else if (view.getId() == R.id.product_detail_favorite) {
            // An unselected heart adds a favorite, or opens login first if needed. A selected
            // heart deletes the entry only when favoriteId is known.
            if (!productFavoriteImage.isSelected()) {
                if (!UserInfo.isLogin()) {
                    startActivity(getUrlIntent("sam://login", "productdetail", null));
                } else {
                    showProgress();
                    ApiUtil.addSamProductFavorite(handler, mPmId, mProductId);
                }
            } else {
                if (favoriteId > 0) {
                    showProgress();
                    ApiUtil.deleteSamProductFavorite(handler, favoriteId);
                }
            }
        } else if (view.getId() == R.id.product_detail_share) {
            FragmentManager fm = getSupportFragmentManager();
            ShareBottomDialogFragment menuFragment = new ShareBottomDialogFragment();
            menuFragment.show(fm, "fragment_bottom_dialog");
        } else if (view.getId() == R.id.product_price_off_btn) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("productId", "" + mProductId);
            params.put("merchantId", "" + mProductDetailVO.getMerchantId());
            params.put("originalPrice", "" + mProductDetailVO.getCurrentPrice().doubleValue());
            Intent intent = getUrlIntent("sam://priceoffnotice", "productdetail", params);
            AppContext.startActivityForLogin(this, intent);
        } else if (view.getId() == R.id.product_detail_choose_serails) {
            gotoSerailPage();
        } else if (view.getId() == R.id.product_detail_address) {
            // When the city changed since the last visit, the stored wheel index is reset to 0.
            // The picker then gets the current county list, the city name and that index, with
            // this activity as its listener.
            String cityName = ApiUtil.getAddressName(this, 2, Settings.getCityId(this));

            SharedPreferences sp = getSharedPreferences("CodeWheelView", MODE_PRIVATE);
            if (!TextUtils.isEmpty(Settings.getAddressDefault()) && !Settings.getAddressDefault().equals(Settings.getSelectedCityName())) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("selectedIdx", 0);
                editor.commit();
            }
            int selectedPos = sp.getInt("selectedIdx", 0);
            CodeWheelViewHelper.countySelect(chosenAreaText, this, this, true, chooseAreaLayout, codes, cityName, selectedPos);
        } else if (view.getId() == R.id.product_detail_address_know) {
            // Only reachable when the delivery-area link is visible, which requires delivery map
            // data. A popup shows the full-size delivery map and hides the spinner when loading
            // ends in any of its three outcomes.
            View contentView = LayoutInflater.from(this).inflate(R.layout.product_detail_popwindow_img, null);
            final ProgressBar pbLoading = UiUtil.fv(contentView, R.id.pb_loading);
            TouchImageView productDetailPoImage = (TouchImageView) contentView.findViewById(R.id.product_detail_pop_image);

            String picUrl = mProductDetailVO.getDeliveryMapVo().getDeliverPicUrl();

            BitmapUtil.getInstance().displayOriginal(productDetailPoImage, picUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    pbLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    pbLoading.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    pbLoading.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    pbLoading.setVisibility(View.GONE);

                }
            });

            PopupWindow popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(300));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            popupWindow.showAsDropDown(view);
        } else if (view.getId() == R.id.product_detail_comment_layout) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("productId", String.valueOf(mProductDetailVO.getProductId()));
            params.put("merchantId", String.valueOf(mProductDetailVO.getMerchantId()));
            params.put("pmId", String.valueOf(mProductDetailVO.getPmId()));
            params.put("fromPage", fromPage);
            startActivity(getUrlIntent("sam://commentlist", "sam://productdetail", params));
        } else if (view.getId() == R.id.product_detail_comment_question) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("productId", "" + mProductId);
            params.put("merchantId", "" + mProductDetailVO.getMerchantId());
            Intent intent = getUrlIntent("sam://productquestion", "productdetail", params);
            AppContext.startActivityForLogin(this, intent);
        } else if (view.getId() == R.id.product_web_tv) {
            // Tab taps move the pager as well as the labels. The spec tab goes to pager item 1
            // because the video page was removed.
            if (bottomDisplayType != 0) {
                setTabSelected(0);
                bottomIndicator.setCurrentItem(0);
            }
        } else if (view.getId() == R.id.product_vedio_tv) {
            if (bottomDisplayType != 1) {
                setTabSelected(1);
                bottomIndicator.setCurrentItem(1);
            }
        } else if (view.getId() == R.id.product_spec_tv) {
            if (bottomDisplayType != 2) {
                setTabSelected(2);
                bottomIndicator.setCurrentItem(1);
            }
        }
    }


    /**
     * 获取手机号
     */
    private void getUserMobileRequest() {
        // Posts to the user-info service. The response type is built with a Gson TypeToken so the
        // nested generic result can be parsed. mobilePhone is replaced only by a non-empty valid
        // number. The callback returns false in every case.
        showProgress();
        Request request = AppContext.newRequest();
        Type type = new TypeToken<ResultVO<ProductMyServiceResult<ProductUserVo>>>() {
        }.getType();
        request.applyParam("/samservice/mysammobile/user/getSamUserInfo", null, type);
        request.setHttpMethod("post");
        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ResultVO<ProductMyServiceResult<ProductUserVo>> result = (ResultVO) msg.obj;
                if (result.isOKHasData()) {
                    ProductUserVo userVo = result.getData().getResult();
                    if (userVo != null && !TextUtils.isEmpty(userVo.getValidMobilePhoneNum())) {
                        mobilePhone = userVo.getValidMobilePhoneNum();
                    }
                }
                cancelProgress();
                return false;
            }
        });
        request.execute();
    }


    /**
     * Opens the series page for this pmId with a slide-up animation. Its result comes back to
     * onActivityResult under chooseSerailRequestCode.
     */
    private void gotoSerailPage() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pmid", "" + mPmId);
        Intent intent = getUrlIntent("sam://productserials", "productdetail", params);
        startActivityForResult(intent, chooseSerailRequestCode);
        overridePendingTransition(R.anim.product_detail_menu_enter_up, R.anim.product_detail_menu_exit_up);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case (chooseSerailRequestCode): {
                if (resultCode == RESULT_OK) {
                    // A returned pmId above zero means the user picked another variant, so the
                    // whole screen reloads for it. Otherwise the selected service JSON becomes the
                    // chosen warranty and only the options row is redrawn. A missing extra makes
                    // Gson return null, which clears the choice and shows the optional-warranty
                    // hint.
                    if (data.getStringExtra("pmId") != null && ProductDetailUtil.getLong(data.getStringExtra("pmId")) > 0) {
                        mPmId = ProductDetailUtil.getLong(data.getStringExtra("pmId"));
                        loadProductDetailData(mPmId);
                    } else {
                        choosedExtendedWarranty = (ExtendedWarrantyVo) DataHelper.gson.fromJson(data.getStringExtra("selectedService"),
                                new TypeToken<ExtendedWarrantyVo>() {
                                }.getType());

                        setSerailProductInfo();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onSelected(TagCloudView.DictCode item) {
        dictCode = item;
    }

    @Override
    public void onClear() {
        dictCode = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
