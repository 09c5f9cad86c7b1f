/*
 * Binds a home-page news module: it sets the module background colour and leading icon, then fills
 * a ViewFlipper with up to three one-line text items that rotate every three seconds. Inside
 * MainActivity the background colour is deferred until after layout. It uses a height returned by
 * any HomeFragment's onClose(), and the colour is applied only when that height allows it or it
 * was applied before. In any other host activity the colour is set right away. Each text item
 * opens its link when tapped and sends a tap report tagged with its index.
 */
package cn.velveren.app.home.buycard

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.cart.ui.HomeFragment
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.decoration.DecorationPreViewActivity
import cn.velveren.app.decoration.holder.BaseViewHolder
import cn.velveren.app.home.model.NewsExpress
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.openLink
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.logutil.LogUtil

class NewsExpressViewHolder(parent: ViewGroup) : BaseViewHolder<PageModuleItem>(LayoutInflater.from(parent.context).inflate(R.layout.home_item_news_express, parent, false)) {

    private val parentView = parent

    override fun bind(item: PageModuleItem) {
        // Both backgrounds are reset to transparent first, because a recycled holder may still
        // carry an earlier colour and the MainActivity path may set none.
        itemView.setBackgroundColor(Color.TRANSPARENT)
        itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_news_express).setBackgroundColor(Color.TRANSPARENT)
        if(itemView.context is MainActivity){
            // Int.MIN_VALUE stays here when no HomeFragment is found, and applyBackgroundWhenReady
            // then sets the colour without a position check; with several HomeFragments the last
            // one's value wins.
            var atmosphereImageViewHeight = Int.MIN_VALUE
            (itemView.context as MainActivity).supportFragmentManager.fragments.forEach {
                if(it is HomeFragment){
                    atmosphereImageViewHeight = it.onClose()
                }
            }

            // Posted so that itemView.top reflects the laid-out position when it is compared with
            // the height.
            itemView.post { applyBackgroundWhenReady(item, atmosphereImageViewHeight, this@NewsExpressViewHolder) }
        }else{
            item.bizStyle?.backgroundColor?.hex?.let {
                itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_news_express).setBackgroundColor(Color.parseColor(it))
            }
        }

        // A missing img and an empty src both fall back to the bundled hot icon.
        item.bizStyle?.img?.let {
            val srcUrl = it.src
            if(!srcUrl.isNullOrEmpty()){
                val imageView = itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.siv_item_news_express)
                imageView.setGifSupportUrl(srcUrl)
            }else{
                itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.siv_item_news_express).setImageResourceID(R.drawable.ic_sams_hot, true)
            }
        } ?: itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.siv_item_news_express).setImageResourceID(R.drawable.ic_sams_hot, true)

        val newsList = item.renderContent?.newsList
        val viewFlipper = itemView.findViewById<ViewFlipper>(ResourceIds.ViewIds.vf_news_express)
        // Cleared on every bind so a reused flipper holds only this item's news.
        viewFlipper.removeAllViews()

        if (!newsList.isNullOrEmpty()){
            if (viewFlipper.isFlipping)
                viewFlipper.stopFlipping()
            viewFlipper.flipInterval = 3000
            // A single item does not flip; with two or more the flipper auto-starts and is also
            // started explicitly below.
            viewFlipper.setAutoStart(newsList.size != 1)

            newsList.forEachIndexed { index, newsExpress ->
                if (index < 3)
                    viewFlipper.addView(createNewsView(item,index,newsExpress), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            if (newsList.size != 1)
                viewFlipper.startFlipping()
        }
    }

    private fun applyBackgroundWhenReady(item:PageModuleItem, atmosphereImageViewHeight: Int, viewHolder: NewsExpressViewHolder){
        // The colour is applied if this item already had it applied, if no height is known, or if
        // the height is at most the item's top, e.g. height 300 with top 320 applies it, top 200
        // does not. isBackgroundInit is set only when a hex exists, and it lets later binds skip
        // the position check.
        if(item.isBackgroundInit || atmosphereImageViewHeight == Int.MIN_VALUE || atmosphereImageViewHeight <= viewHolder.itemView.top){
            item.bizStyle?.backgroundColor?.hex?.let {
                viewHolder.itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_news_express).setBackgroundColor(Color.parseColor(it))
                item.isBackgroundInit = true
            }
        }
    }

    private fun createNewsView(item: PageModuleItem, index: Int, newsExpress: NewsExpress) = TextView(itemView.context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        maxLines = 1
        maxEms = 18
        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        // Default text colour used when the entry gives no fontColor hex.
        var stringColor = "#222427"
        newsExpress.fontColor?.hex?.let {
            stringColor = it
        }

        setTextColor(Color.parseColor(stringColor))
        // A Chinese locale shows zhContent; any other shows enContent.
        text = if (LanguageUtil.isChinese())
            newsExpress.zhContent
        else
            newsExpress.enContent

        setSingleClickListener {
            openLink(it.context, newsExpress.link)

            // Reporting errors are caught and logged, so they cannot undo the link that was
            // already opened.
            try {
                val context = itemView.context
                // The page name is "HomeFragment" inside MainActivity, otherwise the preview
                // activity's class name.
                val pageName = (context as? MainActivity)?.let {"HomeFragment"}?: DecorationPreViewActivity::class.java.simpleName
                DataReport.ReportBuilder(context).apply {
                    setType("element")
                    setPageName(pageName)
                    setPageTitle(getPageTitle(pageName, context))
                    putParam("type", "tap")
                    putParam("element_id", "M-NEWSEXPRESS-${index}")
                    putParam("component", mapOf("component_id" to item.pageModuleId,
                            "component_name" to item.moduleSign))
                }.send()
            }catch (e: Exception){
                LogUtil.e("DataUpReport-HomeNewsExpressViewHolder-Error", e)
            }
        }
    }
}
