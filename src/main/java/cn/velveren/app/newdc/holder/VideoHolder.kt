/*
 * Binds a video module. Every bind first reports a component exposure tagged with the module's id
 * and sign. Then, only when the item view itself is a DecorationVideoPlayerView, it hands the
 * player a VideoPlayModel built from the item's render content.
 */
package cn.velveren.app.newdc.holder

import android.view.ViewGroup
import cn.velveren.app.R
import cn.velveren.app.decoration.holder.BaseViewHolder
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.newdc.inflateView
import cn.velveren.app.newdc.model.VideoPlayModel
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import cn.velveren.app.utils.DataReportHelper
import com.facebook.drawee.drawable.ScalingUtils

/**
 * 视频模块
 */
class VideoHolder(viewGroup: ViewGroup) : BaseViewHolder<PageModuleItem>(viewGroup.inflateView(R.layout.home_item_video)){
    override fun bind(bean: PageModuleItem) {
        itemView.run {
            // The report is sent on every bind, so rebinding a recycled holder reports the
            // exposure again.
            DataReportHelper.reportExposeSkuComponent(context,
                DataReportHelper.getPageName(context),
                "component" to mapOf(
                    "component_id" to bean.pageModuleId,
                    "component_name" to bean.moduleSign
                ),
                "event_tracking_id" to "sam_app_component_Home"
            )

            (this as? DecorationVideoPlayerView)?.run {
                // FIT_XY stretches the cover to the player's bounds without keeping its aspect
                // ratio.
                setCoverImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                with(bean.renderContent) {
                    // When `renderContent` is null, every value taken from it becomes null; the
                    // remaining constructor arguments are fixed literals.
                    videoPlayModel = (
                        VideoPlayModel(
                            this?.padding,
                            this?.scale,
                            this?.videoSrc,
                            this?.cover?.src,
                            "",
                            false,
                            this?.backgroundColor,
                            this?.borderColor,
                            this?.borderSwitch,
                            this?.fullShow,
                            false,
                            1
                        )
                    )
                }

            }
        }
    }
}
