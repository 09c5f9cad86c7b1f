/*
 * Carries one LogisticsLogVOS entry and its position into a row using order_vh_logistics, built
 * through Factory.create, with id and key both fixed at 0.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.LogisticsLogVOS
import cn.velveren.app.order.recyclerview.RecyclerItem

/**
 * logisticsLog is public for reading, while position stays private to this item.
 */
class LogisticsLogItem(private val position: Int, val logisticsLog: LogisticsLogVOS) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_logistics
    override fun getItemKey(): Long = 0

    companion object Factory {
        fun create(position: Int, logisticsLogVOS: LogisticsLogVOS) = LogisticsLogItem(position, logisticsLogVOS)
    }
}
