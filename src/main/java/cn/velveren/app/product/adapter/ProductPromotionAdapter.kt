/*
 * Lists product promotions, one title row each. A row click passes the row view and its promotion
 * to `onItemClickListener`. `updatePromotions` replaces the list and rebinds all rows.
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
import cn.velveren.app.product.model.ProductPromotion

internal class ProductPromotionAdapter(private val promotions: MutableList<ProductPromotion> = mutableListOf()): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While this is null, row clicks do nothing.
     */
    var onItemClickListener: ((View, ProductPromotion) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseRecyclerAdapter.CommonViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.product_details_dialog_promotion_single_list_item, parent, false))
    }

    private fun getItem(position: Int): ProductPromotion {
        return promotions[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemObj = getItem(position)
        // Drop a trailing full-width comma from the title
        holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_promotion_title).text = itemObj.title?.removeSuffix("，")
        // Reset on every bind so a recycled row reports the promotion it now shows.
        holder.itemView.setOnClickListener { onItemClick(holder, itemObj, it) }
    }

    private fun onItemClick(holder: RecyclerView.ViewHolder, itemObj: ProductPromotion, view: View) {
        // Reports `holder.itemView`, which is the view the click listener was set on.
        onItemClickListener?.invoke(holder.itemView, itemObj)
    }

    /**
     * Copies the items into the adapter's own list, then redraws every row.
     */
    fun updatePromotions(promotions: List<ProductPromotion>) {
        this.promotions.clear()
        this.promotions.addAll(promotions)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return promotions.size
    }

}
