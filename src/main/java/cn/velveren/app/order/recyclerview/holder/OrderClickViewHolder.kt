/*
 * Makes the whole row clickable and forwards each click to callback, ignoring the bound data.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.DisneyRefundInstructionsItem

class OrderClickViewHolder(itemView: View) : BaseViewHolder<DisneyRefundInstructionsItem>(itemView) {

    /**
     * Read at click time, so it may be set after bind. While it is null, clicks do nothing.
     */
    var callback: (() -> Unit)? = null

    override fun bind(data: DisneyRefundInstructionsItem?) {
        itemView.setOnClickListener {
            onItemClick(it)
        }
    }

    private fun onItemClick(view: View) {
        callback?.invoke()
    }
}
