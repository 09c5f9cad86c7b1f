/*
 * Banner that shows member advertising images in an auto-playing carousel with no indicator. Each
 * ad's image is picked by the current language, and ads without an image for that language are
 * left out. A click opens the ad's Android jump link and reports a tap event. The carousel is
 * sized to the screen width less 24dp, with its height taken from the first ad's declared width
 * and height. When those are missing or zero, the height comes from the first image's bitmap once
 * it loads.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.velveren.app.R
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.parseFloatOrZero
import cn.velveren.app.utils.loadBitmap
import cn.velveren.app.utils.openAndroidJumpLink
import cn.velveren.app.widget.cycleview.CycleImageViewPager
import com.tencent.srmsdk.utils.AppExecutors
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils

class PCenterMemberAdvertisingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.personal_center_new_user_advertising, this, true)
    }

    /**
     * An empty list leaves the carousel untouched, which also keeps first() below from throwing.
     */
    fun setAdGroups(adGroupDataList: List<AdgroupData>) {
        if (adGroupDataList.isEmpty()) {
            return
        }
        val images = mutableListOf<String>()

        // Only non-empty URLs are kept, so images can be shorter than the ad list.
        adGroupDataList.forEach {
            if (LanguageUtil.instance.isChinese()) {
                it.headImg?.let {
                    if (it.isNotEmpty()) {
                        images.add(it)
                    }
                }
            } else {
                it.headImgEn?.let {
                    if (it.isNotEmpty()) {
                        images.add(it)
                    }
                }
            }
        }

        // Uses the same language test as the loop above, so shownAds and images stay the same
        // length and order.
        val shownAds = adGroupDataList.filter { !(if (LanguageUtil.instance.isChinese()) it.headImg else it.headImgEn).isNullOrEmpty() }

        findViewById<CycleImageViewPager>(R.id.cycle_image_view_pager).let { cycleImageViewPager ->
            cycleImageViewPager.setShowIndicator(false)
            cycleImageViewPager.setAutoPlay(true)
            cycleImageViewPager.setData(images)
            // The click position is passed on as an index into shownAds, which lines up with images.
            cycleImageViewPager.setItemClickListener { position ->
                onItemClick(shownAds, cycleImageViewPager, position)
            }
        }

        // Null when the first ad has no width or height string; the check below also rejects
        // values that parse to zero.
        val width: Float? = adGroupDataList.first().width?.parseFloatOrZero()
        val height: Float? = adGroupDataList.first().height?.parseFloatOrZero()

        // 12dp of margin on each side is taken from the full screen width.
        val screenWidth = PhoneInfoManager.instance.getScreenWidthPx() - DisplayUtil.dpToPx(24)

        if (width != null && height != null && width != 0f && height != 0f) {
            val rate: Float = width / height
            // Keeps the ad's aspect ratio: for width 750 and height 300 the rate is 2.5, so a
            // 1056px wide carousel gets a height of 422px.
            val imageHeight = (screenWidth / rate).toInt()

            findViewById<CycleImageViewPager>(R.id.cycle_image_view_pager).let { cycleImageViewPager ->
                cycleImageViewPager.layoutParams = cycleImageViewPager.layoutParams.apply {
                    this.height = imageHeight
                    this.width = screenWidth
                }
            }
        } else {
            // Without a usable declared size, the first shown image is loaded and its own pixel
            // size gives the aspect ratio.
            loadBitmap(images.firstOrNull() ?: "") { bitmap ->
                if (bitmap != null) {
                    val realWidth = PhoneInfoManager.instance.getScreenWidthPx() - DisplayUtil.dpToPx(24)
                    val rate: Float = bitmap.width.toFloat() / bitmap.height.toFloat()
                    val imageHeight = (realWidth / rate).toInt()

                    // The layout change is posted to the main thread, because the thread the
                    // bitmap callback runs on is not assumed here.
                    AppExecutors.mainThread.execute {
                        findViewById<CycleImageViewPager>(R.id.cycle_image_view_pager).let { cycleImageViewPager ->
                            cycleImageViewPager.layoutParams = cycleImageViewPager.layoutParams.apply {
                                this.height = imageHeight
                                this.width = realWidth
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onItemClick(adGroupDataList: List<AdgroupData>, cycleImageViewPager: CycleImageViewPager, position: Int) {
        // The index is into the list passed in, which lines up with images.
        val adgroupData = ListUtils.getItem(adGroupDataList, position)
        val androidJumpLink = adgroupData?.androidJumpLink
        DataReportHelper.reportElementTap(
            cycleImageViewPager.context,
            "MineCenterFragment",
            "fresh_gift",
            "event_tracking_id" to "sam_app_element_Account_gift"
        )
        // Called with a null link when the position matched no ad.
        openAndroidJumpLink(cycleImageViewPager.context, androidJumpLink)
    }

}
