package cn.velveren.app.widget.flowlayout

import android.view.View

/** Makes one view a value of its list for a [FlowLayout]; notifyDataChanged makes them again from the list. */
abstract class FlowLayoutAdapter<T>(private val values: List<T>) {

    internal var layout: FlowLayout? = null

    val count: Int
        get() = values.size

    abstract fun getView(layout: FlowLayout, index: Int, value: T?): View

    internal fun viewAt(layout: FlowLayout, index: Int): View = getView(layout, index, values[index])

    fun notifyDataChanged() {
        layout?.fill()
    }
}
