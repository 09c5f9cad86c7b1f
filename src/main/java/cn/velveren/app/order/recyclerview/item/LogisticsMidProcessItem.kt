/*
 * Row model for the order_vh_logistics_mid_process layout, holding a nullable logistics log that
 * starts as null and can be assigned only from inside this class.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.LogisticsLogVOS
import cn.velveren.app.order.recyclerview.RecyclerItem

class LogisticsMidProcessItem : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_logistics_mid_process
    override fun getItemKey(): Long = 0
    var logisticsLog: LogisticsLogVOS? = null
        private set

    companion object Factory
}
