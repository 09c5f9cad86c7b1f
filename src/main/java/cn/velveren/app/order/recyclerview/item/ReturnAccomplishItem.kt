/*
 * Stateless row that only supplies the order_vh_detail_return_accomplish_info layout, with id and
 * key fixed at 0 and an empty companion object.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class ReturnAccomplishItem : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_detail_return_accomplish_info
    override fun getItemKey(): Long = 0

    companion object Factory
}
