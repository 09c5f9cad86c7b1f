/*
 * Displays a looping image banner built from advertisement items. setDataList stores the items and
 * feeds their image URLs, in the same order, to the base pager. The click listener installed at
 * construction maps a tapped position back to its item, writes element ids into the current
 * component, opens the item's URL with the component's parameters and then sends a tap report.
 * setComponentInfo replaces the component whose ids and position feed both the opened URL and the
 * report.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import cn.velveren.app.dataReport.Component
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.home.model.AdvertisementItem
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.openUrl
import cn.velveren.app.widget.cycleview.CycleImageViewPager
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils

class DcCycleImageViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CycleImageViewPager(context, attrs) {
    private val adItems = mutableListOf<AdvertisementItem>()
    private var component = Component()

    init {
        reset()
        setDefaultImageRoundCorner(DisplayUtil.dpToPx(6.0f))
    }

    fun setComponentInfo(component: Component){
        this.component = component
    }

    private fun reset() {
        setBackgroundColor(Color.TRANSPARENT)
        setItemClickListener { position: Int ->
            var adItem = ListUtils.getItem(adItems, position)
            // Position values are joined with no separator, so component position 1 and tap
            // position 2 give M-BANNAR-12.
            val reportValue =
                "M-BANNAR-" + component.component_position + position
            if (adItem != null) {
                // The element fields are set on the component before buildUrlParams is called, so
                // the opened URL carries them.
                component.element_id = reportValue
                component.element_name = "title"
                openUrl(context, adItem.url,component.buildUrlParams())
                // Report failures are logged and swallowed, so a failed report cannot interrupt
                // the tap after the navigation has already started.
                try {
                    val pageName = DataReportHelper.getPageName(context)
                    DataReport.ReportBuilder(context).setType("element").setPageName(pageName)
                        .setPageTitle(pageName.getPageTitle(context)).putParam("type", "tap")
                        .putParam("element_id", reportValue).putParam("element_name", "title")
                        .setShopId(AddressManager.getStoreIdsString())
                        .setShopName(AddressManager.getStoreNamesString())
                        .putParam("component", mapOf("component_id" to component.component_id, "component_name" to component.component_name)).send()
                } catch (e: Exception) {
                    LogUtil.e("DataUpReport-DcCycleImageView-Error", e)

                }
            }
        }
    }

    fun setDataList(data: List<AdvertisementItem>) {
        adItems.clear()
        if (data.isNotEmpty()){
            adItems.addAll(data)
        }
        // Because the URL list follows the order of adItems, a clicked banner position indexes
        // straight back into adItems.
        setData(mutableListOf<String>().also { list ->
            adItems.forEach {
                list.add(it.imageUrl)
            }
        })
    }
}
