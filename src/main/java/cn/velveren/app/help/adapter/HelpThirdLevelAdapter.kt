/*
 * Shows the last level of help entries in a RecyclerView, where a tap on any row leads straight to
 * a web page. Each bind sets the row's binding item, runs pending bindings and attaches a click
 * listener. updateItems replaces the list as a whole.
 */
package cn.velveren.app.help.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.AbstractHelpThirdLevelItemBinding
import cn.velveren.app.help.model.HelpThirdLevelItem
import cn.velveren.app.webview.WebViewActivity

class HelpThirdLevelAdapter(mContext: Context, mDatalist: MutableList<HelpThirdLevelItem>) : RecyclerView.Adapter<HelpThirdLevelAdapter.ThirdLevelViewHolder>() {

    val context = mContext
    val items: MutableList<HelpThirdLevelItem> = mDatalist

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThirdLevelViewHolder {
        // The !! throws when the inflated layout yields no data binding.
        val binding = DataBindingUtil.bind<AbstractHelpThirdLevelItemBinding>(LayoutInflater.from(context).inflate(R.layout.help_third_level_item, parent, false))
        return ThirdLevelViewHolder(binding!!.root)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ThirdLevelViewHolder, position: Int) {
        val binding = DataBindingUtil.bind<AbstractHelpThirdLevelItemBinding>(holder.itemView)
        // executePendingBindings runs after setItem, so the views show this item right away
        // instead of waiting for a deferred pass.
        binding?.setItem(items[position])
        binding?.executePendingBindings()
        holder.itemView.setOnClickListener { //跳转h5对应的页面
            // Opens the row's url in the web view, with the row's name passed alongside it.
            WebViewActivity.startWebView(context, items[position].url, items[position].name)
        }
    }

    /**
     * Null data clears the list to empty before the full refresh.
     */
    fun updateItems(data : Collection<HelpThirdLevelItem>?) {
        items.clear()

        if(data != null) {
            items.addAll(data)
        }

        notifyDataSetChanged()
    }

    class ThirdLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
