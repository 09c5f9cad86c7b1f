/*
 * Stateless row that only supplies the vh_line_padding layout; FACTORY.create returns a new
 * instance on each call, always with id and key 0.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class LinePaddingItem : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.vh_line_padding
    override fun getItemKey(): Long = 0

    companion object FACTORY {
        fun create() = LinePaddingItem()
    }
}
