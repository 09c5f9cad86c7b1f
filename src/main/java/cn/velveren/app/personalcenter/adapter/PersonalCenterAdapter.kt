/*
 * Backs a RecyclerView list that mixes module cards (PCenterModuleItem) and goods items in one
 * backing list, with header and footer rows left to HeaderFooterAdapter. A module's order serves
 * as its view type and anything else gets the goods type; holders are then built by indexing
 * PCenterModuleViewType constants with that type. insertItem, replaceItem and addItem call
 * sortItems, which moves module items to the front ordered by moduleSign, before or without
 * notifying the base adapter. Holders other than goods holders are stretched across every column
 * of a staggered grid.
 */
package cn.velveren.app.personalcenter.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.personalcenter.holder.GoodsItemViewHolder
import cn.velveren.app.personalcenter.holder.PCenterModuleViewType
import cn.velveren.app.personalcenter.holder.PCenterViewHolder
import cn.velveren.app.personalcenter.model.PCenterModuleItem
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import com.tencent.srmsdk.utils.ListUtils

/**
 * Adapter for the personal center list, holding module items and goods items.
 */
class PersonalCenterAdapter : HeaderFooterAdapter() {
    /**
     * Holds PCenterModuleItem and GoodsItem objects; appendItems and replaceItems add without
     * sorting, so modules lead only after a call to sortItems.
     */
    private val items = mutableListOf<Any>()
    /**
     * Invoked from a goods item click with that item and its preview image view, read at click
     * time so a later assignment still applies.
     */
    var previewCallback: ((goodsItem: GoodsItem, mainImage: GoodsMainImageView) -> Unit)? = null
    /**
     * Copied into each GoodsItemViewHolder's buyFlag at bind time, so a change reaches only
     * holders bound afterwards.
     */
    var editable: Boolean? = null

    override fun getContentCount(): Int = items.size

    override fun getContentViewType(position: Int): Int {
        val item = ListUtils.getItem(items, position)
        return when (item) {
            is PCenterModuleItem -> item.order
            else -> PCenterModuleViewType.MEMBER_GOODS_ITEM.viewType
        }
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is used as an index into values(), so a type outside the constants' range
        // throws ArrayIndexOutOfBoundsException.
        return PCenterModuleViewType.values()[viewType].createViewHolder(parent, viewType)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Goods holders share columns; every other holder takes full span, but only when its
        // params are staggered-grid params.
        if (holder !is GoodsItemViewHolder) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.isFullSpan = true
            }
        }
    }

    override fun bindContentViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = ListUtils.getItem(items, position) ?: return
        if (item is PCenterModuleItem) {
            (viewHolder as PCenterViewHolder<Any>).apply {
                setBinder(this@PersonalCenterAdapter)
                bind(item)
            }
        } else {
            (viewHolder as GoodsItemViewHolder).apply {
                buyFlag = editable
                bindItem(item as GoodsItem)
                // The listener is reassigned on every bind, so a recycled holder reports the item
                // it currently shows.
                onItemClick = {
                    previewCallback?.invoke(it, viewHolder.itemView.findViewById(ResourceIds.ViewIds.category_product_preview_imv))
                }
            }
        }
    }

    /**
     * Module items move ahead of goods, ascending by moduleSign with equal signs keeping their
     * order; goods keep their order. Example: [G1, M(sign 3), G2, M(sign 1)] becomes [M(1), M(3),
     * G1, G2].
     */
    private fun sortItems() {
        val moduleItems = items.filterIsInstance<PCenterModuleItem>() as MutableList<PCenterModuleItem>
        moduleItems.sortWith(ModuleSignComparator())
        items.removeAll(moduleItems)
        items.addAll(0, moduleItems)
    }

    override fun getHeaderViewType(): Int = R.id.home_header_view_type

    override fun getFooterViewType(): Int = R.id.home_footer_view_type

    /**
     * -1 gives null; any other value is used as an index into items, and the cast throws if that
     * entry is a goods item.
     */
    fun getItemAt(targetViewType: Int, position: Int): PCenterModuleItem? {
        return when (targetViewType) {
            -1 -> null
            else -> items[targetViewType] as PCenterModuleItem
        }
    }

    /**
     * Counts only module items, and returns -1 when no module has the sign; it equals the content
     * position once sortItems has put modules first.
     */
    fun indexOfModuleSign(sign: Int): Int {
        return items.filterIsInstance<PCenterModuleItem>().indexOfFirst { it.moduleSign == sign }
    }

    /**
     * Adds to the caller's list only when it holds no module with the same moduleSign, then
     * re-sorts this adapter's own items without sending a change notification.
     */
    fun addItem(newList: MutableList<Any>, item: PCenterModuleItem) {
        if (isUniqueIn(newList, item)) {
            newList.add(item)
            sortItems()
        }
    }

    /**
     * Uniqueness is judged by moduleSign alone; goods items are ignored.
     */
    private fun isUniqueIn(list: List<Any>, item: PCenterModuleItem): Boolean {
        val filtered = list.filterIsInstance<PCenterModuleItem>()
        return filtered.none { it.moduleSign == item.moduleSign }
    }

    private fun isUnique(item: PCenterModuleItem): Boolean {
        return isUniqueIn(items, item)
    }

    /**
     * Returns early unless a module with the same sign already exists, or when position is past
     * the end; after re-sorting, only the given position is refreshed.
     */
    fun replaceItem(item: PCenterModuleItem, position: Int) {
        if (isUnique(item)) return
        if (position >= items.size) return
        items[position] = item
        sortItems()
        refreshItemAt(position)
    }

    fun getInsertPosition(item: PCenterModuleItem): Int {
        return when (item.moduleSign) {
            6,
            5,
            -> {
                return if (isUnique(item)) {
                    items.size
                } else {
                    items.size
                }
            }

            // For this sign the result is 1 when no module has sign 1, otherwise 2; e.g. with one
            // sign-1 module present it returns 2.
            PCenterModuleViewType.MEMBER_NEW_USER_AD_BANNER.spanSize -> {
                val index = items.filterIsInstance<PCenterModuleItem>().count { it.moduleSign == 1 }
                if (index == 0) 1 else 2
            }

            else -> items.size
        }
    }

    /**
     * A module whose sign is already present is dropped without notice; a position at or past the
     * end appends and reports the last content index.
     */
    fun insertItem(item: PCenterModuleItem, position: Int) {
        if (isUnique(item)) {
            if (position < items.size) {
                items.add(position, item)
                sortItems()
                notifyItemInserted(position)
            } else {
                items.add(item)
                sortItems()
                notifyItemInserted(getContentCount() - 1)
            }
        }
    }

    /**
     * Goods go after all existing entries without sorting, notified as one range starting at the
     * old size.
     */
    fun appendItems(list: Collection<GoodsItem>) {
        if (list.isEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyContentRangeInserted(start, list.size)
    }

    /**
     * Replaces everything without sorting and refreshes the whole list.
     */
    fun replaceItems(itemList: List<Any>) {
        items.clear()
        items.addAll(itemList)
        refresh()
    }

    private fun refreshItemAt(position: Int) {
        // Lets a -1 from indexOfModuleSign pass straight in without effect.
        if (position == -1) return
        return notifyContentRangeChanged(position, 1)
    }

    fun removeItemAt(position: Int) {
        // A -1 result is ignored; any other out-of-range position throws from removeAt.
        if (position == -1) return
        items.removeAt(position)
        notifyContentRemoved(position)
    }

    class ModuleSignComparator : Comparator<PCenterModuleItem> {
        override fun compare(a: PCenterModuleItem, b: PCenterModuleItem): Int = compareValues(a.moduleSign, b.moduleSign)
    }
}
