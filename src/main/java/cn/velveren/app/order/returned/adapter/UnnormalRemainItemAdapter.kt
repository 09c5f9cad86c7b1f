/*
 * Shows the remaining items of an order that cannot be returned as display-only rows with no
 * selection or quantity control. Each row shows price, title with delivery tag, the seven-day tag
 * and a count of the units without after-sale rights. Gift products and warranty extensions appear
 * in nested lists only when present. Every bind creates new nested adapters from the item's lists.
 */
package cn.velveren.app.order.returned.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.ApplyReturnUnGoodsBindingBase
import cn.velveren.app.order.front.adapter.GiftProductsAdapter
import cn.velveren.app.order.front.adapter.WarrantyExtensionAdapter
import cn.velveren.app.order.model.RemainItem
import cn.velveren.app.widget.GoodsTitleView
import com.tencent.srmsdk.ext.priceFormat

class UnnormalRemainItemAdapter(private val items: List<RemainItem>) : RecyclerView.Adapter<UnnormalRemainItemAdapter.UnnormalItemViewHolder>() {

    /**
     * DataBindingUtil.bind returns null when the inflated layout is not a data-binding layout, so
     * the !! throws in that case.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnnormalItemViewHolder {
        val binding: ApplyReturnUnGoodsBindingBase? = DataBindingUtil.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.order_dialog_apply_return_item_goods_un_normal, parent, false)
        )
        val holder = UnnormalItemViewHolder(binding!!.root)
        return holder
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: UnnormalItemViewHolder, position: Int) {
        // Fetches the binding attached in onCreateViewHolder and hands it the item for layout
        // expressions.
        val binding = DataBindingUtil.getBinding<ApplyReturnUnGoodsBindingBase>(holder.itemView)
        val item = items[position]
        binding?.setRemainItem(item)
        holder.itemView.findViewById<TextView>(R.id.order_dialog_apply_return_goods_un_price).text = "¥".plus(item.singlePrice.priceFormat())
        // A missing delivery tag is passed as 0.
        holder.itemView.findViewById<GoodsTitleView>(R.id.order_dialog_apply_return_goods_un_title).setTypeAndText(item.deliveryTagId ?: 0, item.goodsName)
        // Shows the number of units without after-sale rights, so 2 such units read "x2".
        holder.itemView.findViewById<TextView>(R.id.order_dialog_apply_return_goods_un_count).text = ("x").plus(item.numOfRightsNotAvailable)
        // The seven-day tag is shown only when sevenDaysReturn is true, and removed from layout
        // otherwise.
        holder.itemView.findViewById<TextView>(R.id.order_apply_return_seven_un_tag).visibility = if (item.sevenDaysReturn) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.order_dialog_apply_return_goods_un_price).text = item.singlePrice.priceFormat()
        holder.itemView.findViewById<GoodsTitleView>(R.id.order_dialog_apply_return_goods_un_title).setTypeAndText(0, item.goodsName)
        holder.itemView.findViewById<TextView>(R.id.order_dialog_apply_return_goods_un_price).text = "¥".plus(item.singlePrice.priceFormat())
        holder.itemView.findViewById<GoodsTitleView>(R.id.order_dialog_apply_return_goods_un_title).setTypeAndText(item.deliveryTagId ?: 0, item.goodsName)
        holder.itemView.findViewById<TextView>(R.id.order_dialog_apply_return_goods_un_count).text = ("x").plus(item.numOfRightsNotAvailable)

        // A null gift list counts as size 0, just like an empty one, so both hide the section.
        // Either way visibility is set on every bind.
        if ((item.giftItem?.size ?: 0) == 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.order_dialog_apply_return_ll_complimentary_un).visibility = View.GONE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.order_dialog_apply_return_ll_complimentary_un).visibility = View.VISIBLE
            holder.itemView.findViewById<RecyclerView>(R.id.order_dialog_apply_return_rv_complimentary_un).layoutManager = LinearLayoutManager(holder.itemView.context)
            // A new gift adapter is created per bind with an empty list and then filled through
            // replaceItems.
            val giftAdapter = GiftProductsAdapter(holder.itemView.context, ArrayList())
            holder.itemView.findViewById<RecyclerView>(R.id.order_dialog_apply_return_rv_complimentary_un).adapter = giftAdapter
            // This branch is reached only when the size is above 0, so the list is known to be
            // non-null here.
            giftAdapter.replaceItems(item.giftItem!!)
        }

        // Uses the same rule as the gift section: null or empty hides the extension block, and
        // anything else shows it with a fresh adapter.
        if ((item.warrantyExtensionDTOList?.size ?: 0) == 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.order_dialog_apply_return_ll_extension_un).visibility = View.GONE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.order_dialog_apply_return_ll_extension_un).visibility = View.VISIBLE
            holder.itemView.findViewById<RecyclerView>(R.id.order_dialog_apply_return_rv_extension_un).layoutManager = LinearLayoutManager(holder.itemView.context)
            val warrantyExtensionAdapter = WarrantyExtensionAdapter(holder.itemView.context, ArrayList())
            holder.itemView.findViewById<RecyclerView>(R.id.order_dialog_apply_return_rv_extension_un).adapter = warrantyExtensionAdapter
            // The size check above ensures the list is non-null when this line runs.
            warrantyExtensionAdapter.replaceItems(item.warrantyExtensionDTOList!!)
        }
    }

    class UnnormalItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
