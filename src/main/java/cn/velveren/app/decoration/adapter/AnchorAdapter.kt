/*
 * Renders AnchorSetting entries as tappable items whose colours come from the style state set by
 * updateStyle. Colours are applied when a holder is created, so updateStyle has to run before
 * holders are inflated; holders that already exist keep their earlier colours. The background hex
 * is also captured by each AnchorViewHolder, which paints the title view with it on every bind.
 * Taps forward the bound entry to onItemClickListener, and DiffUtil matches entries by id.
 */
package cn.velveren.app.decoration.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.decoration.coupon.isHexColor
import cn.velveren.app.home.model.AnchorSetting
import cn.velveren.app.home.model.BackgroundColor
import cn.velveren.app.home.model.SeparatorColor
import cn.velveren.app.home.model.TitleColor

class AnchorAdapter : ListAdapter<AnchorSetting, RecyclerView.ViewHolder>(AnchorDiffCallback()) {

    /**
     * Returned for every position, so all items share one view type; defaults to 1 until
     * updateStyle changes it.
     */
    private var viewType = 1
    private var titleColor: TitleColor? = null
    private var backgroundColor: BackgroundColor? = null
    private var separatorColor: SeparatorColor? = null

    var onItemClickListener: ((AnchorSetting) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 获取布局文件
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dc_coupon_anchor_seeting, parent, false)

        // 背景颜色
        if (isHexColor(backgroundColor?.hex)) {
            // Without a valid background hex the item falls back to the fixed default colour
            // below.
            view.setBackgroundColor(Color.parseColor(backgroundColor?.hex))
        } else {
            view.setBackgroundColor(Color.parseColor("#0165B8"))
        }

        // 标题颜色
        val title = view.findViewById<TextView>(ResourceIds.ViewIds.dc_anchor_item_tv)
        // The title is white when no valid title colour is set.
        title.setTextColor(Color.parseColor(titleColor?.hex?.takeIf { isHexColor(it) } ?: "#FFFFFF"))

        // 创建并返回ViewHolder
        return AnchorViewHolder(view, backgroundColor)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AnchorViewHolder) {
            val item = getItem(position)
            // The listener is replaced on each bind so a recycled view reports the entry now bound
            // to it, not the one it showed before.
            holder.itemView.setOnClickListener {
                handleItemClick(item, it)
            }
            holder.bind(item)
        }
    }

    private fun handleItemClick(item: AnchorSetting, view: View) {
        onItemClickListener?.invoke(item)
    }

    /**
     * 外部调用，同步item样式
     */
    fun updateStyle(viewType: Int, titleColor: TitleColor?, backgroundColor: BackgroundColor?, separatorColor: SeparatorColor?) {
        // Only affects holders created after this call; nothing here notifies the adapter, so rows
        // already on screen keep their colours until they are recreated.
        this.viewType = viewType
        this.titleColor = titleColor
        this.separatorColor = separatorColor
        this.backgroundColor = backgroundColor
    }

    private class AnchorDiffCallback : DiffUtil.ItemCallback<AnchorSetting>() {
        override fun areItemsTheSame(oldItem: AnchorSetting, newItem: AnchorSetting): Boolean {
            // Same id means the same entry; areContentsTheSame then uses AnchorSetting equality to
            // decide whether the row must be rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: AnchorSetting, newItem: AnchorSetting): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Holds the background colour captured at creation time, not the adapter's current one.
     */
    class AnchorViewHolder(itemView: View, val backgroundColorValue: BackgroundColor?) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: AnchorSetting) {
            val textView = itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_anchor_item_tv)
            textView.text = item.text
            // With a valid hex the title view gets the same background as the item; otherwise its
            // background stays as inflated or as set by an earlier bind.
            if (isHexColor(backgroundColorValue?.hex)) {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_anchor_item_tv).setBackgroundColor(Color.parseColor(backgroundColorValue?.hex))
            }
        }
    }
}
