/*
 * Hosts a two-column staggered goods grid inside one row of an outer list. The holder owns one
 * GoodsAdapter. bindSection attaches it to the inner RecyclerView with its layout, spacing and
 * listener, then hides the row. bindGoods replaces the data and shows the row only for a non-empty
 * list, while addGoods appends items and always shows it.
 */
package cn.velveren.app.members.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.category.views.GridSpacingDecoration
import cn.velveren.app.members.adapter.GoodsAdapter
import cn.velveren.app.members.adapter.MembersBuyOkAdapter.MembersBuyOkListener
import cn.velveren.app.model.GoodsItem
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible

class GoodsListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * This adapter is created empty once per holder and reused, so bindGoods and addGoods both act
     * on the same data.
     */
    private val goodsAdapter = GoodsAdapter(arrayListOf())
    /**
     * 初始化
     */
    fun bindSection(listener: MembersBuyOkListener) {
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.members_goods_list).adapter = goodsAdapter
        var linearLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Lets the staggered layout move items between the two columns to close gaps left by
        // uneven item heights.
        linearLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.members_goods_list).layoutManager = linearLayoutManager
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.members_goods_list).addItemDecoration(GridSpacingDecoration())
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.members_goods_list).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.members_goods_list).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
        goodsAdapter.notifyDataSetChanged()
        goodsAdapter.setListener(listener)
        itemView.gone()
    }

    /**
     * 绑定列表
     */
    fun bindGoods(items: ArrayList<GoodsItem>?) {
        // A null list hides the row but keeps the adapter's current data; an empty list hides the
        // row and also clears the data.
        if (items == null) {
            itemView.gone()
        } else {
            if (items.isEmpty()) {
                itemView.gone()
            } else {
                itemView.visible()
            }
            goodsAdapter.setData(items)
        }
    }

    /**
     * 绑定list
     */
    fun addGoods(item: ArrayList<GoodsItem>) {
        itemView.visible()
        goodsAdapter.appendData(item)
    }
}
