/*
 * Row for order_vh_main_list_nothing with no data; its constructor is private and its companion is
 * empty, so only code inside this class can call it.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class NothingItem private constructor() : RecyclerItem() {

    companion object {
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_main_list_nothing

}
