/*
 * Stands for a "more goods" row of the order-detail list through its layout alone: it holds no
 * data, and its item id and key are both 0.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class MoreGoodsItem private constructor() : RecyclerItem() {

    companion object {
        @JvmField val FACTORY = Factory()
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.vh_order_detail_more_goods

    class Factory internal constructor()
}
