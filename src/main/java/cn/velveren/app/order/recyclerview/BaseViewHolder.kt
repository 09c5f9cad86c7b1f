/*
 * Base for typed RecyclerView holders that find their hosting BaseActivity from the item view's
 * context when built. They receive an optional fragment callback and an OrderDetailAdapter
 * listener through setters, and fill their views in bind.
 */
package cn.velveren.app.order.recyclerview

import android.view.View
import androidx.appcompat.widget.TintContextWrapper
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.BaseFragment

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var callback: BaseFragment? = null
    @JvmField
    protected var activity: BaseActivity? = null
    @JvmField
    protected var listener: OrderDetailAdapter? = null

    init {
        var context = itemView.context
        // Tinted AppCompat contexts wrap the activity, so the wrapper is unwrapped first. Any
        // other context leaves activity null, and a wrapper around a non-BaseActivity throws here.
        if (context is TintContextWrapper) activity = context.baseContext as BaseActivity
        else if (context is BaseActivity) activity = context
    }

    fun setCallback(fragment: BaseFragment?) { this.callback = fragment }

    fun setListener(adapterListener: OrderDetailAdapter?) { this.listener = adapterListener }

    abstract fun bind(data: T?)
}
