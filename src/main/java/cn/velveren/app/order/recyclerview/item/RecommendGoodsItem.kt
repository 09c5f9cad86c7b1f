/*
 * Row model for order_vh_detail_recommend_goods_rv, holding an optional list of GoodsItem that
 * stays null until set from inside this class; id and key are 0.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.order.recyclerview.RecyclerItem

class RecommendGoodsItem : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_detail_recommend_goods_rv
    override fun getItemKey(): Long = 0
    var goods: ArrayList<GoodsItem>? = null
        private set

    companion object Factory
}
