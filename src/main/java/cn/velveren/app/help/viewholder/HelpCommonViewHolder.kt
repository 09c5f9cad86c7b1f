/*
 * Holds a common top-level help row. Binding it makes a tap open the item's url in a web view and,
 * when the item has second-level entries, open HelpSecondLevelActivity.
 */
package cn.velveren.app.help.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.help.HelpSecondLevelActivity
import cn.velveren.app.help.model.HelpItem
import cn.velveren.app.webview.WebViewActivity

class HelpCommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: HelpItem, context: Context) {
        itemView.setOnClickListener { //跳转h5或者跳转到第二级
            val url = item.url
            if(url != null) {
                WebViewActivity.startWebView(context, url, item.name)
            }

            // This is checked separately from url, so an item with both opens both screens.
            if (item.twoLevelVOS != null && !item.twoLevelVOS.isNullOrEmpty()) {
                HelpSecondLevelActivity.start(context, item)
            }
        }
    }
}
