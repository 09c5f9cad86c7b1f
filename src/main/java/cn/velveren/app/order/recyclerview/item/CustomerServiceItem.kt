/*
 * Wraps an order number and a list of product URLs as a list row inflated from
 * vh_order_detail_kefu; the id and key are 0 for every instance.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class CustomerServiceItem(private val orderNo: String, private val productUrls: List<String>) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.vh_order_detail_kefu
    override fun getItemKey(): Long = 0

    companion object FACTORY {
        fun create(orderNo: String, productUrls: List<String>) = CustomerServiceItem(orderNo, productUrls)
    }
}
