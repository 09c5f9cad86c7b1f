/*
 * Holds a received flag, a logistics number, a company name and a list of LogisticsLogVOS entries
 * as a goods-receipt row, and only create can build it because the constructor is private.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.LogisticsLogVOS
import cn.velveren.app.order.recyclerview.RecyclerItem

class GoodsReceiveItem private constructor(
    val received: Boolean,
    val logisticsNo: String,
    val logisticsCompanyName: String,
    val logs: ArrayList<LogisticsLogVOS>
) : RecyclerItem() {

    companion object {
        /**
         * The list is stored by reference, so later changes the caller makes to it also show up in
         * this item.
         */
        fun create(
            received: Boolean,
            logisticsNo: String,
            logisticsCompanyName: String,
            logisticslogvos: ArrayList<LogisticsLogVOS>
        ) = GoodsReceiveItem(received, logisticsNo, logisticsCompanyName, logisticslogvos)
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_detail_goods_receive

}
