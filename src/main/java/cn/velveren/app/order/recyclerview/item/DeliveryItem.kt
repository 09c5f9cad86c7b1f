/*
 * Carries one delivery step as a row: status, description and date strings plus completed,
 * delivered and signed flags, drawn by vh_order_detail_delivery.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class DeliveryItem(
    val completed: Boolean,
    val status: String,
    val desc: String,
    val date: String,
    val delivered: Boolean,
    val signed: Boolean
) : RecyclerItem() {

    companion object {
        /**
         * Arguments are positional in constructor order, so swapping two of the Booleans, such as
         * delivered and signed, still compiles but stores the wrong flags.
         */
        fun create(
            completed: Boolean,
            status: String,
            desc: String,
            date: String,
            delivered: Boolean,
            signed: Boolean
        ) =
            DeliveryItem(completed, status, desc, date, delivered, signed)
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0


    override fun getItemViewId(): Int = R.layout.vh_order_detail_delivery

}
