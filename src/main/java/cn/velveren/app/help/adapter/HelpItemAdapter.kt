/*
 * Feeds the top level of the help list into a RecyclerView with two kinds of row: common entries
 * and one optional customer-telephone row. getItemViewType reads each HelpItem's itemType, and
 * onCreateViewHolder uses that type to pick the layout and holder. onBindViewHolder then sets the
 * binding's item and hands the item to the holder, which wires up the click. updateItems rebuilds
 * the shared list in place and then refreshes every row.
 */
package cn.velveren.app.help.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.AbstractHelpItemBinding
import cn.velveren.app.databinding.AbstractHelpTelephoneBinding
import cn.velveren.app.help.viewholder.HelpCommonViewHolder
import cn.velveren.app.help.viewholder.HelpTelephoneViewHolder
import cn.velveren.app.help.model.HelpItem
import com.tencent.srmsdk.utils.CodeUtil

class HelpItemAdapter(mContext: Context, mDatalist: MutableList<HelpItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context = mContext
    /**
     * This is the same list object the caller passed in, so clearing and refilling it in
     * updateItems also changes the caller's list.
     */
    val items: MutableList<HelpItem> = mDatalist

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Any view type other than 2 falls to the common layout, including the 0 that the base
        // getItemViewType returns.
        if (viewType == ITEM_TYPE_TELEPHONE) {
            // attachToRoot is false because RecyclerView attaches the row itself; the !! throws if
            // bind yields no binding for the inflated layout.
            val binding = DataBindingUtil.bind<AbstractHelpTelephoneBinding>(LayoutInflater.from(context).inflate(R.layout.help_telephone_item, parent, false))
            holder = HelpTelephoneViewHolder(binding!!.root, context)
        } else {
            val binding = DataBindingUtil.bind<AbstractHelpItemBinding>(LayoutInflater.from(context).inflate(R.layout.help_common_item,parent,false))
            holder = HelpCommonViewHolder(binding!!.root)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HelpTelephoneViewHolder) {
            val binding = DataBindingUtil.bind<AbstractHelpTelephoneBinding>(holder.itemView)
            binding?.executePendingBindings()
            binding?.item = items[position]
            holder.bind(items[position])
        } else if(holder is HelpCommonViewHolder) {
            val binding = DataBindingUtil.bind<AbstractHelpItemBinding>(holder.itemView)
            binding?.executePendingBindings()
            binding?.item = items[position]
            holder.bind(items[position],context)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, itemType 1 maps to 1 and 2 maps to 2, while any other value, such as 7,
        // takes the base adapter's type and is then built as a common row.
        return when(items[position].itemType) {
            ITEM_TYPE_COMMON -> {
                ITEM_TYPE_COMMON
            }ITEM_TYPE_TELEPHONE -> {
                ITEM_TYPE_TELEPHONE
            }else -> {
                super.getItemViewType(position)
            }
        }
    }

    /**
     * Replaces all rows with data (null counts as none), then appends a telephone row last when
     * telephoneNumbers is non-empty; three entries plus a number give four rows, and null with
     * null gives none.
     */
    fun updateItems(data : Collection<HelpItem>?, telephoneNumbers: String?) {
        items.clear()

        if(data != null) {
            items.addAll(data)
        }

        if (telephoneNumbers != null && !TextUtils.isEmpty(telephoneNumbers)) {
            // The title comes from the help_customer_telephone string resource, and the number
            // goes into telephoneNumbers, which HelpTelephoneViewHolder reads on tap.
            val item = HelpItem(ITEM_TYPE_TELEPHONE, CodeUtil.getStringFromResource(R.string.help_customer_telephone), "", arrayListOf(), telephoneNumbers)
            items.add(item)
        }

        notifyDataSetChanged()
    }

    /**
     * These codes have to match the itemType values carried by HelpItem data, or rows fall back to
     * the common layout.
     */
    companion object {
        private const val ITEM_TYPE_COMMON = 1
        private const val ITEM_TYPE_TELEPHONE = 2
    }
}
