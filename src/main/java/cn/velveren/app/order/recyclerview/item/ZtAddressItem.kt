/*
 * Wraps one non-null LogisticsVO in a row using vh_order_detail_zt_addr; Factory.create has a
 * block body but does nothing except return a new instance.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.LogisticsVO
import cn.velveren.app.order.recyclerview.RecyclerItem

class ZtAddressItem(val logisticsVO: LogisticsVO) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.vh_order_detail_zt_addr
    override fun getItemKey(): Long = 0

    companion object Factory {
        fun create(logisticsVO: LogisticsVO): ZtAddressItem {
            return ZtAddressItem(logisticsVO)
        }
    }
}
