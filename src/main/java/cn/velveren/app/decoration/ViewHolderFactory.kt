/*
 * Contract for building a RecyclerView view holder from a parent and view type.
 */
package cn.velveren.app.decoration

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface ViewHolderFactory {
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
}
