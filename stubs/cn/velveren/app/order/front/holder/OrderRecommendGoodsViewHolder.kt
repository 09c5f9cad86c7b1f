package cn.velveren.app.order.front.holder

import android.view.View
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.order.holder.OrderViewHolder

/**
 * TEMPORARY scaffold, not a stand-in: the program's own OrderRecommendGoodsViewHolder
 * (src/main/java/cn/velveren/app/order/front/holder/OrderRecommendGoodsViewHolder.kt, P5's order list) stays on
 * left-out.txt until its part brings it in; the order detail's recommend rows (order/front/adapter/DetailRecommendAdapter)
 * make it. It shows nothing. Delete this file when that file comes off left-out.txt.
 */
class OrderRecommendGoodsViewHolder(view: View, private val algId: String?, private val source: String) : OrderViewHolder<GoodsItem>(view) {
    override fun bind(item: GoodsItem) {}
}
