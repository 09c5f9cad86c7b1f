/*
 * Holds a title, a content string and a highlight flag as a generic detail row, and it can only be
 * built through create because the constructor is private.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class CommonItem private constructor(
    val title: String,
    val content: String,
    val highlight: Boolean
) : RecyclerItem() {

    companion object {
        /**
         * The name argument is stored as title.
         */
        fun create(name: String, content: String, highlight: Boolean) =
            CommonItem(name, content, highlight)
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.vh_order_detail_common_item

}
