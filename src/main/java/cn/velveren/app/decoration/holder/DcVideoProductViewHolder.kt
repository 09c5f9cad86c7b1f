/*
 * Feeds a goods item's video, cover, first belt image and an out-of-stock mask flag into the video
 * player view, with autoplay on. It also offers a deferred check that makes the title invisible
 * when title and subtitle together are wider than a limit. That check posts twice, first on the
 * title and then on the subtitle, so both widths are read on later message-queue passes rather
 * than at call time.
 */
package cn.velveren.app.decoration.holder

import android.view.View
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.newdc.model.VideoPlayModel
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import com.tencent.srmsdk.ext.invisible

abstract class DcVideoProductViewHolder(
    itemView: View,
    private val videoPlayerView: DecorationVideoPlayerView
) : DcProductViewHolder(itemView) {
    override fun bind(item: GoodsItem) {
        val videoUrl = item.videoUrl
        val coverImg = item.image
        val beltImg = item.beltInfo?.firstOrNull()?.image ?: ""
        // A null stock counts as zero, so the mask shows.
        val showMask = (item.spuStockQuantity ?: 0L) <= 0L
        videoPlayerView.videoPlayModel = VideoPlayModel(
            "",
            "",
            videoUrl,
            coverImg,
            beltImg,
            showMask,
            autoPlay = true
        )
    }

    fun scheduleOverlapCheck(
        titleView: View?,
        subtitleView: View?,
        subtitle: String?,
        maxTitleWidth: Int
    ) {
        if (subtitle.isNullOrBlank() || titleView == null) return
        titleView.post {
            postOverlapCheck(subtitleView, maxTitleWidth, titleView)
        }
    }

    private
    fun postOverlapCheck(subtitleView: View?, maxTitleWidth: Int, titleView: View?) {
        subtitleView?.post {
            hideIfOverlapping(maxTitleWidth, titleView, subtitleView)
        }
    }

    private
    fun hideIfOverlapping(maxTitleWidth: Int, titleView: View?, subtitleView: View?) {
        // Example: a limit of 300 with widths 200 and 150 sums to 350, so the title is hidden
        // while the subtitle stays.
        if (maxTitleWidth < titleView!!.width + subtitleView!!.width) {
            titleView?.invisible()
        }
    }
}
