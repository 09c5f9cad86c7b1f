/*
 * Displays the products of one promotion opened from a home banner. onCreate reads the promotion
 * number, title, campaign id and a redirect flag from the intent. getData then builds a
 * CBContentResolver whose query asks ProductService for the promotion and whose onLoaded either
 * shows the empty text or builds the content. A ContentStateObserver is given the loading, error
 * and content view ids along with that resolver. Each product group becomes a titled cell with its
 * products spread over two columns, and tapping a product opens ProductActivity with its code.
 * Back returns to the home screen when the screen was reached through a redirect.
 */
package cn.velveren.app.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.entity.product.PromotionInfo;
import cn.velveren.app.entity.product.PromotionProductCellInfo;
import cn.velveren.app.entity.product.PromotionProductGroupInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.framework.widget.StrikethroughTextView;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 首页Banner中的促销活动列表展示
 * 
 */
public class BannerProductListActivity extends BaseActivity {

    /**
     * Assigned once in getData and linked to the observer there.
     */
    private CBContentResolver<PromotionInfo> mResolver;

    /**
     * 促销活动编号
     **/
    private String mICID;

    /**
     * 促销活动
     **/
    private int mPromotionSysNo;

    /**
     * 促销活动名称
     **/
    private String mPromotionTitle;

    /**
     * 查看全部的展示layout
     **/
    private LinearLayout mHomeBanneDetailLinearLayout;

    /**
     * Set in onCreate before getData, because building every cell and product view needs it.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Key for ic
     */
    public static final String BANNER_PROMOTION_ICID = "BANNER_PROMOTION_ICID";

    /**
     * Key for promotion title
     */
    public static final String BANNER_PROMOTION_TITLE = "BANNER_PROMOTION_TITLE";

    /**
     * Key for promotion sysno
     */
    public static final String BANNER_PROMOTION_SYSNO = "BANNER_PROMOTION_SYSNO";

    /**
     * Obtained in onCreate; setImageView binds product pictures through it.
     */
    private ImageLoader mImageLoader;

    /**
     * 判断是通过什么方式启动的BannerProductListActivity
     */
    private boolean mIsStartPromote = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because the title passed to putContentView comes from them.
        getIntentData();

        putContentView(R.layout.home_banner_product_layout, mPromotionTitle, 10);

        mImageLoader = ImageLoader.get(this);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findView();

        // Called last, after the layout, inflater and image loader it relies on exist.
        getData();
    }

    /**
     * 获取Intent传过来的数据
     */
    private void getIntentData() {
        // The campaign id is used only as an analytics value in setPageLoadData.
        mICID = getIntent().getStringExtra(BANNER_PROMOTION_ICID);
        mPromotionTitle = getIntent().getStringExtra(BANNER_PROMOTION_TITLE);
        // A missing extra gives -1, which is still sent as the promotion number and appears in the
        // page name.
        mPromotionSysNo = getIntent().getIntExtra(BANNER_PROMOTION_SYSNO, -1);
        // A missing title stays null; a present one loses leading and trailing spaces.
        if (mPromotionTitle != null) {
            mPromotionTitle = mPromotionTitle.trim();
        }

        // 判断是否通过启动类进入的本Activity
        mIsStartPromote = getIntent().getBooleanExtra("START_IS_REDIRECT", false);
    }

    /**
     * 获取页面控件
     */
    private void findView() {
        mHomeBanneDetailLinearLayout = (LinearLayout) findViewById(R.id.home_banner_product_detail_linearlayout);
    }

    /**
     * 从服务器上获取数据
     */
    private void getData() {
        // query fetches the promotion for mPromotionSysNo, and onLoaded takes a PromotionInfo and
        // picks between the empty view and the built content.
        mResolver = new CBContentResolver<PromotionInfo>() {
            @Override
            public PromotionInfo query() throws IOException, ServiceException, BizException {
                return new ProductService().getPromotionInfos(mPromotionSysNo);
            }

            @Override
            public void onLoaded(final PromotionInfo result) {
                // A null result, a null group list and an empty group list are all treated alike
                // as no data.
                if (result == null || result.getSaleProductList() == null || result.getSaleProductList().size() <= 0) {
                    // 如果没有数据，显示empty view，隐藏scrollview
                    ((TextView) findViewById(R.id.home_banner_product_empty_layout)).setVisibility(View.VISIBLE);
                    ((ScrollView) findViewById(R.id.home_banner_product_detail_scrollview)).setVisibility(View.GONE);
                } else {
                    // This is the private setContentView(PromotionInfo) of this class, not the
                    // Activity layout method.
                    setContentView(result);
                }
            }

        };
        // The observer gets the root content view plus the content, loading and error view ids,
        // and is linked to the resolver before the query starts.
        ContentStateObserver observer = new ContentStateObserver();
        observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
                R.id.home_banner_product_linearlayout, R.id.loading, R.id.error);
        observer.setResolver(mResolver);
        // Marked visible before startQuery is called.
        mResolver.setVisible(true);
        mResolver.startQuery();
    }

    /**
     * 设置主体内容
     * 
     * @param result 返回结果
     */
    private void setContentView(final PromotionInfo result) {
        // 每次请求到数据之后，都重新创建各view
        mHomeBanneDetailLinearLayout.removeAllViews();
        List<PromotionProductGroupInfo> list = result.getSaleProductList();
        // Each group inflates one cell, with the group name as title and the two-column product
        // view as body, added in list order.
        for (PromotionProductGroupInfo item : list) {
            LinearLayout homeBannerProductCell = (LinearLayout) mLayoutInflater.inflate(R.layout.home_banner_product_cell, null);

            TextView homeBannerProductCellTitleTextView =
                    (TextView) homeBannerProductCell.findViewById(R.id.home_banner_product_cell_title_textview);
            LinearLayout homeBannerProductCellContentLinearLayout =
                    (LinearLayout) homeBannerProductCell.findViewById(R.id.home_banner_product_cell_content_linearlayout);

            homeBannerProductCellTitleTextView.setText(item.getGroupName());
            homeBannerProductCellContentLinearLayout.addView(getProductView(item.getGroupProductList()));

            mHomeBanneDetailLinearLayout.addView(homeBannerProductCell);
        }
    }

    /**
     * 生产获取View
     * 
     * @param productList 传入的产品列表
     * @return 返回产品列表
     */
    private LinearLayout getProductView(final List<PromotionProductCellInfo> productList) {

        // One inflated item holds the left and right columns that the products are split between.
        LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.home_banner_product_cell_item, null);
        LinearLayout leftLinearLayout =
                (LinearLayout) linearLayout.findViewById(R.id.home_banner_product_cell_item_left_linearlayout);
        LinearLayout rightLinearLayout =
                (LinearLayout) linearLayout.findViewById(R.id.home_banner_product_cell_item_right_linearlayout);

        // A null or empty product list returns the item with both columns empty.
        if (productList != null && productList.size() > 0) {

            int index = 0;
            for (PromotionProductCellInfo item : productList) {

                LinearLayout productLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.home_banner_product_cell_item_product, null);

                ImageView productLayoutImageView =
                        (ImageView) productLayout.findViewById(R.id.home_banner_product_image_imageview);
                TextView productLayoutTitleTextView =
                        (TextView) productLayout.findViewById(R.id.home_banner_product_title_textview);
                TextView productLayoutPriceTextView =
                        (TextView) productLayout.findViewById(R.id.home_banner_product_price_textview);
                StrikethroughTextView productLayoutBasePriceTextView =
                        (StrikethroughTextView) productLayout.findViewById(R.id.home_banner_product_baseprice_textview);

                // Declared final so the click listener below can use it; when null the cell keeps
                // its default texts and image and a tap does nothing.
                final ProductDetailsInfo productInfo = item.getUiProductDetailInfo();

                if (productInfo != null) {
                    final String url = productInfo.getImageUrl();
                    setImageView(productLayoutImageView, url);
                    productLayoutTitleTextView.setText(productInfo.getTitle());
                    if (productInfo.getPrice() != null) {
                        // Weight-sold products show current price plus cash rebate followed by
                        // "/500g"; others show the same price alone.
                        if (productInfo.getIsSellbyWeightorEA()) {
                            productLayoutPriceTextView.setText(StringUtil.priceToString(productInfo.getPrice().getCurrentPrice()
                                    + productInfo.getPrice().getCashRebate())
                                    + "/500g");
                        } else {
                            productLayoutPriceTextView.setText(StringUtil.priceToString(productInfo.getPrice()
                                    .getCurrentPrice()
                                    + productInfo.getPrice().getCashRebate()));
                        }
                        // The base price goes in the struck-through view; with no price object
                        // neither price text is set.
                        productLayoutBasePriceTextView.setText(StringUtil.priceToString(productInfo.getPrice().getBasicPrice()));
                    }

                }

                // Each product fills its column's width and takes its own height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Indexes 0 and 1 form the top row, one in each column, so they get no top margin;
                // later products get a 12-pixel top gap.
                if (index == 0 || index == 1) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 12, 0, 0);
                }

                // Even indexes go left and odd ones right, e.g. five products put 0, 2 and 4 left
                // and 1 and 3 right, with index 2 the first spaced product on the left.
                if (index % 2 == 0) {
                    leftLinearLayout.addView(productLayout, layoutParams);
                } else {
                    rightLinearLayout.addView(productLayout, layoutParams);
                }

                productLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        if (productInfo == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("product_code", productInfo.getCode());
                        // ProductActivity receives the product code under the key product_code.
                        IntentUtil.redirectToNextActivity(BannerProductListActivity.this, ProductActivity.class, bundle);
                    }
                });

                index++;
            }
        }

        return linearLayout;
    }

    /**
     * 设置图片
     * 
     * @param imageView 图片view
     * @param url 图片url
     */
    private void setImageView(final ImageView imageView, final String url) {
        // A null image URL from ImageUrlUtil leaves the view as it is.
        String imageUrl = ImageUrlUtil.getImageUrl(url, 120);
        if (imageUrl != null) {
            ImageLoader.BindResult bindResult = mImageLoader.bind(imageView, imageUrl, null);
            // Any bind result other than OK shows the loadingimg_m placeholder instead of the
            // picture.
            if (bindResult != ImageLoader.BindResult.OK) {
                imageView.setImageResource(R.drawable.loadingimg_m);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // 通过启动类进入时，返回到首页
        if (mIsStartPromote) {
            // When opened through a redirect, back goes to HomeActivity and finish removes this
            // screen from the back stack.
            IntentUtil.redirectToNextActivity(this, HomeActivity.class);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setPageLoadData(final HashMap<String, Object> cdata) {
        // The page name ends with the promotion number, e.g. 37 gives 促销活动:babydiaper_37.
        cdata.put("pagename", "促销活动:babydiaper_" + String.valueOf(mPromotionSysNo));
        cdata.put("channel", "促销活动");
        cdata.put("prop4", "促销活动");
        cdata.put("prop7", "促销活动");
        cdata.put("prop8", "促销活动");
        cdata.put("prop9", "促销活动");
        cdata.put("evar1", mICID);
        cdata.put("evar32", "internal campaign");
        // The base method runs after these puts, so any same keys it writes win, the reverse of
        // the order in AboutActivity.
        super.setPageLoadData(cdata);
    }
}
