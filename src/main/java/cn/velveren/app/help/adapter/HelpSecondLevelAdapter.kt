/*
 * Lists second-level help entries in a RecyclerView, all with one row layout, and turns each tap
 * into navigation. onBindViewHolder sets the row's binding item and attaches a click listener.
 * updateItems swaps out the whole list and redraws every row.
 */
package cn.velveren.app.help.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.AbstractHelpSecondLevelItemBinding
import cn.velveren.app.help.HelpThirdLevelActivity
import cn.velveren.app.help.model.HelpSecondLevelItem
import cn.velveren.app.webview.WebViewActivity

class HelpSecondLevelAdapter(mContext: Context, mDatalist: MutableList<HelpSecondLevelItem>) : RecyclerView.Adapter<HelpSecondLevelAdapter.SecondLevelViewHolder>() {

    val context = mContext
    /**
     * Shares the caller's list, so updateItems changes the caller's copy too.
     */
    val items: MutableList<HelpSecondLevelItem> = mDatalist

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecondLevelViewHolder {
        val binding = DataBindingUtil.bind<AbstractHelpSecondLevelItemBinding>(LayoutInflater.from(context).inflate(R.layout.help_second_level_item, parent, false))
        return SecondLevelViewHolder(binding!!.root)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SecondLevelViewHolder, position: Int) {
        val binding = DataBindingUtil.bind<AbstractHelpSecondLevelItemBinding>(holder.itemView)
        binding?.item = items[position]
        // A row with a url opens it in the web view, and a row with non-empty threeLevelVOS opens
        // HelpThirdLevelActivity; a row that has both starts both screens, the url first.
        holder.itemView.setOnClickListener { //跳转到第三级
            val url = items[position].url
            if(url != null) {
                WebViewActivity.startWebView(context, url, items[position].name)
            }

            if (items[position].threeLevelVOS != null && !items[position].threeLevelVOS.isNullOrEmpty()) {
                HelpThirdLevelActivity.start(context, items[position])
            }
        }
    }

    /**
     * Null data leaves the list empty, and notifyDataSetChanged redraws every row because no
     * finer-grained change is tracked.
     */
    fun updateItems(data : Collection<HelpSecondLevelItem>?) {
        items.clear()

        if(data != null) {
            items.addAll(data)
        }

        notifyDataSetChanged()
    }

    class SecondLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
