/*
 * Row without fields that only supplies the vh_order_detail_confirm layout; its companion is
 * empty, so callers use the constructor.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class ConfirmItem : RecyclerItem() {

    companion object {
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.vh_order_detail_confirm

}
