/*
 * A row holder for recommendation items that binds nothing, so the row keeps its inflated layout.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.RecommendItem

class OrderBlankHolder(view: View?) : BaseViewHolder<RecommendItem?>(view!!) {
    override fun bind(item: RecommendItem?) {
        // no op
    }
}
