/*
 * Shows store orders through HeaderFooterAdapter, with every row using the same layout and an
 * OrderItemHolder. Each bind sets the data-binding orderItem, calls the holder's bind, passes the
 * current delete callback, and installs tap handlers. Both tap paths send the order number to
 * clickListener, which is read at tap time, while the delete callback is handed over at bind time.
 */
package cn.velveren.app.order.front.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.AbstractOrderMainStoreItemBinding
import cn.velveren.app.order.front.holder.OrderItemHolder
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.view.adapter.ObservableArrayList
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import com.qmuiteam.qmui.kotlin.onClick

class OrderStoreAdapter(private val mAdapterData: ObservableArrayList<OrderItemBean>) : HeaderFooterAdapter() {

    override fun createContentViewHolder(viewGroup: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {

        val itemBinding = DataBindingUtil.bind<AbstractOrderMainStoreItemBinding>(LayoutInflater.from(viewGroup?.context)
            .inflate(R.layout.order_main_store_item, viewGroup, false))

        return OrderItemHolder(itemBinding!!.root)

    }


    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // holder must not be null here, because the !! throws before any binding takes place.
        val binding: AbstractOrderMainStoreItemBinding? = DataBindingUtil.getBinding(holder?.itemView!!)
        binding?.orderItem = mAdapterData[position]
        when (holder) {
            is OrderItemHolder -> {
                holder.bind(mAdapterData[position])
                // The callback in place at bind time goes to the holder, so setOrderDeleteListener
                // must be called before rows are bound.
                holder.setDeleteListener(orderItemCallback)
                holder.setListener(object : OrderItemHolder.ClickListener {
                    override fun onItemClick(orderNo: String) {
                        // The handler keeps the bind-time position and reads the list when tapped,
                        // so it reports whichever order sits at that index then; a null orderNo
                        // sends nothing.
                        mAdapterData[position].orderNo?.let { clickListener?.onOrderNoClick(it) }
                    }
                })
                // A tap on the whole row behaves the same as the holder's own item click.
                holder.itemView.onClick {

                    mAdapterData[position].orderNo?.let { clickListener?.onOrderNoClick(it) }

                }


            }
        }
    }

    override fun getContentCount(): Int = mAdapterData.size

    /**
     * Each position gets its own view type, but createContentViewHolder ignores viewType, so all
     * rows still get the same layout and holder type.
     */
    override fun getContentViewType(position: Int): Int = position

    override fun getHeaderViewType(): Int = -1

    override fun getFooterViewType(): Int = -1


    /**
     * null until setOnStoreOrderClickListener is called; taps before then report nothing.
     */
    private var clickListener: OnStoreOrderClickListener? = null
    private var orderItemCallback: OrderItemHolder.DeleteListener? = null

    fun setOrderDeleteListener(callback: OrderItemHolder.DeleteListener?) {
        orderItemCallback = callback
    }

    fun setOnStoreOrderClickListener(listener: OnStoreOrderClickListener?) {
        clickListener = listener
    }


    interface OnStoreOrderClickListener {
        fun onOrderNoClick(id: String)
    }


}
