/*
 * Shows store goods as a grid inside a nested RecyclerView. The constructor fixes the column count
 * and the GoodsAdapter from `style`. `bind` re-applies spacing decorations, side padding and
 * adapter data for each module item. A `fullScreenStatus` of "FULL" removes the side padding and
 * picks different spacing. Decorations are cleared at the start of every bind, so a recycled
 * holder starts from a clean list.
 */
package cn.velveren.app.newdc.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.holder.BaseViewHolder
import cn.velveren.app.home.decoration.EdgeSpacingDecoration
import cn.velveren.app.home.decoration.HorizontalSpacingDecoration
import cn.velveren.app.home.decoration.InsetDecoration
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.newdc.adapter.GoodsAdapter
import cn.velveren.app.newdc.clearItemDecorations
import cn.velveren.app.newdc.module.ModuleType
import com.tencent.srmsdk.utils.DisplayUtil
import kotlin.math.roundToInt

/**
 * 门店商品
 */
class StoreGoodsHolder(private val parent: ViewGroup, val style: Int) : BaseViewHolder<PageModuleItem>(
    LayoutInflater.from(parent.context).inflate(R.layout.home_item_store_goods, parent, false)
) {

    /**
     * Runs once per holder, and `style` never changes afterwards, so the column count and adapter
     * type stay fixed across rebinds.
     */
    init {
        itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).isNestedScrollingEnabled = false
        itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).setHasFixedSize(true)

        // 按样式决定每行商品数
        val count = when (style) {
            // For example, style 106 gives two columns, style 107 gives three, and any other style
            // gives a single column.
            106 -> 2
            107 -> 3
            else -> 1
        }

        itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).layoutManager = GridLayoutManager(parent.context, count)
        itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).adapter = GoodsAdapter(style)
    }

    override fun bind(data: PageModuleItem) {
        val isFullStyle = data.moduleContent?.fullScreenStatus == "FULL"
        // Clearing first keeps spacing from an earlier bind from being added again when a recycled
        // holder is bound to a new item.
        itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).clearItemDecorations()
        // Styles other than 106 and 107 get no decoration at all.
        when(style) {
            106 -> {
                if (isFullStyle) {
                    // The gap is a quarter of `smallSpacing`, rounded; for example, a
                    // `smallSpacing` of 10 gives 2.5, which rounds to 3.
                    itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).addItemDecoration(HorizontalSpacingDecoration(
                        ModuleType.smallSpacing.div(4.0f).roundToInt()
                    ))
                } else {
                    itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).addItemDecoration(InsetDecoration(0, ModuleType.smallSpacing, 0, 0))
                }
            }
            107 -> {
                if (isFullStyle) {
                    // The fixed 2.33 dp is converted to pixels and rounded, so the gap depends on
                    // screen density.
                    itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).addItemDecoration(HorizontalSpacingDecoration(
                        DisplayUtil.dpToPx(2.33f).roundToInt()
                    ))
                } else {
                    itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).addItemDecoration(EdgeSpacingDecoration(0, ModuleType.smallSpacing, 0, 0))
                }
            }
        }

        // 增加左右内边距
        if (isFullStyle) {
            itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).setPadding(0, 0, 0, 0)
        } else {
            itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).setPadding(ModuleType.horizontalPadding, 0,
                ModuleType.horizontalPadding, 0)
        }

        (itemView.findViewById<RecyclerView>(ResourceIds.id.rv_store_goods).adapter as? GoodsAdapter)?.let {
            it.setComponent(
                Component(component_id = data.pageModuleId, component_name = data.moduleSign))
            // `apply` writes the full-screen status into the item's own `bizStyle` object, so the
            // adapter sees it. A null `bizStyle` passes null to `bindStyle`.
            it.bindStyle(data.bizStyle?.apply {
                fullScreenStatus = data.moduleContent?.fullScreenStatus
            })
            // A null `renderContent` or `goodsList` passes null straight to `setItems`.
            it.setItems(data.renderContent?.goodsList)
        }
    }
}
