/*
 * Shows one group's filter options as a list of tappable labels, one row per
 * SearchSubGoodsScreeningItem in the list passed in. Each row's optionName text view shows the
 * item's name and mirrors its isSelected flag. A tap flips the flag on the item object itself, so
 * the selection lives in the shared data list rather than in the views. Whoever owns that list can
 * read the choices from it later.
 */
package cn.velveren.app.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.search.holder.ContainerViewHolder
import cn.velveren.app.search.model.SearchSubGoodsScreeningItem

class SearchOptionAdapter(private val data: ArrayList<SearchSubGoodsScreeningItem>, private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder only ever returns a ContainerViewHolder, whatever
        // the viewType.
        bindHolder(holder as ContainerViewHolder, position)
    }
    private fun createHolder(parent: ViewGroup, viewType: Int): ContainerViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_child_drawer, parent, false)
        return ContainerViewHolder(view)
    }
    override fun getItemCount(): Int {
        return data.size
    }

    private fun bindHolder(holder: ContainerViewHolder, position: Int) {
        val childItem = data[position]
        holder.itemView.findViewById<android.widget.TextView>(cn.velveren.app.ResourceIds.ViewIds.optionName).text = childItem.name
        // Selection is read back from the model on every bind, so a recycled row never keeps the
        // highlight of the option it showed before.
        holder.itemView.findViewById<android.widget.TextView>(cn.velveren.app.ResourceIds.ViewIds.optionName).isSelected = childItem.isSelected
        // The listener is replaced on each bind and captures this position's item, so a tap always
        // toggles the option that is currently shown.
        holder.itemView.findViewById<android.widget.TextView>(cn.velveren.app.ResourceIds.ViewIds.optionName).setOnClickListener { onOptionClick(childItem, holder, it) }
    }
    /**
     * 子类分类的点击
     */
    private fun onOptionClick(childItem: SearchSubGoodsScreeningItem, holder: ContainerViewHolder, view: View) {
        //反转选中状态
        childItem.isSelected = childItem.isSelected.not()
        // Only this view is refreshed; the adapter is not notified, so the model and the view are
        // kept in step directly here.
        holder.itemView.findViewById<android.widget.TextView>(cn.velveren.app.ResourceIds.ViewIds.optionName).isSelected = childItem.isSelected
    }
}
