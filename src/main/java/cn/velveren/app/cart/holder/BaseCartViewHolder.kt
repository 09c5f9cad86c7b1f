/*
 * Base RecyclerView holder for cart rows; each subclass fills its views from one T in bind.
 */
package cn.velveren.app.cart.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseCartViewHolder<in T>(view : View): RecyclerView.ViewHolder(view) {

    abstract fun bind(t : T)
}
