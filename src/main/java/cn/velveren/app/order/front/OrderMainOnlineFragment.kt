/*
 * Shows a paged list of online orders filtered by a status taken from the tab name, and sends each
 * list action to payment, order transfer, commenting, ticket activation, reservation or order
 * detail screens. onResume calls loadData, which resets to page 1 and replaces the shared
 * orderItemList that the adapter wraps. onLoadMore asks for the next page and appends it. Screens
 * launched with request codes 1, 2, 3 and 200 report back through onActivityResult, which mostly
 * reloads page 1. orderStatusFilter and languageType are set in onViewCreated before the first
 * load in onResume, and every delivered bean gets languageType before it is shown.
 */
package cn.velveren.app.order.front

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.comment.CommentAdditionActivity
import cn.velveren.app.comment.CommentPublishActivity
import cn.velveren.app.comment.model.OrderGoodsCommentData
import cn.velveren.app.databinding.OrderCancelPanelBinding
import cn.velveren.app.login.LoginActivity
import cn.velveren.app.order.OrderStatusMapper
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.front.adapter.OrderListAdapter
import cn.velveren.app.order.front.viewmodel.OrderMainOnlineViewModel
import cn.velveren.app.order.front.viewmodel.OrderMainOnlineViewModelFactory
import cn.velveren.app.order.model.DisneyOperationType
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.settle.disney.DisneyTicketActiveActivity
import cn.velveren.app.settle.pay.SettlePayPresenter
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.webview.WebViewActivity
import com.google.gson.Gson
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * loadData and onLoadMore fulfil the DataLoader and LoadMoreListener contracts, and the fragment
 * itself is handed to the binding as both state and handler.
 */
class OrderMainOnlineFragment : BaseFragment(), LoadMoreListener, DataLoader {
    var languageType = 0
        private set
    /**
     * The last page merged into orderItemList; loadData resets it to 1, and it only moves forward
     * when a next page is actually delivered.
     */
    var pageNum = 1
    private val pageSize = 10
    /**
     * Stays -10 when the tab name matches none of the four known tabs; the value is passed
     * unchanged to both list queries.
     */
    private var orderStatusFilter: Int = -10
    /**
     * The adapter holds this same list instance, so it is changed in place and then
     * adapter.refresh() is called instead of the adapter getting a new list.
     */
    val orderItemList: MutableList<OrderItemBean> = mutableListOf()
    val adapter = OrderListAdapter(orderItemList).apply {
        // action is either a clicked view id or one of the codes 2 and 3; any other value does
        // nothing.
        onItemClickListener = setOnItemClickListener@{ action, data ->
            when (action) {
                R.id.order_main_item_tv_one_later_state, R.id.order_main_item_tv_more_later_state -> {
                    // A null paymentVO gives null != 4, so it also takes the in-app settle path;
                    // only payWay 4 opens the transfer page.
                    if (data.paymentVO?.payWay != 4) {
                        //下单同时支付订单功能
                        val productIds = data.orderItemVOs?.map { it.spuId.toLong() }
                        val memberId = data.storeId.toLong()
                        val orderId = data.orderNo ?: "0"
                        // paymentAmount goes in the payChannel slot and is narrowed with toInt
                        // inside startSettle.
                        val payChannel = data.paymentAmount
                        startSettle(productIds, memberId, orderId, payChannel, data.orderSubType ?: 0)
                    } else { // pay way 4 is handled by the order transfer page
                        OrderTransferActivity.launch(requireActivity(), data.orderNo ?: "")
                    }
                }
                // Items are reduced to spuId, name and picture, sent as JSON, and launched with
                // request code 2 so onActivityResult can find the order again by ORDER_NO.
                2 -> {
                    // 去评价
                    val comments = data.orderItemVOs!!.map {
                        return@map OrderGoodsCommentData(it.spuId, it.goodsName, it.goodsPictureUrl)
                    }
                    val intent = Intent(context, CommentPublishActivity::class.java)
                    intent.putExtra(
                        "ORDER_ITEM_VOS_PARAMS",
                        Gson().toJson(comments)
                    )
                    intent.putExtra("ORDER_CREATE_TIME", data.createTime)
                    intent.putExtra("ORDER_NO", data.orderNo)
                    intent.putExtra("STORE_ID", data.storeId.toLong())
                    startActivityForResult(intent, 2)
                }
                // Unlike code 2, the whole item list is serialized. A null list returns quietly,
                // and request code 3 only triggers a reload.
                3 -> {
                    // 去追评
                    val order = data.orderItemVOs ?: return@setOnItemClickListener
                    val intent = Intent(context, CommentAdditionActivity::class.java)
                    intent.putExtra(
                        "ORDER_ITEM_VOS_PARAMS",
                        Gson().toJson(order)
                    )
                    intent.putExtra("ORDER_CREATE_TIME", data.createTime)
                    intent.putExtra("ORDER_NO", data.orderNo)
                    intent.putExtra("STORE_ID", data.storeId.toLong())
                    startActivityForResult(intent, 3)
                }
            }
        }

        // Repeats the click flows keyed by DisneyOperationType, adding ticket activation and
        // reservation.
        onOperationListener = setOnOperationListener@{ data, type ->
            when (type) {
                DisneyOperationType.ACTIVATION -> {
                    // 激活
                    context?.run {
                        DisneyTicketActiveActivity.start(this, data.orderNo ?: "")
                    }
                }
                DisneyOperationType.APPOINTMENT -> {
                    // 预约
                    context?.run {
                        WebViewActivity.startWebView(
                            this,
                            data.ticketReserveUrl ?: "",
                            "",
                            1
                        )
                    }
                }
                DisneyOperationType.PAY -> {
                    // 支付
                    if (data.paymentVO?.payWay != 4) {
                        // Same settle path as the item click, but here the item list is required
                        // non-null.
                        val productIds = data.orderItemVOs!!.map { it.spuId.toLong() }
                        val memberId = data.storeId.toLong()
                        val orderId = data.orderNo ?: "0"
                        val payChannel = data.paymentAmount
                        startSettle(
                            productIds,
                            memberId,
                            orderId,
                            payChannel,
                            data.orderSubType ?: 0
                        )
                    } else {
                        // pay way 4 is handled by the order transfer page
                        OrderTransferActivity.launch(requireActivity(), data.orderNo ?: "")
                    }
                }
                DisneyOperationType.COMMENTS -> {
                    // 评价
                    val comments = data.orderItemVOs!!.map {
                        return@map OrderGoodsCommentData(it.spuId, it.goodsName, it.goodsPictureUrl)
                    }
                    val intent = Intent(context, CommentPublishActivity::class.java)
                    intent.putExtra(
                        "ORDER_ITEM_VOS_PARAMS",
                        Gson().toJson(comments)
                    )
                    intent.putExtra("ORDER_CREATE_TIME", data.createTime)
                    intent.putExtra("ORDER_NO", data.orderNo)
                    intent.putExtra("STORE_ID", data.storeId.toLong())
                    // Uses request code 2, like the item click, so both paths are handled alike in
                    // onActivityResult.
                    startActivityForResult(intent, 2)
                }
                DisneyOperationType.AGAIN_COMMENTS -> {
                    // 追评
                    val order = data.orderItemVOs ?: return@setOnOperationListener
                    val intent = Intent(context, CommentAdditionActivity::class.java)
                    intent.putExtra(
                        "ORDER_ITEM_VOS_PARAMS",
                        Gson().toJson(order)
                    )
                    intent.putExtra("ORDER_CREATE_TIME", data.createTime)
                    intent.putExtra("ORDER_NO", data.orderNo)
                    intent.putExtra("STORE_ID", data.storeId.toLong())
                    startActivityForResult(intent, 3)
                }
                else -> {}
            }
        }
    }

    /**
     * The ViewModel is scoped to this fragment and built by the factory with a new
     * OrderRepository; it is first touched when the binding is wired in onViewCreated.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(
            this,
            OrderMainOnlineViewModelFactory(OrderRepository())
        ).get(OrderMainOnlineViewModel::class.java)
    }
    private val viewModel by viewModelLazy

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without attaching and bound as OrderCancelPanelBinding;
        // onViewCreated gets this same binding back from the view with getBinding.
        val dataBinding = DataBindingUtil.bind<OrderCancelPanelBinding>(inflater.inflate(R.layout.order_fragment_main_online, container, false))
        return dataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataBinding = DataBindingUtil.getBinding<OrderCancelPanelBinding>(view)
        dataBinding?.apply {
            this.viewModel = this@OrderMainOnlineFragment.viewModel
            this.state = this@OrderMainOnlineFragment
            this.handler = this@OrderMainOnlineFragment
            // Needed so LiveData used by the layout updates with this fragment's lifecycle.
            this.lifecycleOwner = this@OrderMainOnlineFragment
            this.recyclerView?.setAdapter(adapter)
            // With no data, the button returns to MainActivity at position 0, and CLEAR_TOP
            // removes the screens above it.
            loadingView?.setNoDataButtonListener {
                with(Intent()) {
                    setClass(requireContext(), MainActivity::class.java)
                    putExtra("key_last_pos", 0)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(this)
                }
            }
        }
        // Read before onResume's first load so every bean gets the current language.
        languageType = LanguageUtil.instance.getLanguageType()
        // map the tab name to the order status used by the query
        val status = arguments?.getString("name")
        if (status == CodeUtil.getStringFromResource(R.string.order_unpaid_tab)) {
            orderStatusFilter = 5
        } else if (status == CodeUtil.getStringFromResource(R.string.order_unorder)) {
            orderStatusFilter = 10
        } else if (status == CodeUtil.getStringFromResource(R.string.order_undeliver)) {
            orderStatusFilter = 40
        } else if (status == CodeUtil.getStringFromResource(R.string.order_evaluate_tab)) {
            orderStatusFilter = 42
        }

        // Opens order detail with request code 1; on return the list reloads only if
        // ORDER_IS_REFRESH is true.
        adapter.listener = object : OrderListAdapter.OnOrderActionListener {
            override fun onOrderAction(orderNo: String, status: Int) {
                val intent = Intent()
                intent.setClass(requireContext(), OrderDetailActivity::class.java)
                intent.putExtra("ORDER_GO_ORDERNO", orderNo)
                intent.putExtra("ORDER_C_STATUS", status)
                startActivityForResult(intent, 1)
            }
        }
        // Login is started with request code 200, and an OK result reloads the list.
        dataBinding?.loadingView?.setLoginRetryListener {
            val intent = Intent()
            intent.setClass(requireContext(), LoginActivity::class.java)
            startActivityForResult(intent, 200)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 on every resume, including each return from a launched screen, without
        // the loading indicator.
        loadData(false)
    }

    private fun startSettle(
        productsId: List<Long>?,
        memberId: Long,
        orderId: String,
        payChannel: Long,
        scene: Int
    ) {
        // Fills a PayParams in scope; success reloads the list, and errors may show a toast.
        with(SettlePayPresenter.PayParams()) {
            this.owner = requireContext()
            this.fragmentManager = childFragmentManager
            this.orderId = orderId
            this.memberId = memberId
            // Narrowing a Long to Int keeps only the low 32 bits, so values outside Int range
            // wrap.
            this.payChannel = payChannel.toInt()
            this.productIds = productsId
            // A null orderSubType reaches here as 0 before going through
            // OrderStatusMapper.getStatusPriority.
            this.scene = OrderStatusMapper.getStatusPriority(scene)
            this.setCallbacks(successCallback = {
                loadData(false)
            }, errorCallback = {
                it.message?.run {
                    // Null or empty messages show no toast.
                    if (this.isNotEmpty()) TipsToast.showTips(this)
                }
                if (it.code == "ORDER_STATUS_CANNOT_OPERATED") {
                    loadData(false)
                }
            })
        }
    }

    override fun loadData(showLoading: Boolean) {
        // Resetting first means a later load-more asks for page 2. The constant 0 is passed to
        // both queries as given.
        pageNum = 1
        // Each call starts a new observation tied to viewLifecycleOwner.
        viewModel.queryOrderList(showLoading, 0, orderStatusFilter, pageNum).observe(viewLifecycleOwner) {
            applyOrderList(it)
        }
    }

    private fun applyOrderList(orderList: List<OrderItemBean>) {
        // Replaces the list instead of appending, because loadData always fetches page 1.
        orderItemList.clear()
        orderList.forEach {
            it.languageType = languageType
        }
        orderItemList.addAll(orderList)
        adapter.refresh()
    }

    override fun onLoadMore() {
        // Asks for pageNum + 1 but does not advance pageNum here; for example pageNum 1 requests
        // page 2 and becomes 2 only in applyMoreOrders.
        viewModel.queryOrderListNext(0, orderStatusFilter, pageNum + 1).observe(viewLifecycleOwner) {
            applyMoreOrders(it)
        }
    }

    private fun applyMoreOrders(orderList: List<OrderItemBean>) {
        // Advances even when the delivered page is empty.
        pageNum++
        orderList.forEach {
            it.languageType = languageType
        }
        orderItemList.addAll(orderList)
        adapter.refresh()
    }

    companion object {
        /**
         * A null bundle leaves arguments unset, so the tab name is null and the filter stays -10.
         */
        fun newInstance(arg: Bundle?): OrderMainOnlineFragment {
            val fragment = OrderMainOnlineFragment()
            arg?.run { fragment.arguments = this }
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as cancelled ones, are ignored for every request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // 嵌套订单详情页面的请求
                    data?.run {
                        // A missing extra counts as false, so no reload happens.
                        val isNeed = this.getBooleanExtra("ORDER_IS_REFRESH", false)
                        if (isNeed) {
                            loadData(false)
                        }
                    }
                }
                2 -> {
                    // 去评价
                    data?.run {
                        val orderNo = this.getStringExtra("ORDER_NO")
                        // position stays 0 when no order matches. When several match, each match
                        // calls loadData and the last index wins.
                        var position = 0
                        orderItemList.forEachIndexed { index, it ->
                            if (TextUtils.equals(it.orderNo, orderNo)) {
                                loadData(false)
                                position = index
                            }
                        }
                        // Marks one item changed at position, which is index 0 when no order
                        // matched.
                        adapter.notifyContentRangeChanged(position, 1)
                    }
                }
                // Code 3 is additional comments and 200 is login; both reload page 1.
                3, 200 -> {
                    loadData(false)
                }
                else -> {
                    return
                }
            }
        }
    }
}
