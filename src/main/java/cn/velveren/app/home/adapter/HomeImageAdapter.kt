/*
 * Lays out image-and-title entries, sizing each cell from the row type given to the constructor
 * and opening the entry's link on tap. setItems replaces the list and redraws it.
 * setUseFixedTextColor and setTextColor choose between one shared title color and each item's own
 * font color. Those choices are read when rows are bound, so a change shows only after the rows
 * are bound again.
 */
package cn.velveren.app.home.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.decoration.util.toArgbColor
import cn.velveren.app.home.model.OriginalItem
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.openLink
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.DisplayUtil

class HomeImageAdapter(private val imageRow: Int = 300) :
    RecyclerView.Adapter<HomeImageAdapter.StoreTopViewHolder>() {

    private val items = mutableListOf<OriginalItem>()

    private var useFixedTextColor = false
    private var textColor = Color.BLACK
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

    fun setUseFixedTextColor(use: Boolean) {
        this.useFixedTextColor = use
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreTopViewHolder {
        val storeTopView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.home_component_item_store_top, parent, false)
        // Subtracts a 12 dp margin on each side of the row.
        val margin = DisplayUtil.dpToPx(12) * 2
        val screenWidth = PhoneInfoManager.screenWidthPx - margin
        // 按每行排列方式（300/301/302）计算单项宽度
        val w = when (imageRow) {
            // With screenWidth 1008 px, 3 items get 336 px each. Six or more items get 1008 * 2 /
            // 11 = 183 px (integer division), about 5.5 cells per screen. items.size is at least 1
            // here because holders are created only for existing positions.
            300 -> {
                if (items.size > 5) {
                    screenWidth * 2 / 11
                } else {
                    screenWidth / items.size
                }
            }
            301 -> {
                screenWidth / 4
            }
            302 -> {
                screenWidth / 5
            }
            else -> {
                DisplayUtil.dpToPx(66)
            }
        }
        // This relies on inflate with the parent having supplied layoutParams, which the width
        // then overwrites.
        storeTopView.layoutParams.width = w

        return StoreTopViewHolder(storeTopView)
    }

    override fun onBindViewHolder(holder: StoreTopViewHolder, position: Int) {
        holder.bind(items[position], textColor, useFixedTextColor)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // The item width for row type 300 depends on the item count, so rows are only reused for the same count.
    override fun getItemViewType(position: Int): Int {
        return if (imageRow == 300) items.size else 0
    }

    fun setItems(items: List<OriginalItem>?) {
        this.items.clear()
        if (items != null && items.isNotEmpty()) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    class StoreTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(originalItem: OriginalItem, textColor: Int, useFixedTextColor: Boolean) {
            itemView.findViewById<AsyncImageView>(R.id.home_new_store_top_aiv)
                .setGifSupportUrl(originalItem.src ?: "")
            // Chinese locales show title; every other locale shows titleEn.
            itemView.findViewById<TextView>(R.id.tv_store_top) .text = if (LanguageUtil.isChinese()) originalItem.title else originalItem.titleEn
            itemView.setSingleClickListener {
                // The tap is reported before the link opens.
                DataReportHelper.reportElementTap(it.context, 
                    DataReportHelper.getPageName(it.context),
                    "click_image_Text",
                    "event_tracking_id" to "sam_app_element_Home_image_Text"
                )
                openLink(itemView.context, originalItem.link)
            }

            // 使用自定义文字颜色
            if (useFixedTextColor) {
                itemView.findViewById<TextView>(R.id.tv_store_top).setTextColor(textColor)
            } else {
                // Each item's fontColor rgb is converted to a color, with Color.BLACK passed as
                // the default to toArgbColor.
                itemView.findViewById<TextView>(R.id.tv_store_top)
                    .setTextColor(originalItem.fontColor?.rgb.toArgbColor(Color.BLACK))
            }
        }
    }
}
