/*
 * Base holder for the order lists, each binding one item of type T.
 */
package cn.velveren.app.order.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class OrderViewHolder<in T>(view: View) : RecyclerView.ViewHolder(view){
    abstract fun bind(item: T)
}
