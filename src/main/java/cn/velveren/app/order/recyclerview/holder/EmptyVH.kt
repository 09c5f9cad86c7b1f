/*
 * A view holder whose bind ignores its item and changes nothing.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import cn.velveren.app.order.recyclerview.BaseViewHolder

class EmptyVH(view: View) : BaseViewHolder<Any>(view) {
    override fun bind(item: Any?) {
    }
}
