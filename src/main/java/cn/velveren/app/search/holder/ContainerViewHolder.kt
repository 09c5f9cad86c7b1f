package cn.velveren.app.search.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 容器 ViewHolder
 */
open class ContainerViewHolder(
    val containerView: View
) : RecyclerView.ViewHolder(containerView)
