/*
 * Shows a product's customer reviews as a paged list under a header with the product's title,
 * price, review count and per-property scores, filtered by a popup into all, great, good or bad
 * reviews. Each request is built in the resolver's query() from the current filter and next page
 * number. Its result is cached per filter in mCustomerReviewMap and posted to mHandler, which
 * reveals the header, records the four per-filter totals and draws the score section once.
 * Switching filters goes through onClick and refreshCustomerReviewsData, which either restores a
 * filter's cached reviews and page number or starts a fresh query from page 1. mLaveiPoint,
 * mPageNum and mProductReviewInfo are shared by all these paths and are read at the moment each
 * step runs.
 */
package cn.velveren.app.activity.product;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.entity.product.ProductReviewCriteria;
import cn.velveren.app.entity.product.ProductReviewInfo;
import cn.velveren.app.entity.product.ProductReviewItemInfo;
import cn.velveren.app.entity.product.ProductReviewScoreInfo;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.util.DisplayUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.util.TextUtil;
import cn.velveren.app.util.TextUtil.TextStyleWrapper;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements OnClickListener so one onClick handles both the filter spinner in the header and the
 * four options inside the popup, telling them apart by view id.
 */
public class ProductDetailCustomerReviewsActivity extends BaseActivity implements View.OnClickListener {

    // 消息MSgwhat
    private static final int MSG_REQUEST_DATA_SUCCESSED = 1;
    /**
     * Filter codes: each is sent as the request's type and is also the key into both the review
     * cache and the count map, so all four must stay distinct; ALL (0) is the default when the
     * intent carries no filter.
     */
    private static final int REVIEW_TYPE_ALL = 0;
    private static final int REVIEW_TYPE_GREAT = 11;
    private static final int REVIEW_TYPE_GOOD = 12;
    private static final int REVIEW_TYPE_BAD = 13;

    /**
     * Intent extra keys; PAGE_NUMBER and LAVEL_POINT are read in onCreate to set the starting page
     * and filter, defaulting to 1 and REVIEW_TYPE_ALL.
     */
    public static final String PAGE_INFO = "pageinfo";
    public static final String PAGE_NUMBER = "pageno";
    public static final String LAVEL_POINT = "lavelpoint";
    /**
     * Number of reviews requested per page; it is sent with every query and is not checked against
     * the size of the returned list.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Page number the next query will request; it starts at 1, moves to one past the returned page
     * after each non-empty reply, and is reset or restored whenever the filter changes.
     */
    private int mPageNum = 1;
    private int mLaveiPoint;

    private ProductDetailsInfo mProductDetailsInfo;
    private ListView mListView;
    private LinearLayout mListViewHeaderLayout;
    private TextView mProductTotalCustomerReViewCountTextView;
    private TextView mProductCustomerReviewTextView;
    private TextView mCustomerReViewEmptyTextView;
    /**
     * Latest reply, written by query() and read by the handler and by addToCustomerReviewMap; each
     * new request overwrites it.
     */
    private ProductReviewInfo mProductReviewInfo;
    /**
     * Reviews of the most recent reply whose filter still matched the selection;
     * addToCustomerReviewMap appends these to an existing cache entry.
     */
    private List<ProductReviewItemInfo> mTmpListCollection;

    private CollectionStateObserver mCollectionStateObserver;
    private CBCollectionResolver<ProductReviewItemInfo> mResolver;
    private CustomerReviewsAdapter mAdapter;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mPopupWindowLayout;
    private PopupWindow mPopupWindow;

    private Handler mHandler;

    // 保存查询评论的结果
    private HashMap<Integer, CustomerReviewData> mCustomerReviewMap;
    /**
     * Total review count per filter code, refilled from the four totals of every non-null reply,
     * so after the first one all four keys are present.
     */
    private HashMap<Integer, Integer> mCustomerReviewCountMap;
    /**
     * Names of the scored properties, collected by setProductPropertyScore and handed to the
     * comment screen by the title button.
     */
    private List<String> mProductDetailPropertyList;
    /**
     * Set once the score section is built so later replies, whether further pages or other
     * filters, do not add the property rows again.
     */
    private boolean mProductProductViewInited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.product_detail_customer_reviews_layout,
                R.string.product_detail_customer_reviews_title);
        mLayoutInflater = LayoutInflater.from(this);
        mCustomerReviewMap = new HashMap<Integer, CustomerReviewData>();
        mCustomerReviewCountMap = new HashMap<Integer, Integer>();
        mProductDetailPropertyList = new ArrayList<String>();
        mListView = (ListView) findViewById(R.id.product_detail_customer_reviews_listview);
        mCustomerReViewEmptyTextView = (TextView) findViewById(R.id.product_detail_customer_reviews_empty_title);
        mListViewHeaderLayout = (LinearLayout) mLayoutInflater.inflate(
                R.layout.product_detail_customer_reviews_list_header, null);
        // ListView 的header 需要后台网络请求成功后在显示
        mListViewHeaderLayout.setVisibility(View.GONE);
        // Added before setAdapter and marked not selectable, so taps on the header are not
        // reported as item clicks.
        mListView.addHeaderView(mListViewHeaderLayout, null, false);
        // The product passed under "product_detail_info" is needed for everything below; without
        // it the header stays hidden and no request is made.
        if (getIntent() != null) {
            mProductDetailsInfo = (ProductDetailsInfo) getIntent().getSerializableExtra(
                    "product_detail_info");
            mPageNum = getIntent().getIntExtra(PAGE_NUMBER, 1);
            mLaveiPoint = getIntent().getIntExtra(LAVEL_POINT, REVIEW_TYPE_ALL);
        }
        if (mProductDetailsInfo != null) {
            // Must run before getServiceData because it stores the count text view and builds the
            // popup that the handler and onClick later use.
            setTiltleViewInfo();
            initTitleIcon();
            getServiceData();
        }
        // A Handler created without a Looper binds to the thread running onCreate, so
        // handleMessage updates the views on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_REQUEST_DATA_SUCCESSED) {
                    // 服务器返回数据后header 显示
                    mListViewHeaderLayout.setVisibility(View.VISIBLE);
                    if (mProductReviewInfo != null) {
                        initReviewTotalCountMap();
                        // Only a non-empty page advances the page number, so a reply for page 2
                        // sets mPageNum to 3; an empty page shows the empty message and leaves
                        // mPageNum as it was.
                        if (mProductReviewInfo.getSingleReviewInfo() != null
                                && mProductReviewInfo.getSingleReviewInfo().size() > 0) {
                            mCustomerReViewEmptyTextView.setVisibility(View.GONE);
                            mPageNum = mProductReviewInfo.getPageInfo().getPageNumber() + 1;
                        } else {
                            mCustomerReViewEmptyTextView.setVisibility(View.VISIBLE);
                        }
                        mProductTotalCustomerReViewCountTextView.setText("结果："
                                + String.valueOf(mCustomerReviewCountMap.get(mLaveiPoint)) + "条评论");
                        // The property score section is built from the first reply only.
                        if (!mProductProductViewInited) {
                            setProductPropertyScore();
                        }
                    }
                }
            }
        };
    }

    /**
     * 初始化标题右边的按钮，添加评论入口
     */
    private void initTitleIcon() {
        // Passes the product and the property names collected so far to the comment screen; the
        // list is sent as it stands at the moment of the tap.
        showRightIconButton(R.drawable.add_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("product_detail_info",
                        mProductDetailsInfo);
                bundle.putSerializable("property_list",
                        (Serializable) mProductDetailPropertyList);
                IntentUtil.redirectToNextActivity(ProductDetailCustomerReviewsActivity.this,
                        ProductDetailCommentReviewActivity.class, bundle);
            }
        });
    }

    /**
     * 根据评论的级别分页保存数据
     */
    private void addToCustomerReviewMap(List<ProductReviewItemInfo> reviews) {
        // Each call builds a fresh entry that replaces the old one for the current filter; in both
        // branches the stored page is the returned page plus one, so a reply for page 1 stores 2
        // as the next page to ask for.
        CustomerReviewData customerReviewData = new CustomerReviewData();
        // First reply for this filter: the page's list itself becomes the cached list.
        if (!mCustomerReviewMap.containsKey(mLaveiPoint)) {
            customerReviewData.setReviewList(reviews);
            customerReviewData.setCurrentPageNumber(mProductReviewInfo.getPageInfo()
                    .getPageNumber() + 1);
            mCustomerReviewMap.put(mLaveiPoint, customerReviewData);
        } else {
            // Later replies append the newest page to the cached list; with 5 reviews cached and a
            // second page of 5, the entry then holds 10.
            Collection<ProductReviewItemInfo> mapListCollection = mCustomerReviewMap.get(
                    mLaveiPoint).getReviewList();
            // A cached entry with no list gets a new empty list before appending.
            if (mapListCollection == null) {
                mapListCollection = new ArrayList<ProductReviewItemInfo>();
            }
            if (mTmpListCollection != null) {
                mapListCollection.addAll(mTmpListCollection);
            }
            customerReviewData.setReviewList(mapListCollection);
            customerReviewData.setCurrentPageNumber(mProductReviewInfo.getPageInfo()
                    .getPageNumber() + 1);
            mCustomerReviewMap.put(mLaveiPoint, customerReviewData);
        }
    }

    /**
     * Totals 0 to 3 of the reply belong to ALL, GREAT, GOOD and BAD in that order.
     */
    private void initReviewTotalCountMap() {
        mCustomerReviewCountMap.put(REVIEW_TYPE_ALL, mProductReviewInfo.getTotalCount0());
        mCustomerReviewCountMap.put(REVIEW_TYPE_GREAT, mProductReviewInfo.getTotalCount1());
        mCustomerReviewCountMap.put(REVIEW_TYPE_GOOD, mProductReviewInfo.getTotalCount2());
        mCustomerReviewCountMap.put(REVIEW_TYPE_BAD, mProductReviewInfo.getTotalCount3());
    }

    /**
     * Re-enables the adapter when the screen comes back into view; onStop turns it off again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter exists only once a product was received and getServiceData ran.
        if (mAdapter != null) {
            mAdapter.setVisible(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.setVisible(false);
        }
    }

    /**
     * Redraws the list with its current data on return from another screen, such as the comment
     * screen opened from the title button.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the header's views, builds the filter popup, and writes the title, formatted price
     * and initial review count; later code reuses the views it stores.
     */
    private void setTiltleViewInfo() {
        TextView productTitleTextView = (TextView) mListViewHeaderLayout
                .findViewById(R.id.product_detail_customer_reviews_product_title);
        TextView productPriceTextView = (TextView) mListViewHeaderLayout
                .findViewById(R.id.product_detail_customer_reviews_currentprice);
        mProductTotalCustomerReViewCountTextView = (TextView) mListViewHeaderLayout
                .findViewById(R.id.product_detail_customer_reviews_count);
        mProductCustomerReviewTextView = (TextView) mListViewHeaderLayout
                .findViewById(R.id.product_detail_customer_reviews_spinner);
        createPopupWindow();
        productTitleTextView.setText(mProductDetailsInfo.getTitle());
        TextStyleWrapper tilteTextStyleWrapper = new TextStyleWrapper();
        tilteTextStyleWrapper.setTextBold(true);
        tilteTextStyleWrapper.setTextColor(getResources().getColor(R.color.black));
        // The title style takes its size from the price view and the price style from the title
        // view.
        tilteTextStyleWrapper.setTextSize(Math.round(productPriceTextView.getTextSize()));

        TextStyleWrapper priceTextStyleWrapper = new TextStyleWrapper();
        priceTextStyleWrapper.setTextBold(true);
        priceTextStyleWrapper.setTextColor(getResources().getColor(R.color.red));
        priceTextStyleWrapper.setTextSize(Math.round(productTitleTextView.getTextSize()));

        List<TextStyleWrapper> styleWrapperList = new LinkedList<TextStyleWrapper>();
        styleWrapperList.add(tilteTextStyleWrapper);
        styleWrapperList.add(priceTextStyleWrapper);
        List<String> args = new LinkedList<String>();
        // Point types 0 and 1 show the current price plus the cash rebate as money, type 2 shows
        // the points price with a 积分 suffix; any other type adds no argument for the {0}
        // placeholder.
        switch (mProductDetailsInfo.getPrice().getPointType()) {
            case 0:
            case 1:
                args.add(StringUtil.priceToString(mProductDetailsInfo.getPrice().getCurrentPrice()
                        + mProductDetailsInfo.getPrice().getCashRebate()));
                break;
            case 2:
                args.add(String.valueOf(mProductDetailsInfo.getPrice().getPointExchange()) + "积分");
                break;
        }
        // The template is the price label followed by {0}, filled from args with the matching
        // style; a formatting failure is only printed, leaving the price view's earlier text.
        try {
            productPriceTextView.setText(TextUtil.applyFormatStyleAllParamSections(
                    getString(R.string.product_detail_currentprice_title) + "{0}", args,
                    styleWrapperList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Until the first reply this shows the count carried by the product details; the handler
        // later replaces it with the selected filter's total.
        mProductTotalCustomerReViewCountTextView.setText("结果：" + mProductDetailsInfo.getReviewCount()
                + "条评论");
        mProductCustomerReviewTextView.setOnClickListener(this);
    }

    /**
     * Creates the single resolver used for every request on this screen, wires it to a new adapter
     * and observer, starts the first query and attaches the adapter and scroll listener to the
     * list.
     */
    private void getServiceData() {
        mResolver = new CBCollectionResolver<ProductReviewItemInfo>() {
            @Override
            public HasCollection<ProductReviewItemInfo> query() throws IOException,
                    ServiceException, BizException {
                // The filter is captured before the network call so a reply can be recognised as
                // stale if another filter was picked meanwhile; stale replies are neither cached
                // nor appended.
                final int requestLaveiPoint = mLaveiPoint;
                ProductReviewCriteria productReviewCriteria = new ProductReviewCriteria();
                productReviewCriteria.itemCode = mProductDetailsInfo.getCode();
                // Page number and filter are read when query() runs, so the same resolver serves
                // the first page, later pages and other filters.
                productReviewCriteria.pageNumber = mPageNum;
                productReviewCriteria.pageSize = PAGE_SIZE;
                productReviewCriteria.type = requestLaveiPoint;
                mProductReviewInfo = new ProductService()
                        .getGroupProductReviewInfo(productReviewCriteria);
                if (mProductReviewInfo != null && requestLaveiPoint == mLaveiPoint) {
                    // 通知通过Handler机制更新列表数据,保存评论数据,防止重复请求。
                    mTmpListCollection = mProductReviewInfo.getSingleReviewInfo();
                    addToCustomerReviewMap(mTmpListCollection);
                }
                // The message is sent even when the reply was null or stale; the handler then
                // checks mProductReviewInfo itself.
                Message msg = new Message();
                msg.what = MSG_REQUEST_DATA_SUCCESSED;
                mHandler.sendMessage(msg);
                return mProductReviewInfo;
            }
        };
        mCollectionStateObserver = new CollectionStateObserver();
        mCollectionStateObserver.setActivity(this);
        mAdapter = new CustomerReviewsAdapter(this);
        mCollectionStateObserver.setAdapters(mAdapter);
        mAdapter.startQuery(mResolver);
        mListView.setAdapter(mAdapter);
        // The scroll listener is given the same adapter and resolver, so any page it requests also
        // goes through query() and the cache above.
        mListView
                .setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
    }

    /**
     * Builds the summary block from mProductReviewInfo: total count, an overall rating of half the
     * egg count (10 eggs give 5), the score text and one row per scored property.
     */
    private void setProductPropertyScore() {
        ProductReviewScoreInfo productReviewScoreInfo;
        TextView propertyCustomerReviewCountTextView = (TextView) mListViewHeaderLayout
                .findViewById(R.id.product_detail_customer_reviews_total_count);
        RatingBar propertyCustomerReviewTotalRatingBar = (RatingBar) mListViewHeaderLayout
                .findViewById(R.id.product_detail_customer_reviews_total_egg);
        TextView propertyCustomerReviewCountScoreTextView = (TextView) mListViewHeaderLayout
                .findViewById(R.id.product_detail_customer_reviews_total_score);
        LinearLayout propertyCustomerReviewsLayout = (LinearLayout) mListViewHeaderLayout
                .findViewById(R.id.product_detail_customer_property_score_layout);
        if (mProductReviewInfo != null) {
            propertyCustomerReviewCountTextView.setText(mProductReviewInfo.getReviewCount()
                    + getString(R.string.property_detail_property_customer_reviews_count_suffix));
            propertyCustomerReviewTotalRatingBar.setRating(mProductReviewInfo.getReviewEggCount() / 2);
            propertyCustomerReviewCountScoreTextView.setText("("
                    + mProductReviewInfo.getReviewScore() + "分)");
            // Each scored property adds its name to the list for the comment screen and a row to
            // the layout; with no properties the layout is hidden.
            if (mProductReviewInfo.getProductScoreInfo() != null
                    && mProductReviewInfo.getProductScoreInfo().size() > 0) {
                Iterator<ProductReviewScoreInfo> productReviewScoreInfoIterator = mProductReviewInfo
                        .getProductScoreInfo().iterator();
                while (productReviewScoreInfoIterator.hasNext()) {
                    productReviewScoreInfo = productReviewScoreInfoIterator.next();
                    mProductDetailPropertyList.add(productReviewScoreInfo.getName());
                    propertyCustomerReviewsLayout
                            .addView(getPropertyCustomerReviewItemView(productReviewScoreInfo));
                }
            } else {
                propertyCustomerReviewsLayout.setVisibility(View.GONE);
            }
        } else {
            // Without a reply every value is shown as zero and the property layout is hidden.
            propertyCustomerReviewCountTextView.setText("0"
                    + getString(R.string.property_detail_property_customer_reviews_count_suffix));
            propertyCustomerReviewTotalRatingBar.setRating(0);
            propertyCustomerReviewCountScoreTextView.setText("(0)");
            propertyCustomerReviewsLayout.setVisibility(View.GONE);
        }
        mProductProductViewInited = true;
    }

    /**
     * Inflates one property row showing the name with a full-width colon, a rating bar set
     * directly from the score, and the score in parentheses.
     */
    private LinearLayout getPropertyCustomerReviewItemView(
            ProductReviewScoreInfo productReviewScoreInfo) {
        LinearLayout propertyCustomerReviewItemLayout = (LinearLayout) mLayoutInflater.inflate(
                R.layout.product_detail_customer_reviews_property_score_cell, null);
        TextView propertyNameTextView = (TextView) propertyCustomerReviewItemLayout
                .findViewById(R.id.product_detail_customer_reviews_property_name);
        RatingBar propertyEggCountRatingBar = (RatingBar) propertyCustomerReviewItemLayout
                .findViewById(R.id.product_detail_customer_reviews_property_egg);
        TextView propertyScoreTextView = (TextView) propertyCustomerReviewItemLayout
                .findViewById(R.id.product_detail_customer_reviews_property_score);
        propertyNameTextView.setText(productReviewScoreInfo.getName() + "：");
        propertyEggCountRatingBar.setRating(productReviewScoreInfo.getScore());
        propertyScoreTextView.setText("(" + productReviewScoreInfo.getScore() + "分)");
        return propertyCustomerReviewItemLayout;
    }

    /**
     * Builds the filter popup; all four options call back into onClick.
     */
    private void createPopupWindow() {
        mPopupWindowLayout = (LinearLayout) mLayoutInflater.inflate(
                R.layout.product_detail_customer_review_layout_popupwindow, null);
        LinearLayout greatCustomerReviewLayout = (LinearLayout) mPopupWindowLayout
                .findViewById(R.id.product_detail_customer_review_great);
        LinearLayout goodCustomerReviewLayout = (LinearLayout) mPopupWindowLayout
                .findViewById(R.id.product_detail_customer_review_good);
        LinearLayout badCustomerReviewLayout = (LinearLayout) mPopupWindowLayout
                .findViewById(R.id.product_detail_customer_review_bad);
        LinearLayout allCustomerReviewLayout = (LinearLayout) mPopupWindowLayout
                .findViewById(R.id.product_detail_customer_review_all);
        greatCustomerReviewLayout.setOnClickListener(this);
        goodCustomerReviewLayout.setOnClickListener(this);
        badCustomerReviewLayout.setOnClickListener(this);
        allCustomerReviewLayout.setOnClickListener(this);
        // The popup is 120 dp wide, as tall as its content and focusable; setting a background
        // drawable lets the platform close it on an outside touch or the back key.
        mPopupWindow = new PopupWindow(mPopupWindowLayout, DisplayUtil.getPxByDp(this, 120),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Switches the list to the filter in mLaveiPoint, which onClick sets beforehand.
     */
    private void refreshCustomerReviewsData() {
        mCustomerReViewEmptyTextView.setVisibility(View.GONE);
        // The list is emptied first so the previous filter's reviews never mix with the new one's.
        mAdapter.clear();
        if (mCustomerReviewMap.containsKey(mLaveiPoint)) {
            // A cached filter resumes at its stored next page, so further loading continues where
            // it stopped instead of reloading page 1.
            mPageNum = mCustomerReviewMap.get(mLaveiPoint).getCurrentPageNumber();
            // 读取保存的数据
            if (mCustomerReviewMap.get(mLaveiPoint).getReviewList() != null
                    && mCustomerReviewMap.get(mLaveiPoint).getReviewList().size() > 0) {
                mAdapter.setList(mCustomerReviewMap.get(mLaveiPoint).getReviewList());
                // More pages are expected only while fewer reviews are cached than the filter's
                // total: 5 cached of 12 gives true, 12 of 12 gives false.
                mAdapter.setHasMore(mCustomerReviewMap.get(mLaveiPoint).getReviewList().size() < mCustomerReviewCountMap.get(mLaveiPoint));
            } else {
                mCustomerReViewEmptyTextView.setVisibility(View.VISIBLE);

            }
            mProductTotalCustomerReViewCountTextView.setText("结果："
                    + String.valueOf(mCustomerReviewCountMap.get(mLaveiPoint)) + "条评论");
        } else {
            // 资源还没有加载过首次从第1页开始加载
            mPageNum = 1;
            // An uncached filter starts over from page 1 through the shared resolver; its reply
            // fills the cache and the handler updates the header.
            mAdapter.startQuery(mResolver);
        }
        // The popup is closed whichever branch ran.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_customer_reviews_spinner:
                // The spinner opens the popup directly below itself.
                mPopupWindow.showAsDropDown(v);
                break;
            case R.id.product_detail_customer_review_great:
                // Picking the filter already shown only closes the popup, so no reload or cache
                // access happens.
                if (mLaveiPoint == REVIEW_TYPE_GREAT) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                } else {
                    // The cache and count maps are keyed by this value.
                    mLaveiPoint = REVIEW_TYPE_GREAT;
                    mProductCustomerReviewTextView
                            .setText(R.string.product_detail_customer_reviews_type_great);
                    // The refresh must follow the filter change since it and query() read
                    // mLaveiPoint; the empty message text is set afterwards, after refresh has
                    // decided whether it is visible.
                    refreshCustomerReviewsData();
                    mCustomerReViewEmptyTextView
                            .setText(R.string.product_detail_customer_great_reviews_empty);
                }
                break;
            case R.id.product_detail_customer_review_good:
                // Same flow as the great option, for good reviews.
                if (mLaveiPoint == REVIEW_TYPE_GOOD) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                } else {
                    mLaveiPoint = REVIEW_TYPE_GOOD;
                    mProductCustomerReviewTextView
                            .setText(R.string.product_detail_customer_reviews_type_good);
                    refreshCustomerReviewsData();
                    mCustomerReViewEmptyTextView
                            .setText(R.string.product_detail_customer_good_reviews_empty);
                }
                break;
            case R.id.product_detail_customer_review_bad:
                // Same flow again, for bad reviews.
                if (mLaveiPoint == REVIEW_TYPE_BAD) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                } else {
                    mLaveiPoint = REVIEW_TYPE_BAD;
                    mProductCustomerReviewTextView
                            .setText(R.string.product_detail_customer_reviews_type_bad);
                    refreshCustomerReviewsData();
                    mCustomerReViewEmptyTextView
                            .setText(R.string.product_detail_customer_bad_reviews_empty);
                }
                break;
            case R.id.product_detail_customer_review_all:
                // The all option returns to code 0, the filter the screen starts with unless the
                // intent gives another.
                if (mLaveiPoint == REVIEW_TYPE_ALL) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                } else {
                    mLaveiPoint = REVIEW_TYPE_ALL;
                    mProductCustomerReviewTextView
                            .setText(R.string.product_detail_customer_reviews_spinner_all);
                    refreshCustomerReviewsData();
                    mCustomerReViewEmptyTextView
                            .setText(R.string.product_detail_customer_reviews_empty);
                }
                break;
        }
    }

    /**
     * List adapter over review items; it supplies the loading, error and normal row views the base
     * adapter asks for and binds each review.
     */
    private class CustomerReviewsAdapter extends
            MyDecoratedAdapter<ProductReviewItemInfo> {

        public CustomerReviewsAdapter(Context context) {
            super(context);
        }

        public CustomerReviewsAdapter(Context context, List<ProductReviewItemInfo> list) {
            super(context, list);
        }

        @Override
        protected View newLoadingView(Context context, ViewGroup parent) {
            return mLayoutInflater.inflate(R.layout.list_item_loading, parent, false);
        }

        @Override
        protected View newErrorView(Context context, ViewGroup parent) {
            View view = mLayoutInflater.inflate(R.layout.list_item_error, parent, false);
            // The retry button is wired each time an error row is inflated and calls the base
            // adapter's retry().
            view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
            return view;
        }

        @Override
        protected View newNormalView(int position, View convertView, ViewGroup parent) {
            CustomerReviewsViewHolder customerReviewsViewHolder;
            // A new cell and holder are made when there is no view to reuse or the view carries no
            // holder tag, so a tagless view such as a loading or error row is never cast to the
            // holder.
            if (convertView == null || convertView.getTag() == null) {
                customerReviewsViewHolder = new CustomerReviewsViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.product_detail_customer_reviews_list_cell, null);
                customerReviewsViewHolder.customerNameTextView = (TextView) convertView.findViewById(R.id.product_detail_customer_reviews_cell_name);
                customerReviewsViewHolder.customerReviewTimeTextView = (TextView) convertView.findViewById(R.id.product_detail_customer_reviews_cell_time);
                customerReviewsViewHolder.customerReviewBar = (RatingBar) convertView.findViewById(R.id.product_detail_customer_reviews_cell_bar);
                customerReviewsViewHolder.customerReviewScoreTextView = (TextView) convertView.findViewById(R.id.product_detail_customer_reviews_cell_score);
                customerReviewsViewHolder.customerReviewContentTextView = (TextView) convertView.findViewById(R.id.product_detail_customer_reviews_cell_content);
                convertView.setTag(customerReviewsViewHolder);
            } else {
                customerReviewsViewHolder = (CustomerReviewsViewHolder) convertView.getTag();
            }
            fillData(position, customerReviewsViewHolder);
            return convertView;
        }

        private void fillData(int position, CustomerReviewsViewHolder customerReviewsViewHolder) {
            // Binds one review: the name line joins the 1-based item number and the customer name,
            // each with its own style.
            ProductReviewItemInfo productReviewItemInfo = getItem(position);
            TextStyleWrapper customerNameStyleWrapper;

            // A LinkedHashMap keeps the number before the name when the HTML is built; position 0
            // is shown as "1.".
            LinkedHashMap<String, TextStyleWrapper> textStyleMap = new LinkedHashMap<String, TextStyleWrapper>();
            TextStyleWrapper numStyleWrapper = new TextStyleWrapper();
            numStyleWrapper.setTextBold(true);
            // Colors are passed as the decimal string of the resolved color integer.
            numStyleWrapper.setTextColor(getResources().getColor(R.color.black) + "");
            numStyleWrapper.setTextSize(Math.round(customerReviewsViewHolder.customerNameTextView
                    .getTextSize()));
            customerNameStyleWrapper = new TextStyleWrapper();
            customerNameStyleWrapper.setTextBold(true);
            customerNameStyleWrapper.setTextColor(getResources().getColor(R.color.blue) + "");
            customerNameStyleWrapper.setTextSize(Math.round(customerReviewsViewHolder.customerNameTextView
                    .getTextSize()));
            textStyleMap.put(position + 1 + ".", numStyleWrapper);
            textStyleMap.put(productReviewItemInfo.getCustomerName(), customerNameStyleWrapper);
            Log.i("sly", "productReviewItemInfo.getCustomerName()"
                    + productReviewItemInfo.getCustomerName());
            customerReviewsViewHolder.customerNameTextView.setText(Html
                    .fromHtml(TextUtil.applyFormatStyleByHTMLParser(textStyleMap)));
            // The second line shows rank and creation time separated by a tab.
            customerReviewsViewHolder.customerReviewTimeTextView.setText("会员："
                    + productReviewItemInfo.getCustomerRank() + "\t"
                    + productReviewItemInfo.getCreateTime());
            customerReviewsViewHolder.customerReviewBar.setRating(productReviewItemInfo.getScore());
            customerReviewsViewHolder.customerReviewScoreTextView.setText("("
                    + productReviewItemInfo.getScore() + "分)");
            // The content line is the localized prefix followed by the review's getProns() text.
            customerReviewsViewHolder.customerReviewContentTextView
                    .setText(getString(R.string.product_detail_customer_reviews_content_prefix)
                            + productReviewItemInfo.getProns());
        }

        /**
         * Holds the five views of a review cell on its tag so reused rows skip the findViewById
         * lookups.
         */
        private class CustomerReviewsViewHolder {
            TextView customerNameTextView;
            TextView customerReviewTimeTextView;
            RatingBar customerReviewBar;
            TextView customerReviewScoreTextView;
            TextView customerReviewContentTextView;
        }
    }

    /**
     * Cache entry for one filter: the reviews loaded so far and the next page number to request.
     */
    private static final class CustomerReviewData {
        private int mCurrentPageNumber;
        private Collection<ProductReviewItemInfo> mReviewList;

        public int getCurrentPageNumber() {
            return mCurrentPageNumber;
        }

        public void setCurrentPageNumber(int mCurrentPageNumber) {
            this.mCurrentPageNumber = mCurrentPageNumber;
        }

        public Collection<ProductReviewItemInfo> getReviewList() {
            return mReviewList;
        }

        /**
         * The collection is stored by reference, so appending to a list read back from here
         * changes the cached entry too.
         */
        public void setReviewList(Collection<ProductReviewItemInfo> mReviewList) {
            this.mReviewList = mReviewList;
        }

    }
}
