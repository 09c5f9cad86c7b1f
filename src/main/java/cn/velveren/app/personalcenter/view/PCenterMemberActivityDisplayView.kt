/*
 * Shows a member activity banner image that opens the activity's web page full screen when tapped.
 * bindActivityDisplay does nothing for invalid data; otherwise it loads the image URL, sets the
 * tap handler, then sizes the image from the data's width and height.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.velveren.app.databinding.ViewPcenterMemberActivityDisplayBinding
import cn.velveren.app.members.model.MemberActivityDisplay
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.webview.WebUrlHelper
import cn.velveren.app.webview.WebViewActivity
import com.tencent.srmsdk.ext.click

class PCenterMemberActivityDisplayView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    // Inflating with this as parent places the layout's views directly inside this FrameLayout.
    private val binding = ViewPcenterMemberActivityDisplayBinding.inflate(LayoutInflater.from(context), this)


    fun bindActivityDisplay(memberActivityDisplay: MemberActivityDisplay) {
        if (!memberActivityDisplay.isActDisplayDataValid()) return
        binding.pCenterActivityDisplayView.also { imageView ->
            //活动位图片
            imageView.setUrl(memberActivityDisplay.imgAdLink ?: "")
            // Binding again sets a new tap handler that uses the latest data.
            imageView.click {
                //点击跳转H5
                memberActivityDisplay.activityId?.let{
                    WebViewActivity.startWebView(imageView.context, WebUrlHelper.buildActivityUrl(it), fullScreen = true)
                    // The report is sent after the page is started and carries the activity id as
                    // ads_id.
                    DataReportHelper.reportElementTap(
                        imageView.context, "MineCenterFragment", "click_account_ads",
                        "event_tracking_id" to "sam_app_element_Account_ads",
                        "ads_info" to mapOf("ads_id" to it, "ads_name" to "")
                    )
                }
            }
            //设置图片宽高
            memberActivityDisplay.setImageViewByWidthHeight(binding.pCenterActivityDisplayView)
        }
    }
}
