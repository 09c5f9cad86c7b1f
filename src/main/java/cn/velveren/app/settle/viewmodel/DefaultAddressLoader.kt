/*
 * Loads the store's pick-up sites for the next seven days and hands the last site to the view
 * model's selectPickUpSite. The request, parsing and time conversion run on Dispatchers.IO. Each
 * site's capacity slots get their start and end times converted to epoch milliseconds before
 * selection. An empty site list selects nothing.
 */
package cn.velveren.app.settle.viewmodel

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.settle.model.StorePickUpSiteInfoResponseList
import cn.velveren.app.utils.JsonRequestBody
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * DefaultAddressLoader - 加载默认地址对应的自提点信息
 */
internal class DefaultAddressLoader(
    private val storeId: Long,
    private val deliveryAttriTypes: List<Int>,
    private val pickupSiteId: String?,
    private val viewModel: SettlementViewModel
) {
    suspend operator fun invoke() {
        val picked = withContext(Dispatchers.IO) {
            val calendar = Calendar.getInstance()
            // Sets the clock to 00:00 in the default time zone. Only the yyyy-MM-dd part is
            // formatted later.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

            // 从今天起连续7天的日期
            val startMs = calendar.timeInMillis
            // Day i is startMs plus i times 86,400,000 ms; for example, i = 3 adds 259,200,000 ms.
            // The Long literal keeps the product in Long.
            val dateList = (0..6).map { i -> sdf.format(Date(startMs + i * 24 * 60 * 60 * 1000L)) }

            val body = JsonRequestBody.Builder()
                .put("storeId", storeId)
                .put("gooDdeliveryAttriTypeList", deliveryAttriTypes)
                .put("perDateList", dateList)
                .apply { if (pickupSiteId != null) put("storeDeliveryPickupSiteInfoId", pickupSiteId) }
                .toRequestBody()
            val response = ApiServiceProvider.getApiService().getStorePickUpSiteList(body)
            if (!response.success) throw ApiException(response.code, response.msg)

            // The payload is cast to the list wrapper; a payload of another type throws
            // ClassCastException.
            val list =
                (response.data as StorePickUpSiteInfoResponseList).getStorePickUpSiteInfoResponseList
            val sdfDetail = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)

            val entities = list.map { item ->
                val pickUpSiteInfo = item.pickUpSiteInfoData
                val selfPickupTime = item.selfPickUpPerformanceTimeResponse
                // With no self-pickup time data, the site defaults to isPreappoint 1, an empty
                // deliveryDesc and an empty capacity list.
                pickUpSiteInfo.isPreappoint = selfPickupTime?.isPreappoint ?: 1
                pickUpSiteInfo.deliveryDesc = selfPickupTime?.deliveryDesc ?: ""
                pickUpSiteInfo.storeDeliveryPickupSiteInfoId =
                    item.storeDeliveryPickupSiteInfoData.storeDeliveryPickupSiteInfoId

                val capacityList = selfPickupTime?.performanceTime ?: emptyList()

                capacityList.forEach { capacityDate ->
                    for (capacityItem in capacityDate.list) {
                        // A startRealTime of 0 means the slot has no absolute time. Its times are
                        // then parsed from the first space-separated token of strDate plus the
                        // slot's HH:mm. For example, the token "yyyy/MM/dd" with startTime "09:30"
                        // becomes that day at 09:30 local time. A token in any other form makes
                        // parse throw ParseException.
                        if (capacityItem.startRealTime == 0L) {
                            // 截取日期部分
                            val timeTemp = capacityDate.strDate.split(" ")[0]

                            capacityItem.strDate = capacityDate.strDate
                            // 日期 + 时间 -> 时间戳
                            capacityItem.startTimeValue =
                                sdfDetail.parse("$timeTemp ${capacityItem.startTime}").time
                            capacityItem.endTimeValue =
                                sdfDetail.parse("$timeTemp ${capacityItem.endTime}").time
                        } else {
                            // Slots that already carry real times copy them directly, and strDate
                            // is left unchanged.
                            capacityItem.startTimeValue = capacityItem.startRealTime
                            capacityItem.endTimeValue = capacityItem.endRealTime
                        }
                    }
                }
                pickUpSiteInfo.capacityList = capacityList
                pickUpSiteInfo
            }
            // The last mapped site is chosen, or null when the server returned no sites.
            entities.lastOrNull()
        }
        // A null result ends the call before any selection.
        picked ?: return
        viewModel.selectPickUpSite(picked)
    }
}
