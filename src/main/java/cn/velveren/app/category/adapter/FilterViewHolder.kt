/*
 * A plain holder for FilterAdapter rows; the adapter looks up the views itself.
 */
package cn.velveren.app.category.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FilterViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView)
