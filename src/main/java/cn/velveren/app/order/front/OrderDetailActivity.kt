/*
 * Shows one order fetched by its number and rebuilds the whole list of rows from it each time it
 * arrives, or whenever the goods are folded or unfolded. onCreate sets up the RecyclerView and the
 * error toast, then calls load(), which asks OrderDetailViewModel for the detail. Each answer is
 * stored in order and handed to show(). The expanded flag and the stored order are the state that
 * pulldown and pullup change before calling show() again. After a successful cancel the activity
 * sets RESULT_OK and loads the order anew.
 */
package cn.velveren.app.order.front

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.order.OrderStatusMapper
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.front.dialog.OrderCancelDialog
import cn.velveren.app.order.front.viewmodel.OrderDetailViewModel
import cn.velveren.app.order.front.viewmodel.OrderViewModelFactory
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.order.recyclerview.OrderDetailAdapter
import cn.velveren.app.order.recyclerview.item.ActualPayItem
import cn.velveren.app.order.recyclerview.item.BillItem
import cn.velveren.app.order.recyclerview.item.CommonItem
import cn.velveren.app.order.recyclerview.item.DisneyItem
import cn.velveren.app.order.recyclerview.item.OrderGoodsItem
import cn.velveren.app.order.recyclerview.item.GoodsReceiveItem
import cn.velveren.app.order.recyclerview.item.HeaderItem
import cn.velveren.app.order.recyclerview.item.OrderNumberHeaderItem
import cn.velveren.app.order.recyclerview.item.PullUpItem
import cn.velveren.app.order.recyclerview.item.PulldownItem
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.formatTime
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * The order detail: the order named by the ORDER_GO_ORDERNO extra, as the server answers it, in rows of
 * OrderDetailAdapter (status, the parcel's logistics, goods or Disney tickets, the bill, the amount paid,
 * the order number and time). Only the first goods show until the pull-down row opens the rest; the pull-up
 * row folds them again. An order that may still be cancelled offers its cancel, which asks the reason in
 * OrderCancelDialog.
 */
class OrderDetailActivity : BaseActivity() {
    /**
     * Created in onCreate before load(), so show() always has it. show() clears and refills it.
     */
    private lateinit var adapter: OrderDetailAdapter
    /**
     * Last order received. It stays null until the first answer, so taps on the fold rows do
     * nothing before then.
     */
    private var order: OrderItemBean? = null
    /**
     * Kept across reloads, so an order shown again after a cancel keeps its current folding.
     */
    private var expanded = false

    /**
     * Built on first access, which is the pageState observe in onCreate. ViewModelProvider keeps
     * one instance in this activity's ViewModelStore.
     */
    val viewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, OrderViewModelFactory(OrderRepository())).get(OrderDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_detail)
        findViewById<TextView>(R.id.order_detail_title_text_tv).text = CodeUtil.getStringFromResource(R.string.order_detail_title)
        findViewById<View>(R.id.order_detail_title_return_iv).setOnClickListener { finish() }
        adapter = OrderDetailAdapter(this)
        findViewById<RecyclerView>(R.id.order_detail_rv).apply {
            layoutManager = LinearLayoutManager(this@OrderDetailActivity)
            adapter = this@OrderDetailActivity.adapter
        }
        // Only Error states go to ShowErrorTipsAction. Other states change nothing on this screen.
        viewModel.pageState.observe(this, Observer { if (it is PageState.Error) ShowErrorTipsAction(it) })
        load()
    }

    private fun load() {
        // A missing extra becomes an empty order number rather than null.
        viewModel.queryOrderDetail(intent.getStringExtra(ORDER_NO).orEmpty()).observe(this, Observer {
            order = it
            show(it)
        })
    }

    private fun show(order: OrderItemBean) {
        // Clearing first means every call rebuilds all rows from the given order, so folding or
        // reloading never leaves stale rows behind.
        adapter.clearItems()
        adapter.addItem(HeaderItem().apply {
            statusPriority = OrderStatusMapper.getStatusPriority(order.orderStatus)
            orderStatus = order.orderStatus
        })
        adapter.addItem(CommonItem.create(CodeUtil.getStringFromResource(R.string.order_detail_status), order.orderStatusName.orEmpty(), false))
        // The logistics row appears only for a non-empty parcel number. Its first argument says
        // whether any log entries exist.
        order.logisticsVO?.logisticsNo?.takeIf { it.isNotEmpty() }?.let {
            adapter.addItem(GoodsReceiveItem.create(!order.logisticsLogVOS.isNullOrEmpty(), it,
                order.logisticsVO?.logisticsCompanyName.orEmpty(), ArrayList(order.logisticsLogVOS.orEmpty())))
        }
        val goods = order.orderItemVOs
        // For example, 5 goods folded give 3 goods rows, then a pull-down row for the other 2.
        // Expanded, they give all 5 rows, then a pull-up row for 2. With 3 or fewer goods, all
        // show and no toggle row is added.
        val shown = if (expanded || goods.size <= FOLDED_GOODS) goods.size else FOLDED_GOODS
        // A Disney ticket order (style 5, sub type 75, as the order list reads it) shows its tickets in the Disney rows.
        val tickets = order.styleType == 5 && order.orderSubType == 75
        goods.take(shown).forEach {
            adapter.addItem(if (tickets) DisneyItem().apply { this.order = it }
                else OrderGoodsItem.create(expanded, it.goodsMainType, it.goodsViceType, it, it.buyQuantity))
        }
        if (goods.size > FOLDED_GOODS) {
            adapter.addItem(if (expanded) PullUpItem.create(goods.size - FOLDED_GOODS)
                else PulldownItem.FACTORY.create(goods.size - FOLDED_GOODS))
        }
        // Bill row kinds: 0 is the goods amount, always shown; 1 is freight with the delivery
        // note; 3 is the discount; 4 is the coupon. Kinds 1, 3 and 4 appear only when above zero.
        adapter.addItem(BillItem.create(0, order.goodsAmount.priceFormat(), null))
        if (order.freightFee > 0) adapter.addItem(BillItem.create(1, order.freightFee.priceFormat(), order.deliveryDesc))
        if (order.discountAmount > 0) adapter.addItem(BillItem.create(3, order.discountAmount.priceFormat(), null))
        if (order.couponAmount > 0) adapter.addItem(BillItem.create(4, order.couponAmount.priceFormat(), null))
        adapter.addItem(ActualPayItem.create(order.paymentAmount.priceFormat()))
        adapter.addItem(OrderNumberHeaderItem.FACTORY.create(order.orderNo.orEmpty()))
        adapter.addItem(CommonItem.create(CodeUtil.getStringFromResource(R.string.order_time),
            formatTime(order.createTime, "yyyy.MM.dd HH:mm:ss"), false))
        // The listener is set again on each show(), so it always cancels the order last shown.
        findViewById<View>(R.id.order_detail_cancel_tv).apply {
            visibility = if (order.canApplyCancel) View.VISIBLE else View.GONE
            setOnClickListener { cancel(order.orderNo.orEmpty()) }
        }
    }

    /** Asks the reason, then cancels the order on the server and shows it again; the opener hears of it. */
    private fun cancel(orderNo: String) {
        OrderCancelDialog(orderNo).apply {
            itemSelectedCallback = { reason ->
                this@OrderDetailActivity.viewModel.cancelOrder(orderNo, reason.reason, reason.id).observe(this@OrderDetailActivity, Observer { cancelled ->
                    if (cancelled) {
                        // The result is set before reloading, so an opener that started this
                        // screen for a result gets RESULT_OK whenever it finishes.
                        setResult(Activity.RESULT_OK)
                        load()
                    }
                })
            }
        }.show(supportFragmentManager, OrderCancelDialog::class.java.simpleName)
    }

    /** The pull-down row at [position] was tapped: all the goods show. */
    fun pulldown(position: Int) {
        // The tapped position is not used, because show() rebuilds every row.
        expanded = true
        order?.let { show(it) }
    }

    /** The pull-up row at [position] was tapped: the goods fold back to the first ones. */
    fun pullup(position: Int) {
        // The tapped position is not used here either: the list folds back to FOLDED_GOODS goods
        // plus the pull-down row.
        expanded = false
        order?.let { show(it) }
    }

    companion object {
        /**
         * Intent extra key for the order number read by load().
         */
        const val ORDER_NO = "ORDER_GO_ORDERNO"
        /**
         * Number of goods rows shown while folded.
         */
        private const val FOLDED_GOODS = 3

        /**
         * Plain start, so the caller gets no result back.
         */
        fun start(context: Context, orderNo: String) {
            context.startActivity(Intent(context, OrderDetailActivity::class.java).putExtra(ORDER_NO, orderNo))
        }

        /** Opens the detail of an order that may still be cancelled there, so that the opener hears of it on return. */
        fun reportCancelOrder(context: Context, orderNo: String) {
            val intent = Intent(context, OrderDetailActivity::class.java).putExtra(ORDER_NO, orderNo)
            // Request code 1 lets an Activity caller receive RESULT_OK after a cancel. Any other
            // Context starts the screen in a new task and gets no result.
            if (context is Activity) context.startActivityForResult(intent, 1)
            else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private class StaggeredItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            when (parent.getChildViewHolder(view).itemViewType) {
                100 -> {
                    outRect.top = 0
                    outRect.left = 0
                    outRect.right = 0
                    outRect.bottom = 0
                }
                1 -> {
                    outRect.apply {
                        if ((view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex == 0) {
                            left = DisplayUtil.dpToPx(12)
                            right = DisplayUtil.dpToPx(4)
                        } else {
                            left = DisplayUtil.dpToPx(4)
                            right = DisplayUtil.dpToPx(12)
                        }
                        bottom = DisplayUtil.dpToPx(9)
                    }
                }
            }
        }
    }

    /**
     * A single stateless function object used as the pageState error handler.
     */
    private object ShowErrorTipsAction : (PageState.Error) -> Unit {
        override fun invoke(error: PageState.Error) {
            error.message?.let {
                // An empty message is skipped, so no blank toast appears.
                if (it.isEmpty()) return@let
                TipsToast.showTips(it)
            }
        }
    }
}
