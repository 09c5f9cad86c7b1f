/*
 * Shows a page module's bizStyle items in a grid with a rounded, coloured background. The grid's
 * layout manager and HomeImageAdapter are created once per holder in init from the style type.
 * Each bind reports a component event, passes the font colour and items to the adapter, and
 * replaces the grid's background.
 */
package cn.velveren.app.home.buycard

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import cn.velveren.app.R
import cn.velveren.app.decoration.holder.BaseViewHolder
import cn.velveren.app.decoration.util.toArgbColor
import cn.velveren.app.home.adapter.HomeImageAdapter
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.utils.DataReportHelper

import com.tencent.srmsdk.utils.DisplayUtil

import kotlinx.android.synthetic.main.home_item_image_text.view.*

/**
 * 图文
 */
class ImageTextHolder(parent: ViewGroup, itemStyleType: Int) : BaseViewHolder<PageModuleItem>(
    LayoutInflater.from(parent.context).inflate(R.layout.home_item_image_text, parent, false)
) {

    // The column count is fixed when the holder is built, so a holder keeps the layout of the
    // style type it was created with; binds only change data and colours.
    init {
        itemView.recyclerView.apply {
            isNestedScrollingEnabled = true
            setHasFixedSize(true)
            // 样式301为4列，其余为5列
            layoutManager = GridLayoutManager(context, if (itemStyleType == 301) 4 else 5)
            adapter = HomeImageAdapter(itemStyleType)
        }
    }

    override fun bind(item: PageModuleItem) {
        // Fires on every bind, so the same module is reported again each time it is rebound while
        // scrolling.
        DataReportHelper.reportEvent(itemView.context, "component", DataReportHelper.getPageName(itemView.context), "component" to mapOf("component_id" to item.pageModuleId, "component_name" to item.moduleSign),"event_tracking_id" to "sam_app_component_Home")
        (itemView.recyclerView.adapter as? HomeImageAdapter)?.apply {
            // Black is passed alongside the font rgb, which is null when bizStyle or its font
            // colour is absent.
            setTextColor(toArgbColor(item.bizStyle?.fontColor?.rgb, Color.BLACK))
            setItems(item.bizStyle?.originalItemList)
        }
        // A new GradientDrawable is built on each bind so the colour follows the current item; the
        // 6dp corner radius is converted to pixels first.
        itemView.recyclerView.background = GradientDrawable().apply {
            setColor(toArgbColor(item.bizStyle?.backgroundColor?.rgb))
            cornerRadius = DisplayUtil.dpToPx(6f)
        }
    }
}
