/*
 * Holds an optional list of rights progress entries for the order_vh_detail_return_schedule row.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.RightsProgressVO
import cn.velveren.app.order.recyclerview.RecyclerItem

/**
 * The null default lets the constructor be called with no argument, while FACTORY.create always
 * passes its argument, which may also be null.
 */
class ReturnScheduleItem(val progressList: List<RightsProgressVO>? = null) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_detail_return_schedule
    override fun getItemKey(): Long = 0

    companion object FACTORY {
        fun create(progressList: List<RightsProgressVO>?) = ReturnScheduleItem(progressList)
    }
}
