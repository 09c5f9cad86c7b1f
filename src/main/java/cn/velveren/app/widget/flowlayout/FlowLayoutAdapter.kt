package cn.velveren.app.widget.flowlayout

import android.view.View

/** Makes a [FlowLayout]'s tag views from [data]; [notifyDataChanged] makes them anew. */
abstract class FlowLayoutAdapter<T>(val data: List<T>) {

    internal var onChanged: (() -> Unit)? = null

    val count: Int
        get() = data.size

    abstract fun getView(layout: FlowLayout, index: Int, value: T?): View

    fun notifyDataChanged() {
        onChanged?.invoke()
    }
}
