/*
 * Describes one progress step with a completed flag, status, description, date and an Int step,
 * drawn by order_vh_progress.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class ProgressItem(
    val completed: Boolean,
    val status: String,
    val desc: String,
    val date: String,
    val step: Int
) : RecyclerItem() {

    companion object {
        /**
         * Step is stored as given, and this class neither checks its range nor orders items by it.
         */
        fun create(completed: Boolean, status: String, desc: String, date: String, step: Int) =
            ProgressItem(completed, status, desc, date, step)
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_progress

}
