/*
 * Binds a tips row whose text comes from a string and whose tap opens WebUrls.vpayLoginUrl in
 * WebViewActivity.
 */
package cn.velveren.app.comment.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.ResourceIds
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.setSingleClickListener

class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindContent(data: String?) {
        // Turns each literal backslash-n pair in the text into a real line break; a null string
        // shows as empty.
        itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_tips_text)
                .text = (data?.replace("\\n", "\n") ?: "")
        itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.comment_tips_layout)
                .setSingleClickListener {
                    WebViewActivity.startWebView(itemView.context, WebUrls.vpayLoginUrl)
                }
    }
}
