/*
 * Shows a nested list of recommended goods by giving the inner RecyclerView a new recommendation
 * adapter on every bind.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.order.front.adapter.DetailRecommendAdapter
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.RecommendGoodsItem

class OrderGoodsListHolder(view: View?, private val orderId: String?) : BaseViewHolder<RecommendGoodsItem?>(view!!) {
    override fun bind(item: RecommendGoodsItem?) {
        if (item == null) {
            return
        }
        // A null goods list becomes empty, and the holder's orderId is passed to the adapter as
        // algId.
        itemView.findViewById<RecyclerView>(R.id.order_recommend_goods_rv).adapter = DetailRecommendAdapter(mList = item.goods.orEmpty(), algId = orderId)
    }
}
