/*
 * Single-choice list of cancel reasons. Tapping a row clears isSelect on every reason and then
 * sets the tapped one to the opposite of its checkbox. It then tells the listener and redraws all
 * rows. At most one reason is selected after a tap, and tapping the checked reason leaves none
 * selected. replaceItems swaps the whole list in place.
 */
package cn.velveren.app.order.front.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.OrderCancelItemBinding
import cn.velveren.app.order.front.holder.OrderCancelItemViewHolder
import cn.velveren.app.order.model.OrderCancelItemBean
import com.tencent.srmsdk.ext.click

/**
 *  取消原因列表
 */
class CancelReasonAdapter(
    private val context: Context,
    val mDatas: MutableList<OrderCancelItemBean>
) : RecyclerView.Adapter<OrderCancelItemViewHolder>() {
    private var selectedListener: OnReasonSelectedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderCancelItemViewHolder {
        val itemBind = DataBindingUtil.bind<OrderCancelItemBinding>(
            LayoutInflater.from(context).inflate(
                R.layout.order_dialog_item_cancel_reason, parent, false
            )
        )
        return OrderCancelItemViewHolder(itemBind!!.root)
    }

    override fun onBindViewHolder(viewHolder: OrderCancelItemViewHolder, position: Int) {
        val itemBind = DataBindingUtil.getBinding<OrderCancelItemBinding>(viewHolder.itemView)
        itemBind?.item = this.mDatas[position]
        viewHolder.bind(this.mDatas[position])
        // Every flag is cleared before the tapped one is set, so the single-selection rule holds
        // however many were set before.
        itemBind?.reasonLayout?.click {
            mDatas.forEach {
                it.isSelect = false
            }
            mDatas[position].isSelect = itemBind.checkBox.isChecked.not()
            selectedListener?.onSelected()
            // A full refresh is needed because the tap can change any row's checkbox.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Clears the list the adapter was built with instead of replacing it; null leaves the list
     * empty.
     */
    fun replaceItems(newItems: List<OrderCancelItemBean>?) {
        mDatas.clear()
        if (newItems != null) {
            mDatas.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    fun setOnReasonSelectedListener(listener: OnReasonSelectedListener?) {
        selectedListener = listener
    }

    /**
     * RecyclerView uses these ids only when stable ids are enabled.
     */
    override fun getItemId(position: Int): Long {
        return mDatas[position].id.toLong()
    }

    interface OnReasonSelectedListener {
        fun onSelected()
    }
}
