/*
 * Wraps one non-null LogisticsVO for the vh_order_detail_zt_time row; it has the same field as
 * ZtAddressItem but names a different layout.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.LogisticsVO
import cn.velveren.app.order.recyclerview.RecyclerItem

class ZtTimeItem(val logisticsVO: LogisticsVO) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.vh_order_detail_zt_time
    override fun getItemKey(): Long = 0

    companion object Factory {
        fun create(logisticsVO: LogisticsVO) = ZtTimeItem(logisticsVO)
    }
}
