/*
 * Binds an order that holds several goods into a list row, showing the paid amount with a currency
 * prefix, a quantity total, a horizontal strip of goods pictures, and the invoice and order action
 * buttons. bind runs on each binding and builds a new layout manager and adapter for the strip
 * every time, so no adapter state carries over from one order to the next. Clicks leave the holder
 * two ways: a tap on any picture goes to the OrderNoListener set through setOrderNoListener, and a
 * button tap reported by OrderButtonStyler goes to itemClickAction with the tapped view id and the
 * bound item.
 */
package cn.velveren.app.order.front.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.order.holder.OrderViewHolder
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.order.model.OrderItemVO
import com.tencent.srmsdk.ext.moneyFormatWithSeparator
import com.tencent.srmsdk.utils.CodeUtil

class OrderGroupHolder(private val rootView: View) : OrderViewHolder<OrderItemBean>(rootView) {

    private var orderNoListener:OrderNoListener?=null

    var itemClickAction: ((Int, OrderItemBean) -> Unit)? = null

    override fun bind(item: OrderItemBean) {
        itemView.findViewById<TextView>(ViewIds.order_main_item_tv_more_price).text =
            CodeUtil.getStringFromResource(R.string.category_rmb_symbol) +
                    item.paymentAmount.moneyFormatWithSeparator()

        // The number shown comes from countItems over the goods list, not from the list size, so
        // extension records count alongside bought units.
        itemView.findViewById<TextView>(ViewIds.order_main_item_tv_more_quantity).text =
            String.format(CodeUtil.getStringFromResource(R.string.order_main_item_number),
                countItems(item.orderItemVOs))
        itemView.findViewById<RecyclerView>(ViewIds.order_main_item_rv_more)
            .layoutManager = object :
            LinearLayoutManager(itemView.context, HORIZONTAL, false) {
            override fun canScrollHorizontally() = false
        }
        var adapter = createAdapter()
        itemView.findViewById<RecyclerView>(ViewIds.order_main_item_rv_more)
            .adapter = adapter
        adapter.replaceItems(item.orderItemVOs)
        // Every picture tap reports the same order number, whichever position was tapped; when
        // orderNo is null the tap does nothing.
        adapter.onItemClickListener = { _, _ ->
            item.orderNo?.let {
                orderNoListener?.onOrderNoClick(it)
            }
        }

        OrderButtonStyler.bindInvoiceButton(
            itemView.context,
            itemView.findViewById<TextView>(ViewIds.order_main_item_tv_more_invoice),
            item.orderListButton,
            item.orderNo ?: "",
            item.orderStatusName ?: "",
            item.createTime,
            scene = 0,
            orderStatus = item.orderStatus
        )
        // When orderNo is null this block is skipped, and this bind leaves the three button views
        // untouched.
        item.orderNo?.let {
            val context = itemView.context
            OrderButtonStyler.updateOrderButtons(
                context,
                item.dataSource,
                item.orderStatus,
                it,
                item.orderType,
                item.styleType,
                item.isComment, item.hasAgainComment,
                item.orderItemVOs, item.createTime, item.storeId.toLong(),
                item.paymentVO?.payWay ?: 0,
                itemView.findViewById(ViewIds.order_main_item_tv_more_state),
                itemView.findViewById(ViewIds.order_main_item_tv_more_evaluate),
                itemView.findViewById(ViewIds.order_main_item_tv_more_later_state)
            ) { viewId ->
                itemClickAction?.invoke(viewId, item)
            }
        }
    }

    /**
     * Adds each entry's buyQuantity and the size of its warrantyExtensionList. For example,
     * quantities 2 and 1, where the first entry has one extension, give 2 + 1 + 1 = 4. An empty
     * list gives 0.
     */
    private fun countItems(orders: List<OrderItemVO>): Int {
        var itemCount = 0
        orders.forEach {
            itemCount += it.buyQuantity
            itemCount += it.warrantyExtensionList.size
        }
        return itemCount
    }

    /**
     * Builds an adapter over an empty list that bind fills through replaceItems, with one
     * order_main_item_image cell per goods entry; the bind listener also skips goods whose
     * goodsPictureUrl is null.
     */
    fun createAdapter(): BaseRecyclerAdapter<OrderItemVO> {
        return BaseRecyclerAdapter(
            R.layout.order_main_item_image,
            mutableListOf()
        ) {
            // only the first three goods get their picture loaded
            setOnBindViewHolderListener { holder, position ->
                if (position < 3) {
                    getItem(position).goodsPictureUrl?.let {
                        holder.containerView?.findViewById<AsyncImageView>(ViewIds.order_main_item_iv_image)!!.setUrl(it)
                    }
                }
            }
        }
    }

    fun setOrderNoListener(listener: OrderNoListener?) {
        orderNoListener = listener
    }

    interface OrderNoListener{
        fun onOrderNoClick(orderNo:String)
    }
}
