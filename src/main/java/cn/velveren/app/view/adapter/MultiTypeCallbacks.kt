/*
 * Holds optional hooks that an adapter calls when a view holder is created or bound. Each dispatch
 * does nothing while its hook is unset.
 */
package cn.velveren.app.view.adapter

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding

class MultiTypeCallbacks {
    private var onBind: ((BindingViewHolder<out ViewDataBinding>, Int) -> Unit)? = null

    private var onCreate: ((ViewGroup?, Int) -> Unit)? = null

    fun setOnBind(callback: ((BindingViewHolder<out ViewDataBinding>, Int) -> Unit)?) {
        onBind = callback
    }

    fun dispatchBind(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        onBind?.invoke(holder, position)
    }

    fun dispatchCreate(parent: ViewGroup?, viewType: Int) {
        onCreate?.invoke(parent, viewType)
    }
}
