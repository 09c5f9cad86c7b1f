/*
 * Renders a home-page rich-text module as HTML-parsed text in a TextView. The companion
 * initialiser sets HtmlSpanner's density when the class initialises, before any instance creates
 * its own spanner. Each bind reports exposure, sets the side margins and the parse width from the
 * full-screen flag, and picks Chinese or English content. It stops early when the item equals the
 * last bound one. Otherwise it cancels any pending parse, parses on a background dispatcher, and
 * sets the result back on the main thread.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.decoration.coupon.isHexColor
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.rich.htmlspanner.HtmlSpanner
import com.tencent.srmsdk.utils.DisplayUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DcRichTextViewHolder(private val parent: ViewGroup) :
    BaseViewHolder<PageModuleItem>(
        LayoutInflater.from(parent.context).inflate(
            R.layout.home_item_rich_text,
            parent,
            false
        )
    ) {

    companion object {
        init {
            HtmlSpanner.init(PhoneInfoManager.instance.density)
        }
    }

    private val spanner: HtmlSpanner = HtmlSpanner()

    // 缓存上次的数据bean，防止重复赋值
    private var boundItem: PageModuleItem? = null

    private var parseJob: Job? = null

    override fun bind(item: PageModuleItem) {
        // 组件曝光
        val context = itemView.context
        DataReportHelper.reportExposeSkuComponent(
            context,
            DataReportHelper.getPageName(context),
            "component" to mapOf(
                "component_id" to item.pageModuleId,
                "component_name" to item.moduleSign,
            ),
            "event_tracking_id" to "sam_app_component_Home",
        )

        // 是否是全屏
        val fullScreenStatus = item.moduleContent?.fullScreenStatus
        // Null, empty or NOT_FULL means inset by 12dp on each side; any other value is
        // edge-to-edge.
        val leftMargin = if (fullScreenStatus.isNullOrEmpty() || fullScreenStatus == "NOT_FULL") {
            DisplayUtil.dpToPx(12)
        } else {
            0
        }
        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
            this.leftMargin = leftMargin
            rightMargin = leftMargin
            itemView.layoutParams = this
        }


        // 解析显示
        val screenWidth = if (leftMargin > 0) {
            // The width excludes both margins and one extra pixel, e.g. a 1080px screen with a
            // 36px margin gives 1080 - 72 - 1 = 1007.
            PhoneInfoManager.instance.screenWidthPx - (leftMargin * 2) - 1
        } else {
            PhoneInfoManager.instance.screenWidthPx
        }
        spanner.setViewWidth(screenWidth)

        val renderContent = item.renderContent
        // Non-Chinese locales prefer the English field and fall back to the Chinese one when
        // English is null or empty.
        val richTextContent = if (LanguageUtil.instance.isChinese()) {
            renderContent?.richTextContent
        } else {
            if (renderContent?.richTextEnContent.isNullOrEmpty()) {
                renderContent?.richTextContent
            } else {
                renderContent?.richTextEnContent
            }
        }

        // This check comes after exposure and layout, so those still run on every bind; for an
        // item equal per PageModuleItem.equals, the text and the background below are left as they
        // were.
        if (item == boundItem) return

        boundItem = item
        val text = richTextContent ?: ""

        // Cancelling the previous job stops an earlier, slower parse from later writing stale text
        // into this recycled holder.
        parseJob?.cancel()
        parseJob = GlobalScope.launch(Dispatchers.Main) {
            (itemView as TextView).text = ""
            val spannable = withContext(Dispatchers.Default) {
                spanner.fromHtml(text)
            }
            (itemView as TextView).text = spannable
        }

        // Reset to transparent so a recycled row does not keep an earlier colour; only a valid hex
        // value overrides it.
        itemView.setBackgroundColor(Color.TRANSPARENT)
        val bgColor = item.bizStyle?.backgroundColor?.hex
        if (isHexColor(bgColor)) {
            itemView.setBackgroundColor(Color.parseColor(bgColor))
        }
    }
}
