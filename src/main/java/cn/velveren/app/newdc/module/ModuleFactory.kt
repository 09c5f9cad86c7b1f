/*
 * Declares the single factory method that turns a parent and a view type into a RecyclerView view
 * holder.
 */
package cn.velveren.app.newdc.module

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

interface ModuleFactory {
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
}
