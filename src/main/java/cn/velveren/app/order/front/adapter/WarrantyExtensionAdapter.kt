/*
 * Lists warranty extension entries, showing each one's name, quantity and price in a reused
 * return-goods row layout. The adapter keeps the mutable list it is given. replaceItems rewrites
 * that list in place and then makes the RecyclerView redraw every row.
 */
package cn.velveren.app.order.front.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.AbstractWarrantyExtensionBinding
import cn.velveren.app.model.WarrantyExtensionItem
import com.tencent.srmsdk.ext.priceFormat

class WarrantyExtensionAdapter(private val context: Context, val items: MutableList<WarrantyExtensionItem>) : RecyclerView.Adapter<WarrantyExtensionAdapter.WarrantyExtensionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarrantyExtensionViewHolder {
        val binding = DataBindingUtil.bind<AbstractWarrantyExtensionBinding>(
            LayoutInflater.from(context).inflate(
                R.layout.order_vh_detail_return_goods_item,
                parent,
                false
            )
        )
        return WarrantyExtensionViewHolder(binding?.root!!)
    }

    override fun onBindViewHolder(holder: WarrantyExtensionViewHolder, position: Int) {
        // Holders come only from onCreateViewHolder, which binds the view, so a binding is
        // expected here; the !! throws if it is missing.
        val binding = DataBindingUtil.getBinding<AbstractWarrantyExtensionBinding>(holder.itemView)!!
        binding.orderReturnGoodsItemName.text = items[position].warrantyExtensionName
        // The view named for price shows the quantity, such as "x2". The view named for number, on
        // the next line, shows the price after a yuan sign.
        binding.orderReturnGoodsItemPrice.text = "x${items[position].warrantyExtensionNum}"
        binding.orderReturnGoodsItemNumber.text = "¥${items[position].price?.priceFormat()}"
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class WarrantyExtensionViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

    fun replaceItems(list: List<WarrantyExtensionItem>) {
        /**
         * This clears the same list object that was passed to the constructor, so the caller's
         * list changes too.
         */
        items.clear()
        items.addAll(list)
        /**
         * No change is reported for a single item, so every visible row is bound again.
         */
        notifyDataSetChanged()
    }

}
