/*
 * Holds a divider row that binds no data. bind returns on null and otherwise leaves the inflated
 * view unchanged.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.DisneyDividerItem

class OrderEmptyViewHolder(itemView: View) : BaseViewHolder<DisneyDividerItem>(itemView) {

    override fun bind(data: DisneyDividerItem?) {
        data ?: return

    }
}
