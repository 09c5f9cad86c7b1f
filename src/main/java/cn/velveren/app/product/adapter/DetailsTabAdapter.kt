/*
 * Shows product detail tabs, each bound either as an HTML page in a `RichTxtWebView` or as a
 * nested list of attribute groups, with the kind picked from the runtime type of the tab's
 * `tabContent`. HTML is cleaned by `processHtml` and wrapped in a mobile page shell before
 * loading. After a row renders, its content height is measured and stored in `measuredHeights`
 * under its view-type constant. A finished web page also fires `onTabLoadedListener`. `updateTabs`
 * replaces the whole list and rebinds every row.
 */
package cn.velveren.app.product.adapter

import android.view.LayoutInflater
import android.view.View.MeasureSpec
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.model.AttrGroupInfo
import cn.velveren.app.product.model.DetailsTabData
import cn.velveren.app.product.views.RichTxtWebView

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.srmsdk.logutil.LogUtil

import java.util.regex.Pattern

internal class DetailsTabAdapter(private val tabs: MutableList<DetailsTabData> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keeps the most recently created holder for each view type, so a later holder of the same
     * type overwrites the earlier entry.
     */
    private val holders = mutableMapOf<Int, BaseRecyclerAdapter.CommonViewHolder>()

    /**
     * Keyed by view-type constant rather than position, so two tabs of the same kind share one
     * entry and the later measurement wins.
     */
    val measuredHeights = mutableMapOf<Int, Int>()

    companion object {
        private const val WEB_VIEW = 4
        private const val RECYCLER_VIEW = 16
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            WEB_VIEW -> {
                BaseRecyclerAdapter.CommonViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.product_details_tab_fragment, parent, false).apply {
                        // If the inflated view has no layout params, the null-safe call leaves it
                        // without any, and the full-size width and height are not applied.
                        layoutParams = layoutParams?.apply {
                          width = ViewGroup.LayoutParams.MATCH_PARENT
                          height = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    }).apply { holders[viewType] = this }
            }
            else -> {
                BaseRecyclerAdapter.CommonViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.product_details_attrgroup, parent, false).apply {
                        layoutParams = layoutParams?.apply {
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            height = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    }).apply { holders[viewType] = this }
            }
        }
    }

    /**
     * A `String` content means HTML and anything else means an attribute list; the casts in
     * `onBindViewHolder` depend on this split.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).tabContent is String)
            WEB_VIEW
        else
            RECYCLER_VIEW
    }

    private fun getItem(position: Int): DetailsTabData {
        return tabs[position]
    }

    /**
     * Called with 0 only after a web tab finishes loading; attribute-list tabs never call it.
     */
    var onTabLoadedListener: ((Int) ->Unit)? = null

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        when(itemType) {
            WEB_VIEW -> {
                getItem(position).apply {
                    holder.itemView.findViewById<RichTxtWebView>(ResourceIds.ViewIds.rich_txt_web_view).loadDataWithBaseURL(
                            null
                            , processHtml(tabContent as String)
                            , "text/html"
                            , "UTF-8"
                            , null)

                    holder.itemView.findViewById<RichTxtWebView>(ResourceIds.ViewIds.rich_txt_web_view).webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            // Both dimensions are `UNSPECIFIED`, so the height is the page's
                            // natural content height and is not clipped by the parent.
                            view?.measure(MeasureSpec.makeMeasureSpec(
                                    0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                            view?.measuredHeight?.let { height -> measuredHeights.put(WEB_VIEW, height) }
                            onTabLoadedListener?.invoke(0)
                        }
                    }
                }
            }

            RECYCLER_VIEW -> {
                // Any non-String content is assumed to be this list type; other content fails here
                // with a `ClassCastException`.
                val data = getItem(position).tabContent as MutableList<AttrGroupInfo>
                // An empty list clears the adapter, but the row is still measured below.
                if (data.isNotEmpty()) {
                    val adapter = AttrGroupAdapter(data)
                    holder.itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_attr_group).adapter = adapter
                } else {
                    holder.itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_attr_group).adapter = null
                }
                // Posting delays the measurement until after layout, when `itemView.width` holds
                // its real value instead of 0.
                holder.itemView.post {
                    measureAttrGroup(holder)
                }
            }
        }
    }

    private fun measureAttrGroup(holder: RecyclerView.ViewHolder) {
        // An exact current width with unbounded height gives the height the row needs at that
        // width.
        val widthSpec = MeasureSpec.makeMeasureSpec(holder.itemView.width, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        holder.itemView.measure(widthSpec, heightSpec)
        measuredHeights[RECYCLER_VIEW] = holder.itemView.measuredHeight
    }

    private fun processHtml(htmlContent: String): String {
        return if (htmlContent.isEmpty()) {
            ""
        } else {
            var htmlString = htmlContent
            // The lazy match removes each ` style="..."` attribute together with its leading
            // space, e.g. `<p style="color:red">x</p>` becomes `<p>x</p>`; the `find()` check only
            // skips `replaceAll` when nothing matches.
            val styleStringPattern = Pattern.compile(" style=\"(.*?)\"")
            val thinStyleMatcher = styleStringPattern.matcher(htmlString)
            if (thinStyleMatcher.find()) {
                htmlString = thinStyleMatcher.replaceAll("")
            }

            val altPattern = Pattern.compile(" alt=\"(.*?)\"")
            val altMatcher = altPattern.matcher(htmlString)
            if (altMatcher.find()) {
                htmlString = altMatcher.replaceAll("")
            }

            // Removes only `<img>` tags whose `src` is the sole attribute and holds nothing or
            // whitespace, e.g. `<img src="">`; an empty src followed by other attributes stays.
            val srcPattern = Pattern.compile("<img(\\s+)src=\"(\\s*?)\"(\\s*?)>")
            val srcMatcher = srcPattern.matcher(htmlString)
            if (srcMatcher.find()) {
                htmlString = srcMatcher.replaceAll("")
            }

            ("<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0,user-scalabel=no\"/></head>" +
                    "<body style=\"margin:0;padding:0\"/>" +
                    htmlString.replace("<img", "<img style=\"max-width:100%;width:100%;height:auto\"") +
                    "</body>").also { LogUtil.i(it) }
        }
    }

    /**
     * Copies the given items into this adapter's own list and redraws every row, so later changes
     * to the caller's list are not shown until the next call.
     */
    fun updateTabs(tabs: List<DetailsTabData>) {
        this.tabs.clear()
        this.tabs.addAll(tabs)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

}
