/*
 * Shows the filter drawer as a list of sections, each a title over a grid of choices held by its
 * own ReturnedDrawerValueAdapter.
 */
package cn.velveren.app.order.returned.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.order.returned.model.ReturnedDrawerItem
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 退货业务-筛选抽屉Adapter
 */
class ReturnedDrawerAdapter :
        BaseRecyclerAdapter<ReturnedDrawerItem>(R.layout.order_returned_goods_filtrate_layout, arrayListOf()) {

    override fun onBindItem(holder: CommonViewHolder, position: Int) {
        super.onBindItem(holder, position)
        val item = getItem(position)
        // A fresh value adapter is built on each bind and filled from this section's titleValue.
        val valueAdapter = ReturnedDrawerValueAdapter()
        valueAdapter.replaceItems(item.titleValue)
        holder.containerView.findViewById<TextView>(R.id.filtrate_title).text = item.titleName
        holder.containerView.findViewById<RecyclerView>(R.id.filtrate_list).adapter = valueAdapter
        // Recycled rows keep their decorations, so the 8 dp divider is added only while none is
        // present; this keeps gaps from stacking up on each rebind.
        holder.containerView.findViewById<RecyclerView>(R.id.filtrate_list).takeIf { it.itemDecorationCount == 0 }?.addItemDecoration(GridDividerDecoration(DisplayUtil.dpToPx(8)))
    }
}
