/*
 * Holds a data binding and uses its root view as the RecyclerView item view.
 */
package cn.velveren.app.view.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder<T>(
        val binding: T
) : RecyclerView.ViewHolder(binding.root) where T : ViewDataBinding
