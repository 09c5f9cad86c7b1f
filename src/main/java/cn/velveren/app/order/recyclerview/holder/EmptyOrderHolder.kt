/*
 * Binds nothing: each row keeps its inflated layout unchanged, whatever item arrives.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import cn.velveren.app.order.recyclerview.BaseViewHolder

class EmptyOrderHolder(itemView: View): BaseViewHolder<Any>(itemView) {
    override fun bind(t: Any?) {
        // no op
    }
}
