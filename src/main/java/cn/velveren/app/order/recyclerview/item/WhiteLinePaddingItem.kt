/*
 * Spacer row with no data for order_vh_white_line_padding; create returns a new instance on each
 * call, and every instance has id and key 0.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class WhiteLinePaddingItem : RecyclerItem() {

    companion object {
        fun create() =
            WhiteLinePaddingItem()
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_white_line_padding

}
