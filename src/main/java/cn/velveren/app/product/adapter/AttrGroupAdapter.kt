/*
 * Renders attribute groups. Each row holds an optional group title, a nested RecyclerView filled
 * by a fresh AttrAdapter over that group's attrInfo, and a divider. The divider appears below
 * every group except the last.
 */
package cn.velveren.app.product.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.model.AttrGroupInfo
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible

class AttrGroupAdapter(
    private val groups: List<AttrGroupInfo> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private fun getGroup(position: Int): AttrGroupInfo {
        return groups[position]
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.product_details_attrgroupinfo, parent,false)
        return BaseRecyclerAdapter.CommonViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getGroup(position)
        val groupTitle = item.title
        holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.product_attr_group_title_tv).apply{
            // A null or blank title hides the TextView. The other branch calls visible() because a
            // recycled row may have been hidden by an earlier bind.
            if(groupTitle.isNullOrBlank())gone()
            else{
                visible()
                text = groupTitle
            }
        }
        // A new child adapter is created on every bind, and it gets an empty list when attrInfo is
        // null.
        val childAdapter = AttrAdapter(item.attrInfo ?: ArrayList())
        holder.itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.product_attr_group_rv).adapter = childAdapter
        // With three groups, positions 0 and 1 show the divider and position 2 hides it.
        if(position == groups.size - 1){
            holder.itemView.findViewById<View>(ResourceIds.ViewIds.product_attr_group_divider).visibility = View.GONE
        }else{
            holder.itemView.findViewById<View>(ResourceIds.ViewIds.product_attr_group_divider).visibility = View.VISIBLE
        }
    }
    override fun getItemCount() = groups.size

}
