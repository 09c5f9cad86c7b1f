/*
 * Binding only clears the row's background to transparent; the item's content is not used.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import cn.velveren.app.home.model.PageModuleItem

class TransparentViewHolder(view: View) :
    BaseViewHolder<PageModuleItem>(view) {
    override fun bind(item: PageModuleItem) {
        itemView.setBackgroundColor(Color.TRANSPARENT)
    }
}
