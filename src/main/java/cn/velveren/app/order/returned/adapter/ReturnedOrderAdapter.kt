/*
 * Fills the content area of a HeaderFooterAdapter with return orders from a caller-owned list,
 * bound through data binding and an OrderReturnViewHolder. Row taps and taps on the action button
 * go to itemClickListener and itemActionListener along with the row's bean. markReturned finds a
 * row by order and rights number, rewrites its status fields in place and refreshes only that row.
 */
package cn.velveren.app.order.returned.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.databinding.AbstractReturnedGoodsBinding
import cn.velveren.app.order.model.OrderReturnListBean
import cn.velveren.app.order.returned.holder.OrderReturnViewHolder
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import cn.velveren.app.widget.setSingleClickListener

class ReturnedOrderAdapter(private val mAdapterData: MutableList<OrderReturnListBean>) : HeaderFooterAdapter() {

    internal var itemClickListener: ((View, OrderReturnListBean) -> Unit)? = null

    internal var itemActionListener: ((View, OrderReturnListBean) -> Unit)? = null

    override fun getHeaderViewType(): Int = -1

    override fun getFooterViewType(): Int = -1

    /**
     * Each content row gets its own view type equal to its position; createContentViewHolder
     * ignores the type and inflates the same layout for all.
     */
    override fun getContentViewType(position: Int): Int {
        return position
    }

    override fun createContentViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.order_returned_goods_item, parent, false)
        // The binding made here is fetched again from the item view in bindContentViewHolder; the
        // !! requires the layout to be a data-binding layout.
        val binding = DataBindingUtil.bind<AbstractReturnedGoodsBinding>(itemView)
        return OrderReturnViewHolder(binding?.root!!)
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val binding = DataBindingUtil.getBinding<AbstractReturnedGoodsBinding>(holder?.itemView!!)
        binding?.orderReturn = mAdapterData[position]
        val view = holder.itemView

        // Both the holder's listener and the row's click listener report to itemClickListener, but
        // the holder path passes the row view instead of the clicked view.
        if (holder is OrderReturnViewHolder) {
            holder.bind(mAdapterData[position])
            holder.setListener(object : OrderReturnViewHolder.ItemClickListener {
                override fun onItemClick(v: View) {
                    itemClickListener?.invoke(view, mAdapterData[position])
                }
            })
        }

        view.setSingleClickListener {
            itemClickListener?.invoke(it, mAdapterData[position])
        }
        view.findViewById<TextView>(ResourceIds.ViewIds.actionButton).setSingleClickListener {
            itemActionListener?.invoke(it, mAdapterData[position])
        }
    }

    override fun getContentCount(): Int = mAdapterData.size

    //退货中，退款中->已退完
    fun markReturned(item: OrderReturnListBean) {
        var index = -1
        // The loop does not stop early, so with duplicate keys the last match wins; with no match
        // index stays -1 and nothing changes.
        mAdapterData.forEachIndexed { i, it ->
            if (item.orderNo == it.orderNo && item.rightsNo == it.rightsNo) {
                index = i
            }
        }
        // The bean is changed in place as the server's list gives it: 60 is the status this method
        // gives to the 已退完 state in the comment above (the row's orderStatus mirrors it), and
        // nothing goes back any more.
        if (index < 0) return
        mAdapterData[index].rightsStatus = 60
        mAdapterData[index].orderStatus = 60
        mAdapterData[index].hasLogisticsButton = false
        notifyContentRangeChanged(index, 1)
    }
}
