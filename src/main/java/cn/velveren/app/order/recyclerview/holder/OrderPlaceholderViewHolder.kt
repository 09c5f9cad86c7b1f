/*
 * Holds a no-activation row that binds no data. bind only returns early on null.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.DisneyNoActivationItem

class OrderPlaceholderViewHolder(itemView: View) : BaseViewHolder<DisneyNoActivationItem>(itemView){
    override fun bind(data: DisneyNoActivationItem?) {
        data ?: return

    }


}
