/*
 * Bundles an expected arrival time, a logistics number, a carrier name and a list of logistics log
 * entries into a row inflated from order_vh_detail_recept.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.LogisticsLogVOS
import cn.velveren.app.order.recyclerview.RecyclerItem

class ReceiptItem(val expectArrivalTime: String
                  , val logisticsNo: String,
                  val logisticsCompanyName: String,
                  val logisticslogvos: ArrayList<LogisticsLogVOS>) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_detail_recept
    override fun getItemKey(): Long = 0

    companion object Factory {
        /**
         * Passes its four arguments through in the same order; the list is kept by reference, not
         * copied, so later changes to it show up in this item.
         */
        fun create(expectArrivalTime: String,
                   logisticsNo: String,
                   logisticsCompanyName: String,
                   logisticslogvos: ArrayList<LogisticsLogVOS>) = ReceiptItem(
                expectArrivalTime, logisticsNo, logisticsCompanyName, logisticslogvos
        )
    }
}
