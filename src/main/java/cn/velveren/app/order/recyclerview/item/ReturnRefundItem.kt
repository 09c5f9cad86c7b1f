/*
 * Carries an optional OrderReturnLogisticsVO into a row built from
 * order_vh_detail_return_for_refund; a null value is accepted and stored as it is.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.OrderReturnLogisticsVO
import cn.velveren.app.order.recyclerview.RecyclerItem

class ReturnRefundItem(val logisticsVO: OrderReturnLogisticsVO?) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_detail_return_for_refund
    override fun getItemKey(): Long = 0

    companion object FACTORY {
        fun create(logisticsVO: OrderReturnLogisticsVO?) = ReturnRefundItem(logisticsVO)
    }
}
