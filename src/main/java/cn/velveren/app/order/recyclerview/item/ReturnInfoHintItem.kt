/*
 * Wraps one hint string for a row using order_vh_detail_return_info_hint; FACTORY.create passes it
 * on unchanged, and id and key are always 0.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class ReturnInfoHintItem(val str: String) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_detail_return_info_hint
    override fun getItemKey(): Long = 0

    companion object FACTORY {
        fun create(str: String) = ReturnInfoHintItem(str)
    }
}
