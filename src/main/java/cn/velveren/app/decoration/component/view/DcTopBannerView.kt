/*
 * Shows one full-width banner image whose height follows the screen width and which opens a link
 * when tapped. Callers pass the analytics component through setComponentInfo and the banner data
 * through setData. The click handler reads the stored component only when tapped, so the two calls
 * can come in either order.
 */
package cn.velveren.app.decoration.component.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import cn.velveren.app.R
import cn.velveren.app.b.DcTopBannerBinding
import cn.velveren.app.dataReport.Component
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.manager.AnalyticsManager
import cn.velveren.app.manager.ScreenManager
import cn.velveren.app.utils.PageRouter
import cn.velveren.app.widget.ViewClickUtil

class DcTopBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = DcTopBannerBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        LayoutInflater.from(context).inflate(R.layout.dc_top_banner_view, this, true)
    }

    
    fun setComponentInfo(componentInfo: Component) {
        // The element id appends a literal 1 to the component position, so position 3 gives
        // M-PIC-31.
        componentInfo.element_id = "M-PIC-${componentInfo.component_position}1"
        componentInfo.element_name = ""
        component = componentInfo
    }

    private var component: Component = Component()

    private fun setUpClick(adGroupData: AdgroupData) {
        ViewClickUtil.click(binding.dcTopBannerImg) {
            AnalyticsManager.trackEvent("sams_home_pic_module_clicked", mapOf("picUrl" to (adGroupData.headImg ?: "")))
            PageRouter.navigate(context, adGroupData.androidJumpLink, component)
        }
    }

    fun setData(adGroupData: AdgroupData) {
        // For a 1080 px wide screen the height is 1080 * 347 / 375 = 999.36, which the toInt call
        // truncates to 999.
        val screenWidth = ScreenManager.screenWidth()
        // Banner height scales with the screen width (347:375)
        val height = (screenWidth * 347f / 375f).toInt()
        binding.dcTopBannerImg.run {
            updateLayoutParams {
                this.height = height
            }
            load(adGroupData.headImg ?: "")
        }
        // The handler is set up after each data bind, so the tracked picture URL and the jump link
        // come from this adGroupData. A missing headImg is tracked as an empty string.
        setUpClick(adGroupData)
    }


}
