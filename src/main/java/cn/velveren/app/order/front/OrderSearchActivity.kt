/*
 * Drives an order search screen that toggles between a search-history panel and a pull-to-refresh
 * result list. Typing a keyword or tapping a history entry runs performSearch, which records the
 * keyword, switches to the result list and asks the view model for matching orders. Results land
 * in orderItems, a single list shared with the adapter, which is refreshed after each change. The
 * adapter built in the init block turns row taps into navigation: order detail, payment, transfer,
 * comment publishing, follow-up comments and ticket actions. Returning to the screen with visible
 * results reloads them so status changes made elsewhere show up.
 */
package cn.velveren.app.order.front

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.comment.CommentAdditionActivity
import cn.velveren.app.comment.CommentPublishActivity
import cn.velveren.app.comment.model.OrderGoodsCommentData
import cn.velveren.app.databinding.OrderHistoryBaseBinding
import cn.velveren.app.order.OrderStatusMapper
import cn.velveren.app.order.front.adapter.OrderListAdapter
import cn.velveren.app.order.front.viewmodel.OrderSearchViewModel
import cn.velveren.app.order.model.DisneyOperationType
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.order.widget.OrderHistorySearchView
import cn.velveren.app.order.widget.OrderSearchTitleView
import cn.velveren.app.settle.disney.DisneyTicketActiveActivity
import cn.velveren.app.settle.pay.SettlePayPresenter
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.view.LoadingView
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import com.google.gson.Gson
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srsdk.tipstoast.TipsToast

class OrderSearchActivity : BaseActivity(), LoadMoreListener,
    DataLoader {
    /**
     * Entry point for other screens; no extras are passed, so every search starts with an empty
     * keyword and the history panel showing.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderSearchActivity::class.java))
        }
    }

    /**
     * The view model is built on first access through lazy and then reused, so every call below
     * talks to the same instance and its history and paging state.
     */
    private val viewModelLazy: Lazy<OrderSearchViewModel> = lazy { OrderSearchViewModel() }

    /**
     * Holds the last submitted keyword; loadData and onLoadMore read it, so it must be set before
     * either is called.
     */
    private var searchKeyword: String = ""
    /**
     * This exact list instance is given to the adapter in init, so it is only cleared and refilled
     * in place and never reassigned.
     */
    private var orderItems: MutableList<OrderItemBean> = ArrayList()

    private fun getViewModel(): OrderSearchViewModel{
        return viewModelLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding receives this activity as both list and click handler, which is how the
        // layout reaches loadData and onLoadMore through the DataLoader and LoadMoreListener
        // interfaces.
        val binding = DataBindingUtil.setContentView<OrderHistoryBaseBinding>(this, R.layout.activity_order_search)
        binding.lifecycleOwner = this
        binding.setListHandler(this)
        binding.setClickHandler(this)
        binding.setOrderModel(getViewModel())

        // 初始化视图
        initViews()

        // 观察历史数据
        observeHistory()
    }

    private fun observeHistory() {
        observeHistoryData()
    }

    private fun initViews() {
        // 设置搜索栏
        setupSearchBar()

        // 设置历史搜索视图
        setupHistoryView()

        // 设置列表
        val stingLM = LinearLayoutManager(this)
        stingLM.orientation = LinearLayoutManager.VERTICAL
        // The RecyclerView lives inside the pull-to-refresh wrapper, so layout manager and adapter
        // go on refreshableView rather than on the wrapper itself.
        findViewById<PullToRefreshRecyclerView>(ViewIds.order_search_result).refreshableView.setLinearLayoutManager(stingLM)
        findViewById<PullToRefreshRecyclerView>(ViewIds.order_search_result).refreshableView.setAdapter(mAdapter)

        // 默认显示历史记录
        findViewById<OrderHistorySearchView>(ViewIds.order_history_search).visible()
        // Both the wrapper and its inner list are hidden; showing only one of them would leave the
        // results half visible, and performSearch reverses both.
        findViewById<PullToRefreshRecyclerView>(ViewIds.order_search_result).gone()
        findViewById<PullToRefreshRecyclerView>(ViewIds.order_search_result).refreshableView.gone()
        findViewById<LoadingView>(ViewIds.order_search_loading).showBaseViewNonClickable()
        // 初始化时就设置空历史数据
        findViewById<OrderHistorySearchView>(ViewIds.order_history_search).setHistoryData(ArrayList())
    }

    private fun setupSearchBar() {
        findViewById<OrderSearchTitleView>(ViewIds.order_search_title).onSearch = { keyword ->
            performSearch(keyword)
        }

        // Gaining focus returns to the history state: the same hide/show steps as initViews, plus
        // clearing the shared list and refreshing the adapter so old results do not flash when the
        // next search begins.
        findViewById<OrderSearchTitleView>(ViewIds.order_search_title).onFocusChangeCall = { hasFocus ->
            if (hasFocus) {
                // 显示历史搜索
                findViewById<OrderHistorySearchView>(ViewIds.order_history_search).visible()
                findViewById<PullToRefreshRecyclerView>(ViewIds.order_search_result).gone()
                findViewById<PullToRefreshRecyclerView>(ViewIds.order_search_result).refreshableView.gone()
                findViewById<LoadingView>(ViewIds.order_search_loading).showBaseViewNonClickable()
                orderItems.clear()
                mAdapter.refresh()
            }
        }
    }

    private fun setupHistoryView() {
        // 设置历史记录清空回调
        findViewById<OrderHistorySearchView>(ViewIds.order_history_search).clearHistoryCall = {
            observeClearHistory()
        }

        // 设置历史记录项点击回调
        findViewById<OrderHistorySearchView>(ViewIds.order_history_search).itemClickCall = { keyword ->
            findViewById<OrderSearchTitleView>(ViewIds.order_search_title).setSearchContent(keyword)
            performSearch(keyword)
        }
    }


    // 观察历史数据
    private fun observeHistoryData() {
        // Each emission replaces the panel's entries, so the panel always mirrors the view model's
        // stored history.
        getViewModel().getOrderSearchHistory().observe(this, Observer { history ->
            // 更新历史记录视图
            findViewById<OrderHistorySearchView>(ViewIds.order_history_search).setHistoryData(history)
        })
    }

    private fun observeClearHistory() {
        // Runs on every clear tap and registers a new observer on the LiveData returned each time;
        // the panel empties only after that LiveData emits, not at the moment of the tap.
        getViewModel().clearOrderSearch().observe(this, Observer {
            findViewById<OrderHistorySearchView>(ViewIds.order_history_search).clearHistory()
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when all three hold: a keyword was searched, results are on screen, and at
        // least one order is listed. For example, returning from the detail screen with 5 results
        // shown triggers a fresh first page, while returning to the history panel does nothing.
        if (!TextUtils.isEmpty(searchKeyword) &&
            findViewById<PullToRefreshRecyclerView>(ViewIds.order_search_result).visibility == View.VISIBLE &&
            orderItems.isNotEmpty()) {
            loadData(false)
        }
    }

    // 执行搜索
    private fun performSearch(keyword: String) {
        // The keyword is added to history before the search runs, so it shows up even when the
        // search returns nothing.
        findViewById<OrderHistorySearchView>(ViewIds.order_history_search).addHistory(keyword)

        // Must be assigned before loadData below, which passes searchKeyword to the view model.
        searchKeyword = keyword
        findViewById<OrderHistorySearchView>(ViewIds.order_history_search).gone()
        findViewById<PullToRefreshRecyclerView>(ViewIds.order_search_result).visible()
        findViewById<PullToRefreshRecyclerView>(ViewIds.order_search_result).refreshableView.visible()
        loadData(false)
    }

    override fun loadData(isRefresh: Boolean) {
        // A full load replaces the list: on emission the shared list is cleared and refilled, so a
        // refresh or reload never keeps stale rows.
        getViewModel().loadData(isRefresh, searchKeyword).observe(this, Observer { orderList ->
            orderItems.clear()
            orderItems.addAll(orderList)
            mAdapter.refresh()

        })
    }

    override fun onLoadMore() {
        // Paging appends instead of replacing, so rows from earlier pages stay above the new ones.
        getViewModel().loadMore(searchKeyword).observe(this, Observer { orderList ->
            orderItems.addAll(
                orderList
            )
            mAdapter.refresh()
        })
    }

    /**
     * Has no initializer; it is assigned at the end of the init block, which runs during
     * construction before onCreate uses it.
     */
    var mAdapter: OrderListAdapter

    private fun showSettleDialog(
        productIds: List<Long>?, storeId: Long, orderNo: String,
        paymentAmount: Long, orderType: Int,
    ) {
        // Builds the payment parameters and attaches callbacks; the amount and channel fields are
        // filled from storeId and paymentAmount exactly as written here.
        val payParams =
            SettlePayPresenter.PayParams()
        payParams.owner = this
        payParams.fragmentManager = supportFragmentManager
        payParams.orderId = orderNo
        payParams.amount = storeId
        payParams.payChannel = paymentAmount.toInt()
        payParams.productIds = productIds
        payParams.scene = OrderStatusMapper.getStatusPriority(orderType)
        // A successful payment reloads the first page so the order's new status replaces the
        // unpaid row.
        payParams.setCallbacks(successCallback = {
            loadData(false)
        }, errorCallback = {
            val message = it.message
            if (message != null && message.isNotEmpty()) {
                // The server message is shown only when it is non-null and non-empty, so a bare
                // error code produces no toast.
                TipsToast.showTips(message)
            }
            if (it.code == "ORDER_STATUS_CANNOT_OPERATED") {// 订单状态异常
                // For this error code the list is also reloaded, because the row's shown status no
                // longer matches the server.
                loadData(false)
            }
        })
    }


    /**
     * Runs after the orderItems initializer because Kotlin runs initializers and init blocks in
     * source order, so the adapter receives the real shared list.
     */
    init {
        val orderAdapter = OrderListAdapter(orderItems)
        orderAdapter.onItemClickListener = { actionId, item ->
            when (actionId) {
                // Both pay-button ids share one branch; when payWay is not 4, spu ids, store id
                // and amount come from the row, with the order number falling back to "0" and the
                // sub type to 0.
                R.id.order_main_item_tv_more_later_state,
                R.id.order_main_item_tv_one_later_state -> {
                    // payWay 为 4 时走转账页
                    if (item.paymentVO?.payWay == 4) {
                        OrderTransferActivity.launch(
                            this@OrderSearchActivity,
                            item.orderNo ?: ""
                        )
                    } else {
                        showSettleDialog(
                            item.orderItemVOs?.map { it.spuId.toLong() },
                            storeId = item.storeId.toLong(),
                            orderNo = item.orderNo ?: "0",
                            item.paymentAmount,
                            item.orderSubType ?: 0
                        )
                    }
                }


                // Action id 2 opens comment publishing: goods are reduced to spu id, name and
                // picture, serialized with Gson, and sent with order number, create time and store
                // id under request code 2.
                2 -> {
                    //评论
                    val goodsList: ArrayList<OrderGoodsCommentData> = ArrayList<OrderGoodsCommentData>()
                    val beans = item.orderItemVOs
                    for (itemT in beans) {
                        goodsList.add(OrderGoodsCommentData(itemT.spuId, itemT.goodsName, itemT.goodsPictureUrl))
                    }
                    val intent = Intent(this@OrderSearchActivity, CommentPublishActivity::class.java)
                    intent.putExtra("ORDER_ITEM_VOS_PARAMS", Gson().toJson(goodsList))
                    intent.putExtra("ORDER_CREATE_TIME", item.createTime)
                    intent.putExtra("ORDER_NO", item.orderNo)
                    intent.putExtra("STORE_ID", item.storeId.toLong())
                    startActivityForResult(intent, 2)
                }

                3 -> {
                    //追评
                    if (item.orderItemVOs != null) {
                        val intent = Intent(
                            this@OrderSearchActivity,
                            CommentAdditionActivity::class.java
                        )
                        intent.putExtra("ORDER_ITEM_VOS_PARAMS", Gson().toJson(item.orderItemVOs))
                        intent.putExtra("ORDER_CREATE_TIME", item.createTime)
                        intent.putExtra("ORDER_NO", item.orderNo)
                        intent.putExtra("STORE_ID", item.storeId.toLong())
                        startActivityForResult(
                            intent,
                            3
                        )
                    }
                }
            }
        }
        //迪斯尼动作监听
        orderAdapter.onOperationListener = { item, type ->
            when (type) {
                // Opens the reservation page in a web view; a missing URL is passed as an empty
                // string.
                DisneyOperationType.APPOINTMENT -> {//预约游玩时间
                    WebViewActivity.startWebView(
                        this, item.ticketReserveUrl ?: "",
                        "", needLoading = 1,
                    )
                }
                DisneyOperationType.ACTIVATION -> {//激活门票
                    DisneyTicketActiveActivity.start(
                        this@OrderSearchActivity, item.orderNo ?: ""
                    )
                }
                // Matches action id 2 exactly, including request code 2, so both entry points
                // behave the same.
                DisneyOperationType.COMMENTS -> {//评价
                    val goodsList: ArrayList<OrderGoodsCommentData> = ArrayList<OrderGoodsCommentData>()
                    val beans = item.orderItemVOs
                    for (itemT in beans) {
                        goodsList.add(OrderGoodsCommentData(itemT.spuId, itemT.goodsName, itemT.goodsPictureUrl))
                    }
                    val intent = Intent(this@OrderSearchActivity, CommentPublishActivity::class.java)
                    intent.putExtra("ORDER_ITEM_VOS_PARAMS", Gson().toJson(goodsList))
                    intent.putExtra("ORDER_CREATE_TIME", item.createTime)
                    intent.putExtra("ORDER_NO", item.orderNo)
                    intent.putExtra("STORE_ID", item.storeId.toLong())
                    startActivityForResult(
                        intent,
                        2
                    )
                }
                DisneyOperationType.AGAIN_COMMENTS -> {//追评
                    if (item.orderItemVOs != null) {
                        val intent = Intent(this@OrderSearchActivity, CommentAdditionActivity::class.java)
                        intent.putExtra("ORDER_ITEM_VOS_PARAMS", Gson().toJson(item.orderItemVOs))
                        intent.putExtra("ORDER_CREATE_TIME", item.createTime)
                        intent.putExtra("ORDER_NO", item.orderNo)
                        intent.putExtra("STORE_ID", item.storeId.toLong())
                        startActivityForResult(
                            intent,
                            3
                        )
                    }
                }
                // Same split as the pay-button branch: payWay 4 goes to the transfer screen,
                // anything else to showSettleDialog.
                DisneyOperationType.PAY -> {
                    if (item.paymentVO?.payWay == 4) {
                        OrderTransferActivity.launch(
                            this@OrderSearchActivity,
                            item.orderNo ?: ""
                        )
                    } else {
                        showSettleDialog(
                            item.orderItemVOs.map { it.spuId.toLong() },
                            storeId = item.storeId.toLong(),
                            orderNo = item.orderNo ?: "0",
                            item.paymentAmount,
                            item.orderSubType ?: 0
                        )
                    }
                }
                else -> {}
            }
        }
        // A row tap opens order detail with the order number and current status under request code
        // 1, separate from the comment codes 2 and 3.
        orderAdapter.listener = object : OrderListAdapter.OnOrderActionListener {
            override fun onOrderAction(orderNo: String, status: Int) {
                //去详情
                val intent = Intent()
                intent.setClass(this@OrderSearchActivity, OrderDetailActivity::class.java)
                intent.putExtra("ORDER_GO_ORDERNO", orderNo)

                intent.putExtra("ORDER_C_STATUS", status)
                startActivityForResult(intent, 1)
            }
        }
        mAdapter = orderAdapter
    }
}
