/*
 * A banner view that inflates its layout once, sizes its image to the screen width, loads the
 * image from the ad group data and opens that group's Android jump link when tapped.
 * setComponentInfo stamps tracking ids onto a Component, and setData builds the click listener.
 * The listener reads componentInfo only at tap time, so the most recent Component set is the one
 * whose URL parameters go with the link.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.velveren.app.R
import cn.velveren.app.dataReport.Component
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.utils.openAndroidJumpLink
import cn.velveren.app.widget.setSingleClickListener
import kotlinx.android.synthetic.main.dc_top_banner_view.view.*

class DcTopBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.dc_top_banner_view, this, true)
    }

    private var componentInfo = Component()

    fun setComponentInfo(componentInfo: Component) {
        // This edits the caller's Component in place and keeps a reference to it. For
        // component_position 3, element_id becomes "M-PIC-31".
        componentInfo.apply {
            element_id = "M-PIC-${component_position}1"
            element_name = ""
            this@DcTopBannerView.componentInfo = componentInfo
        }
    }

    private fun setImageClickListener(info: AdgroupData) {
        dc_top_banner_img.setSingleClickListener {
           openAndroidJumpLink(context, info.androidJumpLink, componentInfo.buildUrlParams())
        }
    }

    fun setData(adGroupData: AdgroupData) {
        dc_top_banner_img.apply {
            // Banner height follows the screen width at a 375:347 ratio
            val h = PhoneInfoManager.screenWidthPx * 347.0f / 375.0f
            // For a 1080 px screen, the height is 1080 × 347 / 375 = 999.36, which truncates to
            // 999.
            layoutParams = layoutParams.apply { height = h.toInt() }
            // A null headImg is passed on as an empty string rather than skipped.
            setGifSupportUrl(adGroupData.headImg ?: "")
        }
        setImageClickListener(adGroupData)
    }
}
