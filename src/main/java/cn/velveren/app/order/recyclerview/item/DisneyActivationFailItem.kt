/*
 * Row that keeps an index and a refreshCall callback for item_order_detail_disney_activation_fail;
 * this class only stores the callback and never invokes it.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class DisneyActivationFailItem(
    val index: Int,
    val refreshCall: () -> Unit,
) : RecyclerItem() {

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.item_order_detail_disney_activation_fail
}
