/*
 * Lists goods rows with header and footer support and forwards add-to-cart taps to
 * onItemClickListener. setItems replaces the data and addItems appends it, and each calls refresh.
 * An exposure event for the often-buy component is reported each time a row with a matching item
 * is attached to the window, so rows scrolled back into view report again.
 */
package cn.velveren.app.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.newdc.getOrNull
import cn.velveren.app.search.holder.GoodsViewHolder
import cn.velveren.app.utils.DataReportHelper.getPageName
import cn.velveren.app.utils.DataReportHelper.reportExposeSkuComponent
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter

class GoodsListAdapter(private var mData: ArrayList<GoodsItem> = ArrayList()) : HeaderFooterAdapter() {
    var onItemClickListener: ((GoodsItem) -> Unit)?=null
    override fun createContentViewHolder(group: ViewGroup?, viewType: Int) =
        GoodsViewHolder(
            LayoutInflater.from(group?.context).inflate(R.layout.category_goods_list_item, group, false)
        )

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Returns early when getOrNull finds no item at the holder's bound position, so only rows
        // with data report.
        mData.getOrNull(holder.bindingAdapterPosition)?:return
        reportExposeSkuComponent(
            holder.itemView.context,
            getPageName(holder.itemView.context),
            "component" to mapOf("component_name" to "component_often_buy")
        )
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The size check keeps a stale position from reading past the list.
        if (holder is GoodsViewHolder && position < mData.size) {
            holder.bindItem(mData[position])
            holder.addToCartListener = {
                onItemClickListener?.invoke(it)
            }
        }
    }

    override fun getContentCount() = mData.size

    fun setItems(newItem: List<GoodsItem>?) {
        // A null list is ignored; an empty list still clears or refreshes.
        newItem ?: return
        mData.clear()
        mData.addAll(newItem)
        refresh()
    }

    fun addItems(newItem: List<GoodsItem>?) {
        newItem ?: return
        mData.addAll(newItem)
        refresh()
    }

    /**
     * Header and footer types are resource ids, so they stay separate from the content type of 1.
     */
    override fun getHeaderViewType() = R.id.home_header_view_type
    override fun getFooterViewType() = R.id.home_footer_view_type
    override fun getContentViewType(position: Int) = CONTENT_VIEW
}
