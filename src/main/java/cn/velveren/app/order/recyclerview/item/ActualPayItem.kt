/*
 * Holds one price string as a list row drawn by vh_order_detail_actpay; create just forwards to
 * the public constructor.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class ActualPayItem(
    val price: String
) : RecyclerItem() {

    companion object {
        fun create(price: String) =
            ActualPayItem(price)
    }

    /**
     * Every instance returns 0, so the id cannot tell two rows apart.
     */
    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.vh_order_detail_actpay

}
