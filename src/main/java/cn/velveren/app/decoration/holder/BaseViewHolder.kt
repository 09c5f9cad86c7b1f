/*
 * Generic RecyclerView holder base: subclasses implement bind for their item type, and callers may
 * set componentPosition and an event listener before binding.
 */
package cn.velveren.app.decoration.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    //组件出现在页面的位置，从0开始
    var componentPosition: Int = RecyclerView.NO_POSITION
    var listener: ((eventType: String) -> Unit)? = null
    abstract fun bind(item: T)
}
