/*
 * Holds a single item view for a RecyclerView adapter.
 */
package cn.velveren.app.category.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind() {}
}
