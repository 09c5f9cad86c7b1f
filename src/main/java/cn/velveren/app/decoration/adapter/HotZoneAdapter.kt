/*
 * Shows HotZone entries as cells with a square icon and a name. Each cell's width is one fifth of
 * the screen width after 102dp is subtracted. Clicking a cell dispatches its link through
 * UrlSchemeDispatchManager using setSingleClickListener. DiffUtil treats entries that share a link
 * as the same item.
 */
package cn.velveren.app.decoration.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.home.model.HotZone
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.DisplayUtil

class HotZoneAdapter : ListAdapter<HotZone, RecyclerView.ViewHolder>(HotZoneDiffCallback()) {

    // item宽度
    private val width: Int
        get() = (PhoneInfoManager.getScreenWidthPx() - DisplayUtil.dpToPx(102)) / 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Read once because the getter recomputes on every access; e.g. a 1080px screen at 3x
        // density gives (1080 - 306) / 5 = 154px.
        val width = width
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dc_list_function_item, parent, false)
        view.layoutParams.width = width
        // The icon is forced square at the cell width.
        view.findViewById<AsyncImageView>(ResourceIds.ViewIds.dc_func_item_iv).layoutParams.width = width
        view.findViewById<AsyncImageView>(ResourceIds.ViewIds.dc_func_item_iv).layoutParams.height = width
        return HotZoneViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HotZoneViewHolder) {
            val item = getItem(position)
            holder.bind(item)
        }
    }

    class HotZoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: HotZone) {
            // 设置图标
            val icon = itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.dc_func_item_iv)
            icon.setGifSupportUrl(item.icon)

            // 设置名称
            val name = itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_func_item_tv)
            name.text = item.name

            // 设置点击事件
            itemView.setSingleClickListener {
                // Uses the link of the entry bound when the listener was set; a later bind
                // replaces the listener.
                UrlSchemeDispatchManager.dispatchUrlWithCallback(it.context, item.link)
            }
        }
    }

    private class HotZoneDiffCallback : DiffUtil.ItemCallback<HotZone>() {
        override fun areItemsTheSame(oldItem: HotZone, newItem: HotZone): Boolean {
            // The link serves as identity, so two entries with the same link count as one item
            // when the list changes.
            return oldItem.link == newItem.link
        }

        override fun areContentsTheSame(oldItem: HotZone, newItem: HotZone): Boolean {
            return oldItem == newItem
        }
    }
}
