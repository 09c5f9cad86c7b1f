/*
 * Pairs a cancel reason with a cancellable flag as one row drawn by vh_order_cancel_reason, and
 * both values are fixed once built.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class CancelReasonItem(
    val reason: String,
    val cancellable: Boolean
) : RecyclerItem() {

    companion object {
        /**
         * Same result as calling the public constructor directly.
         */
        fun create(reason: String, cancellable: Boolean) =
            CancelReasonItem(reason, cancellable)
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.vh_order_cancel_reason

}
