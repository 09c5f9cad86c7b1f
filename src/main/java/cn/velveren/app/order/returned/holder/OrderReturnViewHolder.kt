/*
 * Binds one card of the return list from an OrderReturnListBean, in one of two modes chosen by
 * isOrderStatus: an after-sale record, shown with rightsNo, an apply-time label and a status
 * driven by rightsStatus, or an order that can still be returned, shown with orderNo and an apply
 * button styled by applyReturnStatus and orderSubType. Holders are reused across rows, so bind
 * sets visibility, text and colour on the shared views again in each branch. Bind then builds a
 * fresh horizontal thumbnail list for the goods. Taps on any thumbnail are passed to the listener
 * given through setListener, with the whole card view.
 */
package cn.velveren.app.order.returned.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.order.holder.OrderViewHolder
import cn.velveren.app.order.model.OrderReturnListBean
import cn.velveren.app.order.model.OrderReturnListItemBean
import cn.velveren.app.utils.formatTime
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil

class OrderReturnViewHolder(private val rootView: View) : OrderViewHolder<OrderReturnListBean>(
    rootView
) {

    /**
     * Stays null until setListener is called, and while it is null thumbnail taps do nothing.
     */
    private var listener: ItemClickListener? = null

    override fun bind(item: OrderReturnListBean) {
        // True selects the after-sale layout: the label and number come from rightsNo, and the
        // status and button follow rightsStatus.
        val showFlowNo = item.isOrderStatus
        val afterSale = if (showFlowNo) {
            CodeUtil.getStringFromResource(R.string.order_returned_goods_item_order_after_sale_name)
        } else {
            CodeUtil.getStringFromResource(R.string.order_returned_goods_item_order_no_name)
        }
        val orderNoValue = if (showFlowNo) item.rightsNo else item.orderNo
        itemView.findViewById<TextView>(ResourceIds.ViewIds.orderNoLabel).text = afterSale
        itemView.findViewById<TextView>(ResourceIds.ViewIds.orderNoValue).text = orderNoValue
        // The count is the sum of buyQuantity over all goods, so lines with quantities 2 and 3
        // fill the format string with 5.
        itemView.findViewById<TextView>(ResourceIds.ViewIds.goodsCount).text =
            CodeUtil.getStringFromResource(R.string.order_main_item_number)
                .format(item.goodsList.sumBy { it.buyQuantity })
        itemView.findViewById<TextView>(ResourceIds.ViewIds.paymentAmount).text =
            item.paymentAmount.priceFormat()
        itemView.findViewById<TextView>(ResourceIds.ViewIds.createTime).text =
            item.createTime.formatTime("yyyy-MM-dd HH:mm:ss")
        if (showFlowNo) {
            itemView.findViewById<TextView>(ResourceIds.ViewIds.timeLabel).text =
                CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_apply_time)
            // Only the first matching case applies, so rightsStatus 10 shows the
            // cancel-application text even when hasLogisticsButton is true. If neither case
            // matches, the button is hidden.
            when {
                item.rightsStatus == 10 -> {
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton).text =
                        CodeUtil.getStringFromResource(R.string.order_detail_return_cancel_application)
                }
                item.hasLogisticsButton -> {
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton).text =
                        CodeUtil.getStringFromResource(R.string.
                            order_detail_return_logistics_not_info)
                }
                else ->
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton).visibility = View.GONE
            }
            itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus).visibility = View.VISIBLE
            // rightsStatus 50 is checked before orderStatus 60, and both use the grey colour.
            // Every other case shows the server-supplied orderStatusName in the dark colour.
            when {
                item.rightsStatus == 50 -> {
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus).text =
                        CodeUtil.getStringFromResource(R.string.after_sale_state_completed)
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus)
                        .setTextColor(CodeUtil.getColorFromResource(R.color.color_898E92))
                }
                item.orderStatus == 60 -> {
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus).text =
                        CodeUtil.getStringFromResource(R.string.after_sale_state_failure)
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus)
                        .setTextColor(CodeUtil.getColorFromResource(R.color.color_898E92))
                }
                else -> {
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus).text =
                        item.orderStatusName
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus)
                        .setTextColor(CodeUtil.getColorFromResource(R.color.color_222427))
                }
            }
        } else {
            // Holders are recycled, so actionButton visibility is set here as well as the text.
            itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton)
                .text = CodeUtil.getStringFromResource(R.string.order_returned_apply_return_change)
            itemView.findViewById<TextView>(ResourceIds.ViewIds.timeLabel).text = CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_below_time)
            // Only applyReturnStatus 0 shows the status text. The button style then depends on
            // orderSubType: the listed subtypes get the grey unselected shape, and all other
            // subtypes get the blue selected one.
            if (item.applyReturnStatus == 0) {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus).text =
                    CodeUtil.getStringFromResource(R.string.order_return_aoply_state)
                when (item.orderSubType) {
                    20, 21, 40, 45, 50, 55, 60 -> {
                        itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton)
                            .setTextColor(CodeUtil.getColorFromResource(R.color.color_acb1b6))
                        itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton)
                            .setBackgroundResource(R.drawable.order_returned_goods_shape_blue_square_unselected)
                    }
                    else -> {
                        itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton)
                            .setTextColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                        itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton)
                            .setBackgroundResource(R.drawable.order_main_shape_blue_square_selected)
                    }
                }
            } else {
                // Any non-zero applyReturnStatus hides the status and greys the button, whatever
                // the orderSubType is.
                itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus).visibility = View.GONE
                itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.color_acb1b6))
                itemView.findViewById<TextView>(ResourceIds.ViewIds.actionButton)
                    .setBackgroundResource(R.drawable.order_returned_goods_shape_blue_square_unselected)
            }
            // The colour is set even when the status view was just hidden, so a recycled holder
            // shows the right colour once it becomes visible again.
            if (item.orderStatus == 5) {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.discount_coupon_can_not_use))
            } else {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.orderStatus)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.color_222427))
            }
        }
        // A new layout manager is made on every bind. It turns off horizontal scrolling, so the
        // thumbnails stay fixed in one row.
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.goodsList).layoutManager = object : LinearLayoutManager(
            itemView.context, RecyclerView.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean = false
        }

        // Each bind makes a new adapter with an empty list and replaces the one from the previous
        // bind. It gets its items only at the replaceItems call below.
        val adapter = createGoodsAdapter()
        // The clicked thumbnail view and its position are ignored. The listener gets the whole
        // card, and only when orderNo is non-null.
        adapter.onItemClickListener = { v, _ ->
            if (item.orderNo != null) {
                listener?.onItemClick(itemView)
            }
        }
        itemView.findViewById<RecyclerView>(
            ResourceIds.ViewIds.goodsList
        ).adapter = adapter
        adapter.replaceItems(item.goodsList)
    }

    /**
     * Inflates order_main_item_image for each goods entry and loads goodsPictureUrl into its
     * goodsImage. Entries with a null URL get no setUrl call.
     */
    fun createGoodsAdapter(): BaseRecyclerAdapter<OrderReturnListItemBean> {
        return BaseRecyclerAdapter(
            R.layout.order_main_item_image,
            arrayListOf()
        ) {
            setOnBindViewHolderListener { holder, position ->
                if (position < 3) {
                    getItem(position).goodsPictureUrl?.let { url ->
                        holder.containerView?.findViewById<AsyncImageView>(
                            ResourceIds.ViewIds.goodsImage
                        )
                            ?.setUrl(url)
                    }
                }
            }
        }
    }

    /**
     * Passing null stops the callbacks. The value is read when a thumbnail is tapped, not when
     * bind runs.
     */
    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /**
     * 条目点击事件接口
     */
    interface ItemClickListener {
        /**
         * Receives the card's itemView, not the individual thumbnail that was tapped.
         */
        fun onItemClick(view: View)
    }
}
