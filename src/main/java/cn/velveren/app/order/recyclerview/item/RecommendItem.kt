/*
 * Stateless row that only names the vh_order_detail_recommend layout; Factory.create returns a new
 * instance on each call, all with id and key 0.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class RecommendItem : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.vh_order_detail_recommend
    override fun getItemKey(): Long = 0

    companion object Factory {
        fun create() = RecommendItem()
    }
}
