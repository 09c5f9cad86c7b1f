/*
 * Shows the user's recently browsed products in pages and returns the product they confirm to the
 * calling screen. Each page is first read from local records through RecentlyBrowseUtil. The
 * product ids from that page are then sent in one request for product details. handleMessage
 * appends the returned products to mProductList, which backs the adapter, and it manages the
 * footer loading view and advances currentPage. The scroll listener asks for the next page when
 * the user stops at the footer, and tapping a row opens a confirmation dialog whose OK button puts
 * the product into the result intent.
 */
package com.mivilor.main.sam.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.im.adapter.RecentlyBrowseListAdapter;
import com.mivilor.main.sam.im.tracker.IMTracker;
import com.mivilor.main.sam.im.utils.RecentlyBrowseUtil;
import com.mivilor.main.sam.im.vo.ProductVO;
import com.mivilor.main.sam.im.vo.SearchProductsResultVO;
import com.mivilor.main.sam.myclub.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发送商品列表界面
 */
public class RecentlyBrowseActivity extends MainActivity {

    /**
     * Message what code set on the detail request's callback message and matched in handleMessage.
     */
    private static final int PRODUCT_GET_PRODUCT_DETAIL = 1;
    private RecentlyBrowseUtil mRecentlyBrowseUtil;
    private ListView mRecentlyBrowseListView;
    private LinearLayout mRecentlyBrowseEmptyLL;
    /**
     * Zero-based page index, which also sets where local records are read from as pageSize *
     * currentPage.
     */
    private int currentPage = 0;
    /**
     * True between sending a detail request and handling its reply, so the scroll listener does
     * not start another page meanwhile.
     */
    private boolean isLoadingDetail = false;
    private int pageSize = 10;
    private RecentlyBrowseListAdapter mRecentlyAdapter;
    private View loadingView;
    /**
     * Holds every product detail loaded so far, in page order; the adapter is built on this list.
     */
    private List<ProductVO> mProductList = new ArrayList<ProductVO>();
    /**
     * Holds the current page of local browse records, whose ids are sent for details. It is
     * replaced on each load and cleared after a successful reply.
     */
    private List<ProductVO> mProducts = new ArrayList<ProductVO>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_recently_browse);
        mRecentlyBrowseUtil = new RecentlyBrowseUtil(this);
        initViews();
        handleIntent();
        setActionBar();
        mTitleName.setText(R.string.im_send_product_info);
        mLeftOperationTv.setBackgroundResource(R.drawable.back_normal);
    }

    @Override
    public void handleIntent() {
        // Progress is cancelled either when the first local page is empty or when the detail reply
        // is handled.
        showProgress();
        loadRecentlyBrowseData();
    }

    @Override
    public void initViews() {
        loadingView = LayoutInflater.from(this).inflate(R.layout.im_loading_progressbar, null);
        TextView progressText = (TextView) loadingView.findViewById(R.id.progress_text);
        progressText.setText("玩命加载中。。。");
        mRecentlyBrowseListView = (ListView) findViewById(R.id.im_recently_brower_listview);
        mRecentlyBrowseEmptyLL = (LinearLayout) findViewById(R.id.im_recently_brower_empty_ll);
        mRecentlyBrowseEmptyLL.setVisibility(View.GONE);
        // The footer is present from the start, and the scroll listener detects the end of the
        // list only while it is shown.
        mRecentlyBrowseListView.addFooterView(loadingView);
        mRecentlyBrowseListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, productListOnScrollListener));
        mRecentlyBrowseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductVO productVO = (ProductVO) parent.getItemAtPosition(position);
                if (productVO != null) {
                    showConfirmDialog(productVO);
                }
            }
        });
    }

    /**
     * Loads the next page when scrolling goes idle with the last visible row at the adapter's item
     * count, which is the footer's position. For example, with 10 products the footer sits at
     * position 10. Without the footer, the last row index stops at count - 1 and no load starts.
     */
    AbsListView.OnScrollListener productListOnScrollListener = new AbsListView.OnScrollListener() {
        private int lastItemIndex;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isLoadingDetail && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == mRecentlyAdapter.getCount()) {
                loadRecentlyBrowseData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastItemIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };

    private void loadRecentlyBrowseData() {
        // Passes pageSize and pageSize * currentPage; for currentPage 2 the arguments are 10 and
        // 20.
        mProducts = mRecentlyBrowseUtil.queryRecentlyBrowse(pageSize, pageSize * currentPage);
        if (mProducts != null && !mProducts.isEmpty()) {
            queryUserLookedProductDetail();
        } else {
            // With no local records on the first page, the empty layout is shown and progress is
            // cancelled here, since no request will reply. On a later page, removing the footer
            // ends paging.
            if (currentPage == 0) {
                mRecentlyBrowseListView.setVisibility(View.GONE);
                mRecentlyBrowseEmptyLL.setVisibility(View.VISIBLE);
                cancelProgress();
            } else {
                if (mRecentlyBrowseListView.getFooterViewsCount() != 0) {
                    mRecentlyBrowseListView.removeFooterView(loadingView);
                }
            }
        }
    }

    private void queryUserLookedProductDetail() {
        // The ids of the current local page are joined into one string. The request is sent only
        // when that string is non-empty and not the text null; otherwise nothing is requested and
        // isLoadingDetail stays false.
        String pmIds = RecentlyBrowseUtil.getProductIds(mProducts);
        if (pmIds != null && !TextUtils.isEmpty(pmIds) && !pmIds.equals("null")) {
            HashMap<String, Object> requestParam = new HashMap<String, Object>();
            requestParam.put("productids", pmIds);
            Request reqTask = AppContext.newRequest();
            reqTask.applyParam("/search/batchGetSearchProducts", requestParam,
                    new TypeToken<ResultVO<SearchProductsResultVO>>() {
                    }.getType());
            reqTask.setHttpMethod("get");
            // The callback is a message from handler with what already set, so the reply reaches
            // handleMessage under PRODUCT_GET_PRODUCT_DETAIL.
            Message msg = handler.obtainMessage();
            msg.what = PRODUCT_GET_PRODUCT_DETAIL;
            reqTask.setCallBack(msg);
            reqTask.setCacheTime(0L);
            // This is set before execute so that a scroll during the request sees the load as
            // busy.
            isLoadingDetail = true;
            reqTask.execute();
        }
    }

    /**
     * 商品的对话框
     */
    private void showConfirmDialog(final ProductVO productVo) {
        DialogUtil.showDialog(this, getString(R.string.im_recently_brower_dialog_content), null, getString(R.string.res_ok), getString(R.string.res_cancel), new DialogUtil.PositiveButtonClickListener() {
            @Override
            public void setPositiveButton(DialogInterface dialog, int which) {
                IMTracker.pointIMRecentlyBrowser("1");
                // The intent only carries the result. The product goes under the key
                // recentlyProduct and is returned with RESULT_OK when the activity finishes.
                // IMTracker records 1 for OK and 2 for cancel.
                Intent intent = new Intent(RecentlyBrowseActivity.this, CustomerServiceActivity.class);
                intent.putExtra("recentlyProduct", productVo);
                setResult(RESULT_OK, intent);
                dialog.dismiss();
                finish();
            }
        }, new DialogUtil.NegativeButtonClickListener() {
            @Override
            public void setNegativeButton(DialogInterface dialog, int which) {
                IMTracker.pointIMRecentlyBrowser("2");
                dialog.dismiss();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PRODUCT_GET_PRODUCT_DETAIL:
                // The flag is cleared first so that the next scroll to the footer can load again.
                isLoadingDetail = false;
                ResultVO<SearchProductsResultVO> result = (ResultVO<SearchProductsResultVO>) msg.obj;
                if (result.isOKHasData()) {
                    List<ProductVO> productList = result.getData().getObjList();
                    if (productList != null && !productList.isEmpty()) {
                        // The local page has been resolved to details, so its records are dropped
                        // and the details are appended to mProductList.
                        mProducts.clear();
                        mRecentlyBrowseEmptyLL.setVisibility(View.GONE);
                        mProductList.addAll(productList);
                        // If an earlier reply removed the footer, it is re-added here as a
                        // non-selectable view.
                        if (mRecentlyBrowseListView.getFooterViewsCount() == 0) {
                            mRecentlyBrowseListView.addFooterView(loadingView, null, false);
                        }
                        // The adapter is created once, on the first page. Later pages share the
                        // same list and only notify the adapter.
                        if (currentPage == 0) {
                            mRecentlyAdapter = new RecentlyBrowseListAdapter(RecentlyBrowseActivity.this, mProductList);
                            mRecentlyBrowseListView.setAdapter(mRecentlyAdapter);
                        }
                        if (currentPage > 0 && mProductList.size() > 0) {
                            mRecentlyAdapter.notifyDataSetChanged();
                        }
                        // Fewer details than pageSize marks the last page, so the footer is
                        // removed. For example, 6 details on a page of 10 remove it, while
                        // currentPage still advances.
                        if (productList.size() < pageSize && mRecentlyBrowseListView.getFooterViewsCount() != 0) {
                            mRecentlyBrowseListView.removeFooterView(loadingView);
                        }
                        currentPage++;
                    } else {
                        // With no details on the first page, the empty layout is shown. On later
                        // pages a toast is shown and the footer is removed, which ends paging.
                        if (currentPage == 0) {
                            mRecentlyBrowseListView.setVisibility(View.GONE);
                            mRecentlyBrowseEmptyLL.setVisibility(View.VISIBLE);
                        } else {
                            UiUtil.showToast("没有更多的数据加载");
                            mRecentlyBrowseListView.removeFooterView(loadingView);
                        }
                    }
                } else {
                    // A reply that is not OK or lacks data is handled like an empty page.
                    if (currentPage == 0) {
                        mRecentlyBrowseListView.setVisibility(View.GONE);
                        mRecentlyBrowseEmptyLL.setVisibility(View.VISIBLE);
                    } else {
                        UiUtil.showToast("没有更多的数据加载");
                        mRecentlyBrowseListView.removeFooterView(loadingView);
                    }
                }
                // Progress is cancelled here after every branch of the reply.
                cancelProgress();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
