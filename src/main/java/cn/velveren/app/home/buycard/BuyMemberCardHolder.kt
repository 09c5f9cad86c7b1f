/*
 * Binds one home-page module into a membership-card promotion: a title and button area, an image
 * panel, an activity panel, and a horizontal goods list. The goods list gets its layout manager
 * and adapter once, when the holder is created. Each bind reports an exposure event, passes the
 * component identity and goods to the adapter, then draws the card in one of two modes chosen by
 * renderContent.custom. The "1" mode styles every view from server-supplied colors, texts and
 * images. The other mode restores fixed drawables, colors and string resources. Holders are
 * reused, so each branch resets the views that the other branch changes.
 */
package cn.velveren.app.home.buycard

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.holder.BaseViewHolder
import cn.velveren.app.decoration.util.toArgbColor
import cn.velveren.app.home.adapter.BuyMemberCardAdapter
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.openLink
import cn.velveren.app.widget.setSingleClickListener

import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 购买会员卡组件
 */
class BuyMemberCardHolder(parent: ViewGroup) : BaseViewHolder<PageModuleItem>(
    LayoutInflater.from(parent.context).inflate(R.layout.home_item_buy_sams_card, parent, false)
) {

    /**
     * Captures the title's color state list from the freshly inflated layout, before any bind
     * changes it. The non-custom branch puts it back, so a recycled holder does not keep a color
     * set by an earlier custom bind.
     */
    private val defaultTitleTextColors = itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_title_tv).textColors

    init {
        // The goods list scrolls horizontally and is not reversed. It is set up once per holder
        // rather than on every bind.
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.home_buy_card_goods_rv).layoutManager = LinearLayoutManager(
            itemView.context,
            RecyclerView.HORIZONTAL,
            false
        )
        // bind later casts this adapter back to BuyMemberCardAdapter, so the list must keep this
        // adapter for the cast to succeed.
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.home_buy_card_goods_rv).adapter = BuyMemberCardAdapter()

    }

    /**
     * Every view the custom branch changes is reset in the other branch, and the reverse, because
     * the same holder can show either mode across binds. Click listeners are installed again on
     * each bind, so they capture the item currently bound.
     */
    override fun bind(item: PageModuleItem) {
        // An exposure event is sent on every call to bind, tagged with the current page name and
        // this module's id and sign.
        val page = DataReportHelper.getPageName(itemView.context)
        DataReportHelper.reportExposeSkuComponent(
            itemView.context,page,
            "component" to mapOf(
                "component_id"  to item.pageModuleId,
                "component_name" to item.moduleSign
            ),
            "event_tracking_id"  to "sam_app_component_Home"
        )
        // Gives the adapter the module identity, with a null first field, and the goods list,
        // which may be null when renderContent or goodsList is missing.
        val adapter = itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.home_buy_card_goods_rv).adapter as BuyMemberCardAdapter
        adapter.setComponent(
            Component(
                null,
                item.pageModuleId,
                item.moduleSign)
        )
        adapter.setGoodsItems(item.renderContent?.goodsList)
        val isChinese = LanguageUtil.instance.isChinese()
        // Chinese titles are limited to one line, other languages to two.
        itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_title_tv).maxLines = if (isChinese) 1 else 2
        // Reset to hidden first. Only the custom branch may show it again, and only when actShow
        // is false.
        itemView.findViewById<Space>(ResourceIds.ViewIds.home_buy_card_space).visibility = View.GONE
        // Only the exact string "1" selects the server-styled mode. Null renderContent or any
        // other value falls to the fixed-resource branch.
        if (item.renderContent?.custom == "1"){
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_aiv).visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the old image's space in the layout while it is
            // hidden.
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_image_old_aiv).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_link_tv).visibility = View.VISIBLE
            // A missing actShow counts as true. In that case the activity panel shows and the
            // spacer stays gone. With actShow false, the two are swapped.
            val actShow = item.renderContent?.actShow ?: true
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_love_cl).visibility = if (actShow) View.VISIBLE else View.GONE
            itemView.findViewById<Space>(ResourceIds.ViewIds.home_buy_card_space).visibility = if (!actShow) View.VISIBLE else View.GONE
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_bg_cl).background = null
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_button_cl).background = null
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_love_cl).background = null
            val background = item.renderContent?.backgroundColor?.rgb
            // With no background rgb, the card uses the default drawable. Otherwise it gets a flat
            // shape with 6dp rounded corners.
            if(background == null){
                itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_bg_cl).background = ActivityCompat.getDrawable(itemView.context, R.drawable.ic_buy_member_card_bg)
            }else{
                itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_bg_cl).background = GradientDrawable().apply {
                    cornerRadius = DisplayUtil.dpToPx(6f)
                    setColor(
                        (item.renderContent?.backgroundColor?.rgb).toArgbColor(ActivityCompat.getColor(itemView.context, R.color.color_EEB88B))
                    )
                }
            }
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_aiv).setGifSupportUrl(item.renderContent?.bgImage?.src?:"")
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_button_tv).setTextColor(
                (item.renderContent?.titleButtonColor?.rgb).toArgbColor(Color.BLACK)
            )
            // Text and arrow share titleButtonColor but have different fallbacks: black for the
            // text, white for the arrow.
            itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.home_buy_card_button_arrow_iv).setColorFilter(
                (item.renderContent?.titleButtonColor?.rgb).toArgbColor(Color.WHITE)
            )
            // The language rule used for every text here: Chinese locale takes the Chinese field
            // even when it is null. Otherwise the English field is used unless it is null or
            // empty, in which case the Chinese one is used. Example: non-Chinese locale with
            // titleButtonEn = "" shows titleButton.
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_button_tv).text =
                if (isChinese) item.renderContent?.titleButton else
                    if (item.renderContent?.titleButtonEn.isNullOrEmpty()) item.renderContent?.titleButton else
                        item.renderContent?.titleButtonEn
            // The button becomes a pill shape with a 17dp radius, filled with titleButtonBgColor,
            // or black when that color is absent.
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_button_cl).background = GradientDrawable().apply {
                setColor(
                    (item.renderContent?.titleButtonBgColor?.rgb).toArgbColor(Color.BLACK)
                )
                cornerRadius = DisplayUtil.dpToPx(17f)
            }
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_tip_aiv).setGifSupportUrl(item.renderContent?.titleImage?.src?:"")
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_title_tv).setTextColor(
                (item.renderContent?.titleColor?.rgb).toArgbColor(Color.BLACK)
            )
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_title_tv).text = if (isChinese) item.renderContent?.title else
                if (item.renderContent?.titleEn.isNullOrEmpty()) item.renderContent?.title else
                    item.renderContent?.titleEn
            // No explicit fallback color is passed here or for the activity panel below;
            // toArgbColor's own default applies.
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_image_cl).background = GradientDrawable().apply {
                cornerRadius = DisplayUtil.dpToPx(6f)
                setColor(
                    (item.renderContent?.imgBackgroundColor?.rgb).toArgbColor()
                )
            }
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_image_aiv).setGifSupportUrl(item.renderContent?.imgage?.src?:"")
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_image_title_tv).setTextColor(
                (item.renderContent?.imgTitleColor?.rgb).toArgbColor(Color.BLACK)
            )
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_image_title_tv).text = if (isChinese) item.renderContent?.imgTitle else
                if (item.renderContent?.imgTitleEn.isNullOrEmpty()) item.renderContent?.imgTitle else
                    item.renderContent?.imgTitleEn
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_image_sub_title_tv).setTextColor(
                (item.renderContent?.imgSubTitleColor?.rgb).toArgbColor(Color.BLACK)
            )
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_image_sub_title_tv).text = if (isChinese) item.renderContent?.imgSubTitle else
                if (item.renderContent?.imgSubTitleEn.isNullOrEmpty()) item.renderContent?.imgSubTitle else
                    item.renderContent?.imgSubTitleEn
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_image_citation_tv).setTextColor(
                (item.renderContent?.imgCitationColor?.rgb).toArgbColor(Color.BLACK)
            )
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_image_citation_tv).text = if (isChinese) item.renderContent?.imgCitation else
                if (item.renderContent?.imgCitationEn.isNullOrEmpty()) item.renderContent?.imgCitation else
                    item.renderContent?.imgCitationEn
            // This replaces the null background set earlier in this branch with a rounded shape in
            // actBackgroundColor.
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_love_cl).background = GradientDrawable().apply {
                cornerRadius = DisplayUtil.dpToPx(6f)
                setColor(
                    (item.renderContent?.actBackgroundColor?.rgb).toArgbColor()
                )
            }
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_love_aiv).setGifSupportUrl(item.renderContent?.actBgImgage?.src?:"")
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_title_tv).setTextColor((item.renderContent?.actTitleColor?.rgb).toArgbColor(Color.BLACK))
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_title_tv).text =if (isChinese) {
                item.renderContent?.actTitle
            } else{
                if (item.renderContent?.actTitleEn.isNullOrEmpty()) item.renderContent?.actTitle else item.renderContent?.actTitleEn
            }
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_sub_title_tv).setTextColor((item.renderContent?.actSubTitleColor?.rgb).toArgbColor(Color.BLACK))
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_sub_title_tv).text =if (isChinese) {
                item.renderContent?.actSubTitle
            } else{
                if (item.renderContent?.actSubTitleEn.isNullOrEmpty()) item.renderContent?.actSubTitle else item.renderContent?.actSubTitleEn
            }
            // The link text is visible only in this mode. It opens actLink and reports a tap event
            // distinct from the card-body taps.
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_link_tv)
                .setSingleClickListener {
                    openLink(it.context, item.renderContent?.actLink)
                    DataReportHelper.reportElementTap(
                        it.context,DataReportHelper.getPageName(it.context),
                        "click_card_com",
                        "event_tracking_id" to "sam_app_element_Home_card_com" )
                }
            // The content area and the image panel both open renderContent.link and report the
            // same tap event name.
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_content_cl)
                .setSingleClickListener {
                    openLink(it.context, item.renderContent?.link)
                    DataReportHelper.reportElementTap(
                        it.context,DataReportHelper.getPageName(it.context),
                        "click_card",
                        "event_tracking_id" to "sam_app_element_Home_card" )
                }
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_image_cl)
                .setSingleClickListener {
                    openLink(it.context, item.renderContent?.link)
                    DataReportHelper.reportElementTap(
                        it.context,DataReportHelper.getPageName(it.context),
                        "click_card",
                        "event_tracking_id" to "sam_app_element_Home_card" )
                }
        }else{
            // The custom background image is hidden, the old single image is shown, and the link
            // text is removed from layout. The activity panel is always visible in this mode.
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_aiv).visibility = View.INVISIBLE
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_image_old_aiv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_link_tv).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_love_cl).visibility = View.VISIBLE
            // Fixed white arrow and button text, plus a string-resource button label, replace
            // whatever a previous custom bind set.
            itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.home_buy_card_button_arrow_iv).setColorFilter(Color.WHITE)
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_button_tv).text = CodeUtil.getStringFromResource(R.string.home_buy_sams_card_join)
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_button_tv).setTextColor(Color.WHITE)
            // All three backgrounds return to drawable resources, undoing the GradientDrawables
            // built in the custom branch.
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_bg_cl).background = ActivityCompat.getDrawable(itemView.context, R.drawable.ic_buy_member_card_bg)
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_button_cl).background = ActivityCompat.getDrawable(itemView.context, R.drawable.dc_open_member_card_bg)
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_love_cl).background = ActivityCompat.getDrawable(itemView.context, R.drawable.ic_buy_member_card_love_bg)
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_tip_aiv).setImageResourceID(R.drawable.ic_buy_member_card_logo, false)
            // This mode draws its main picture from imgSrc, not from the custom-mode imgage field.
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_image_old_aiv).setGifSupportUrl(item.renderContent?.imgSrc?:"")
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_love_aiv).setGifSupportUrl("")
            // Only the content area and the old image get listeners here. Their taps use the same
            // link and event as the custom mode's card taps.
            itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.home_buy_card_content_cl)
                .setSingleClickListener {
                    openLink(it.context, item.renderContent?.link)
                    DataReportHelper.reportElementTap(
                        it.context,DataReportHelper.getPageName(it.context),
                        "click_card",
                        "event_tracking_id" to "sam_app_element_Home_card" )
                }
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.home_buy_card_image_old_aiv)
                .setSingleClickListener {
                    openLink(it.context, item.renderContent?.link)
                    DataReportHelper.reportElementTap(
                        it.context,DataReportHelper.getPageName(it.context),
                        "click_card",
                        "event_tracking_id" to "sam_app_element_Home_card" )
                }
            // Texts use fixed resource colors. The activity subtitle, activity title and title
            // follow the same language rule as the custom branch, but a null result falls back to
            // a string resource. Example: non-Chinese locale, actTitleEn null and actTitle null
            // gives home_members_favorite. An empty-string result is not null, so it is kept.
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_sub_title_tv).setTextColor(ActivityCompat.getColor(itemView.context, R.color.color_A56A2E))
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_sub_title_tv).text =
                (if (isChinese) item.renderContent?.actSubTitle else if (item.renderContent?.actSubTitleEn.isNullOrEmpty()) item.renderContent?.actSubTitle else item.renderContent?.actSubTitleEn)
                    ?: CodeUtil.getStringFromResource(R.string.home_global_selection_excellent_quality)
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_title_tv).setTextColor(ActivityCompat.getColor(itemView.context, R.color.color_282828))
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_act_title_tv).text =
                (if (isChinese) item.renderContent?.actTitle else if (item.renderContent?.actTitleEn.isNullOrEmpty()) item.renderContent?.actTitle else item.renderContent?.actTitleEn)
                    ?: CodeUtil.getStringFromResource(R.string.home_members_favorite)
            // Restores the color state list captured at construction, since the custom branch may
            // have set a single color on this title.
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_title_tv).setTextColor(defaultTitleTextColors)
            itemView.findViewById<TextView>(ResourceIds.ViewIds.home_buy_card_title_tv).text =
                (if (isChinese) item.renderContent?.title else if (item.renderContent?.titleEn.isNullOrEmpty()) item.renderContent?.title else item.renderContent?.titleEn)
                    ?: CodeUtil.getStringFromResource(R.string.home_join_sams_title)
        }
    }
}
