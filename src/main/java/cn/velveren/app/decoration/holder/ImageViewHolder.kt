/*
 * Shows the first image of an image module in an AsyncImageView. The view is sized either inset by
 * 12 dp margins or at full screen width, with its height following the image's aspect ratio. A
 * click goes to the holder's listener when the module has an anchor key. Otherwise it may report a
 * tap event and then opens the image's link with component parameters. The background is cleared,
 * then tinted with a valid hex color.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.coupon.isHexColor
import cn.velveren.app.home.model.OriginalItem
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.openLink
import cn.velveren.app.widget.setSingleClickListener
import com.facebook.drawee.drawable.ScalingUtils
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils

class ImageViewHolder(val view: View) :
    BaseViewHolder<PageModuleItem>(view) {

    /**
     * Set once at construction, so every bound image is stretched to fill the computed bounds.
     */
    init {
        (view as AsyncImageView).setDefaultImageScaleType(ScalingUtils.ScaleType.FIT_XY)
    }

    override fun bind(item: PageModuleItem) {
        // The first original item, or null when the list is null or empty; a null item leaves size
        // and image unchanged.
        val data = ListUtils.getItem(item.renderContent?.originalItemList, 0)
        (view as AsyncImageView).apply {
            if (data != null) {
                val fullScreenStatus = item.moduleContent?.fullScreenStatus
                // A null, empty or NOT_FULL status gives the inset layout; any other value takes
                // the full-width branch.
                if (fullScreenStatus.isNullOrEmpty() || fullScreenStatus == "NOT_FULL") {
                    val margin = DisplayUtil.dpToPx(12)
                    val dstWidth = PhoneInfoManager.instance.screenWidthPx - margin * 2
                    // Height follows the image's ratio at the target width. If 12 dp is 36 px on a
                    // 1080 px screen, the width is 1008, so a 750x300 image gets 300 * 1008 / 750
                    // = 403.2, or 403 px. Missing or non-positive dimensions fall back to 172 dp.
                    val dstHeight = DisplayUtil.dpToPx(172f).toFloat().let { dstDiff ->
                        if ((data.width ?: 0) > 0 && (data.height ?: 0) > 0) {
                            (data.height ?: 1) * dstWidth.toFloat() / (data.width ?: 1)
                        } else dstDiff
                    }
                    // The cast requires the view to be laid out as a direct RecyclerView child.
                    val lp = layoutParams as RecyclerView.LayoutParams
                    lp.width = dstWidth
                    lp.height = dstHeight.toInt()
                    lp.leftMargin = margin
                    lp.rightMargin = margin
                    layoutParams = lp
                } else {
                    // Full-width branch: same ratio rule, but with the whole screen width and both
                    // margins reset to 0.
                    val dstWidth = PhoneInfoManager.instance.screenWidthPx
                    val dstHeight = DisplayUtil.dpToPx(172f).toFloat().let { dstDiff ->
                        if ((data.width ?: 0) > 0 && (data.height ?: 0) > 0) {
                            (data.height ?: 1) * dstWidth.toFloat() / (data.width ?: 1)
                        } else dstDiff
                    }
                    val lp = layoutParams as RecyclerView.LayoutParams
                    lp.width = dstWidth
                    lp.height = dstHeight.toInt()
                    lp.leftMargin = 0
                    lp.rightMargin = 0
                    layoutParams = lp
                }
                data.src?.let {
                    setImageUrl(it, true)
                }
            }
        }
        itemView.setSingleClickListener {
            // Any non-String anchor key is treated as absent and leads to opening the link.
            val anchorkey = item.bizStyle?.anchorkey as? String
            if (anchorkey.isNullOrEmpty()) {
                trackAndOpenLink(data,item)
            } else {
                listener?.invoke(anchorkey)
            }
        }
        view.setBackgroundColor(Color.TRANSPARENT)
        item.bizStyle?.backgroundColor?.hex?.let {
            if (isHexColor(it))
                view.setBackgroundColor(Color.parseColor(it))
        }
    }

    /**
     * Reports a tap only for a logged-out user whose member card type is 0, and only when both the
     * module id and the content id equal the fixed values. The link of data is opened in every
     * case, even when data is null, with component parameters that include "M-PICAD-" plus the
     * position.
     */
    private fun trackAndOpenLink(data: OriginalItem?, item: PageModuleItem) {
    // 未登录且非会员的用户点击指定模块时上报埋点
    if (!LoginStorage.isLoggedIn() && PersonalCenterStorage.getMembersCardData().cardType == 0 &&
        item.pageModuleId == "694812260740293654" &&
     item.pageContentId == "261151175292879126"
    ){
        //点击埋点事件
        DataReportHelper.reportElementTap(itemView.context,pageName = DataReportHelper.getPageName(itemView.context),
            elementId = "click_image",
            "event_tracking_id" to "sam_app_trigger_Home_component")
    }
        openLink(
            itemView.context, data?.link, Component(
                position, item.pageModuleId, item.moduleSign, "M-PICAD-" + position,
                ""
            ).buildUrlParams()
        )
    }

}
