/*
 * Holds a single code string as a row for item_order_detail_disney_appointment; it has no
 * companion, so callers use the constructor.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class DisneyAppointmentItem(
    val code: String,
) : RecyclerItem() {

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.item_order_detail_disney_appointment
}
