/*
 * Hosts a nested vertical list of giveaway items inside a cart row. One GiftListAdapter is created
 * per holder and attached once in init, and each bind only swaps its data to the item's giveaway
 * list.
 */
package cn.velveren.app.cart.holder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.cart.adapter.GiftListAdapter
import cn.velveren.app.cart.model.CartCommonTypeItem

class GiftListViewHolder(view: View, mContext: Context) : BaseCartViewHolder<CartCommonTypeItem>(view) {

    private val adapter = GiftListAdapter(mContext, ArrayList())

    init {
        itemView.findViewById<RecyclerView>(R.id.rv_gift_list).layoutManager = LinearLayoutManager(mContext)
        itemView.findViewById<RecyclerView>(R.id.rv_gift_list).adapter = adapter
    }

    /**
     * Returns the same adapter instance, so callers reach the nested list's current data.
     */
    fun getAdapter(): GiftListAdapter {
        return adapter
    }

    override fun bind(cartCommonTypeItem: CartCommonTypeItem) {
        // When promotionGoodsModel or giveawayList is null, the adapter's list is emptied.
        getAdapter().setData(cartCommonTypeItem.promotionGoodsModel?.giveawayList)
    }
}
