/*
 * Shows the user's recent orders in a paged list and returns the order they confirm to the calling
 * screen. onCreate builds the views and sends the first request. The scroll listener requests each
 * later page when the user stops at the footer. Each reply arrives in handleMessage, which appends
 * the page to orderList, manages the footer loading view and advances currentPage. Tapping a row
 * opens a confirmation dialog, and its OK button puts the order into the result intent.
 */
package com.mivilor.main.sam.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.im.adapter.OrderListAdapter;
import com.mivilor.main.sam.im.tracker.IMTracker;
import com.mivilor.main.sam.im.vo.MyMobileOrderForIMSimpleVo;
import com.mivilor.main.sam.im.vo.MyyhdServiceListResult;
import com.mivilor.main.sam.myclub.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发送订单列表界面
 */
public class OrderListActivity extends MainActivity {

    /**
     * Message what code that routes the order list reply to its case in handleMessage.
     */
    private static final int GET_MY_ALL_RECENT_ORDER_LIST = 10001;
    private OrderListAdapter orderListAdapter;
    private ListView orderListView;
    private LinearLayout imOrderEmptyLL;
    private List<MyMobileOrderForIMSimpleVo> orderList;
    private View loadingView;
    /**
     * Next page number to request, starting at 1. It advances only after a reply that carries at
     * least one order, so an empty or failed reply leaves it unchanged.
     */
    private int currentPage = 1;
    /**
     * True while a request is pending. It is set just before execute and cleared when the reply is
     * handled, so the scroll listener cannot start a second request meanwhile.
     */
    private boolean isLoadingOrders = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_order_list);
        setActionBar();
        mTitleName.setText(R.string.im_send_order_info);
        mLeftOperationTv.setBackgroundResource(R.drawable.back_normal);
        initViews();
        handleIntent();
    }

    @Override
    public void handleIntent() {
        // The progress indicator stays up until the first reply cancels it in handleMessage.
        showProgress();
        getMyOrderListByToken();
    }

    @Override
    public void initViews() {
        loadingView = LayoutInflater.from(this).inflate(R.layout.im_loading_progressbar, null);
        TextView progressText = (TextView) loadingView.findViewById(R.id.progress_text);
        progressText.setText("玩命加载中。。。");
        imOrderEmptyLL = (LinearLayout) findViewById(R.id.im_order_empty_ll);
        orderListView = (ListView) findViewById(R.id.im_order_listview);
        orderList = new ArrayList<MyMobileOrderForIMSimpleVo>();
        // The list and the empty layout both start hidden, and handleMessage shows one of them
        // once the first page answers.
        imOrderEmptyLL.setVisibility(View.GONE);
        orderListView.setVisibility(View.GONE);
        // PauseOnScrollListener pauses image loading during scroll and fling, and forwards the
        // events to ordertListOnScrollListener, which drives paging.
        orderListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, ordertListOnScrollListener));
        // The footer's presence is what lets the scroll listener detect the end of the list and
        // request more.
        orderListView.addFooterView(loadingView);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row carries no data item, so the null check keeps taps on it from
                // opening the dialog.
                MyMobileOrderForIMSimpleVo myMobileOrderVo = (MyMobileOrderForIMSimpleVo) parent.getItemAtPosition(position);
                if (myMobileOrderVo != null) {
                    showConfirmDialog(myMobileOrderVo);
                }
            }
        });
    }

    /**
     * onScroll records the index of the last visible row. When scrolling goes idle and that index
     * equals the adapter's item count, the footer is the last row on screen. For example, with 10
     * orders the footer sits at position 10, lastItemIndex is 10, and the next page loads. Once
     * the footer is removed, the index can reach only count - 1, so no further requests start.
     */
    AbsListView.OnScrollListener ordertListOnScrollListener = new AbsListView.OnScrollListener() {
        private int lastItemIndex;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isLoadingOrders && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == orderListAdapter.getCount()) {
                getMyOrderListByToken();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastItemIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };

    /**
     * 获取用户订单列表
     */
    private void getMyOrderListByToken() {
        // One page is requested: currentPage and a page size of 10, which matches the size check
        // in handleMessage that detects the last page. orderRange and type are sent as fixed
        // values.
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> methodBody = new HashMap<String, Object>();
        methodBody.put("orderRange",0);
        methodBody.put("currentPage", currentPage);
        methodBody.put("pageSize", 10);
        methodBody.put("type", 4);
        reqTask.applyParam("/myyhdmobile/order/getMyRecentOrderListInIMForMobile?",
                ParamHelper.jsonParam("getMyRecentOrderListInIMForMobile", methodBody),
                new TypeToken<ResultVO<MyyhdServiceListResult<MyMobileOrderForIMSimpleVo>>>() {
                }.getType());
        reqTask.setHttpMethod("get");
        // The reply is posted to handler with GET_MY_ALL_RECENT_ORDER_LIST and processed by
        // handleMessage.
        reqTask.setCallBack(handler, GET_MY_ALL_RECENT_ORDER_LIST);
        // This is set before execute so that a scroll event fired while the request is pending
        // sees the load as busy.
        isLoadingOrders = true;
        reqTask.execute();
    }


    /**
     * 订单的对话框
     */
    private void showConfirmDialog(final MyMobileOrderForIMSimpleVo myMobileOrderVo) {
        // IMTracker records each choice, with 1 for OK and 2 for cancel.
        DialogUtil.showDialog(this, getString(R.string.im_myorder_dialog_content), null, getString(R.string.res_ok), getString(R.string.res_cancel), new DialogUtil.PositiveButtonClickListener() {
            @Override
            public void setPositiveButton(DialogInterface dialog, int which) {
                IMTracker.pointIMOrder("1");
                // The intent only carries result data for the caller. The order goes under the key
                // myorder and is handed back with RESULT_OK when the activity finishes.
                Intent intent = new Intent(OrderListActivity.this, CustomerServiceActivity.class);
                intent.putExtra("myorder", myMobileOrderVo);
                setResult(RESULT_OK, intent);
                dialog.dismiss();
                finish();
            }
        }, new DialogUtil.NegativeButtonClickListener() {
            @Override
            public void setNegativeButton(DialogInterface dialog, int which) {
                IMTracker.pointIMOrder("2");
                dialog.dismiss();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GET_MY_ALL_RECENT_ORDER_LIST:
                // Progress and the loading flag are reset on every reply, whatever its outcome, so
                // no branch below leaves the progress indicator showing.
                cancelProgress();
                isLoadingOrders = false;
                ResultVO<MyyhdServiceListResult<MyMobileOrderForIMSimpleVo>> output = (ResultVO<MyyhdServiceListResult<MyMobileOrderForIMSimpleVo>>) msg.obj;
                if (output != null) {
                    if (output.isOKHasData()) {
                        MyyhdServiceListResult<MyMobileOrderForIMSimpleVo> listResult = output.getData();
                        if (listResult != null) {
                            List<MyMobileOrderForIMSimpleVo> orders = listResult.getResultList();
                            if (orders != null && !orders.isEmpty()) {
                                imOrderEmptyLL.setVisibility(View.GONE);
                                orderListView.setVisibility(View.VISIBLE);
                                // Pages are appended to the same orderList the adapter was built
                                // on, so later pages only need notifyDataSetChanged.
                                if (orders != null) orderList.addAll(orders);
                                // If an earlier reply removed the footer, it is put back here as a
                                // non-selectable view.
                                if (orderListView.getFooterViewsCount() == 0) {
                                    orderListView.addFooterView(loadingView, null, false);
                                }
                                // The adapter is created and set once, on the first page that has
                                // orders.
                                if (currentPage == 1) {
                                    orderListAdapter = new OrderListAdapter(orderList, OrderListActivity.this);
                                    orderListView.setAdapter(orderListAdapter);
                                }
                                if (currentPage > 1 && orderList.size() > 0) {
                                    orderListAdapter.notifyDataSetChanged();
                                }
                                // A page shorter than the requested 10 means there are no more
                                // orders. Removing the footer stops the scroll listener from
                                // loading again. For example, a reply with 7 orders removes the
                                // footer, and currentPage still advances.
                                if (orders.size() < 10 && orderListView.getFooterViewsCount() != 0) {
                                    orderListView.removeFooterView(loadingView);
                                }
                                currentPage++;
                            } else {
                                // An empty first page means the user has no orders, so the empty
                                // layout replaces the list. On a later page it means the end was
                                // reached, so a toast is shown and the footer removed.
                                if (currentPage == 1) {
                                    imOrderEmptyLL.setVisibility(View.VISIBLE);
                                    orderListView.setVisibility(View.GONE);
                                } else {
                                    UiUtil.showToast("没有更多的数据加载");
                                    orderListView.removeFooterView(loadingView);
                                }
                            }
                        } else {
                            // A missing list body is treated the same as an empty page.
                            if (currentPage == 1) {
                                imOrderEmptyLL.setVisibility(View.VISIBLE);
                                orderListView.setVisibility(View.GONE);
                            } else {
                                UiUtil.showToast("没有更多的数据加载");
                                orderListView.removeFooterView(loadingView);
                            }
                        }
                    } else {
                        // A reply that is not OK or has no data is handled the same as an empty
                        // page.
                        if (currentPage == 1) {
                            imOrderEmptyLL.setVisibility(View.VISIBLE);
                            orderListView.setVisibility(View.GONE);
                        } else {
                            UiUtil.showToast("没有更多的数据加载");
                            orderListView.removeFooterView(loadingView);
                        }
                    }
                } else {
                    // A null reply object is handled the same way.
                    if (currentPage == 1) {
                        imOrderEmptyLL.setVisibility(View.VISIBLE);
                        orderListView.setVisibility(View.GONE);
                    } else {
                        UiUtil.showToast("没有更多的数据加载");
                        orderListView.removeFooterView(loadingView);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
