/*
 * Renders the order list through HeaderFooterAdapter, picking one of three layouts per order.
 * Orders with styleType 5 and orderSubType 75 get their own layout, orders with exactly one item
 * get the single layout, and all others get the multi-item layout. Click and operation callbacks
 * are copied into holders only when those holders are created, while listener is read at tap time.
 * Binding sets the data-binding orderItem, calls the holder's bind, and wires taps to report the
 * order number and status.
 */
package cn.velveren.app.order.front.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.OrderItemBinding
import cn.velveren.app.databinding.OrderMainItemMoreBinding
import cn.velveren.app.databinding.OrderItemOneBinding
import cn.velveren.app.order.front.holder.OrderGroupHolder
import cn.velveren.app.order.front.holder.OrderItemViewHolder
import cn.velveren.app.order.front.holder.SingleOrderItemHolder
import cn.velveren.app.order.model.DisneyOperationType
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import com.qmuiteam.qmui.kotlin.onClick

class OrderListAdapter(private val mAdapterData: List<OrderItemBean>) : HeaderFooterAdapter() {
    /**
     * Receives position and order; copied into OrderItemViewHolder and OrderGroupHolder at
     * creation, so it must be set before the list first creates holders.
     */
    var onItemClickListener: ((Int, OrderItemBean) -> Unit)? = null
    /**
     * Copied only into SingleOrderItemHolder at creation, under the same timing rule as
     * onItemClickListener.
     */
    var onOperationListener: ((OrderItemBean, DisneyOperationType) -> Unit)? = null

    override fun createContentViewHolder(viewGroup: ViewGroup?, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ITEM_TYPE_ORDER_SINGLE -> {
                // The inflated layout must be a data-binding layout; otherwise bind returns null
                // and the !! below throws.
                val itemBinding = DataBindingUtil.bind<OrderItemOneBinding>(LayoutInflater.from(viewGroup?.context)
                    .inflate(R.layout.order_main_item_one, viewGroup, false))
                val holder = OrderItemViewHolder(itemBinding!!.root)
                holder.clickListener = onItemClickListener
                holder
            }
            ITEM_TYPE_ORDER_DISNEY -> {
                val groupItemBinding = DataBindingUtil.bind<OrderItemBinding>(LayoutInflater.from(viewGroup?.context)
                    .inflate(R.layout.item_order_list_disney, viewGroup, false))
                val holder = SingleOrderItemHolder(groupItemBinding!!.root)
                holder.itemAction = onOperationListener
                holder
            }
            else -> {
                // any other view type shows the multi-item layout
                val groupItemBinding = DataBindingUtil.bind<OrderMainItemMoreBinding>(LayoutInflater.from(viewGroup?.context)
                    .inflate(R.layout.order_main_item_more, viewGroup, false))
                val holder = OrderGroupHolder(groupItemBinding!!.root)
                holder.itemClickAction = onItemClickListener
                holder
            }
        }


    /**
     * item is captured once here, so every tap handler set during this bind reports the order that
     * was bound at this position.
     */
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = mAdapterData[position]
        if (holder is SingleOrderItemHolder) {
            val viewModel = DataBindingUtil.getBinding<OrderItemBinding>(holder.itemView)
            viewModel?.orderItem = mAdapterData[position]
            holder.bind(item)
        } else if (holder is OrderItemViewHolder) {
            val viewModel = DataBindingUtil.getBinding<OrderItemOneBinding>(holder.itemView)
            viewModel?.orderItem = mAdapterData[position]
            holder.bind(item)
        } else if (holder is OrderGroupHolder) {
            val viewModel = DataBindingUtil.getBinding<OrderMainItemMoreBinding>(holder.itemView)
            viewModel?.orderItem = mAdapterData[position]
            holder.bind(item)
            // The orderNo passed by the holder is ignored; the order number tap reports the bound
            // item's orderNo and status, the same as a tap on the whole row.
            holder.setOrderNoListener(object : OrderGroupHolder.OrderNoListener {
                override fun onOrderNoClick(orderNo: String) {
                    item.orderNo?.let { listener?.onOrderAction(it, item.orderStatus) }
                }
            })
        }
        // Set for every holder type; an order with a null orderNo makes the tap do nothing.
        holder?.itemView?.onClick {
            item.orderNo?.let { listener?.onOrderAction(it, item.orderStatus) }
        }
    }

    override fun getContentCount(): Int = mAdapterData.size

    /**
     * styleType 5 alone is not enough; for example styleType 5 with orderSubType 10 falls through
     * to the item-count check.
     */
    override fun getContentViewType(position: Int): Int {
        if (mAdapterData[position].styleType == 5) {
            if (mAdapterData[position].orderSubType == 75) {
                return ITEM_TYPE_ORDER_DISNEY
            }
        }
        // A null orderItemVOs gives null, which is not 1, so such an order uses the multi-item
        // layout, as do orders with zero items.
        return if (mAdapterData[position].orderItemVOs?.size == 1) ITEM_TYPE_ORDER_SINGLE else ITEM_TYPE_ORDER_MULTI
    }

    /**
     * Read when a tap happens, so it can be set or replaced after rows are bound.
     */
    var listener: OnOrderActionListener? = null

    interface OnOrderActionListener {
        fun onOrderAction(id: String, orderStatus: Int)
    }

    /**
     * Both header and footer report -1 as their view type.
     */
    override fun getHeaderViewType(): Int = -1

    override fun getFooterViewType(): Int = -1

    companion object {
        /**
         * The three content view types use distinct values, so createContentViewHolder can tell
         * them apart.
         */
        private const val ITEM_TYPE_ORDER_SINGLE = 1000
        private const val ITEM_TYPE_ORDER_MULTI = 2000
        private const val ITEM_TYPE_ORDER_DISNEY = 3000
    }
}
