/*
 * Binds a flat list of AttrInfo rows to one reused item layout. Each row shows an attribute title
 * and that attribute's non-empty values joined by slashes. The list is kept as given, so a caller
 * that changes it must also notify the adapter.
 */
package cn.velveren.app.product.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.model.AttrInfo

class AttrAdapter(
    private val attrs: List<AttrInfo> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private fun getAttr(position: Int): AttrInfo {
        return attrs[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseRecyclerAdapter.CommonViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.product_details_attrgroupinfo_item,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attr = getAttr(position)
        holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.product_attr_title_tv).text = attr.title ?: ""
        // When attrValueList is null, the value TextView is not written at all.
        attr.attrValueList?.let { values ->
            StringBuffer().apply {
                values.forEach {
                    // Null and empty values are skipped. For the values "Red", "", "Blue" the
                    // buffer holds "Red/Blue/", and removeSuffix drops the trailing slash so the
                    // row shows "Red/Blue".
                    if(!TextUtils.isEmpty(it?.value)){
                        append(it?.value)
                        append("/")
                    }
                }
                holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.product_attr_value_tv).text = toString().removeSuffix("/")
            }



        }
    }

    override fun getItemCount() = attrs.size

}
