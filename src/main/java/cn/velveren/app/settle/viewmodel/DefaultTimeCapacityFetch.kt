/*
 * Fetches delivery capacity for the store's delivery template over the seven days starting today.
 * It turns each slot's times into epoch milliseconds and returns the filled payload, or throws
 * ApiException on failure. It switches no dispatcher itself, so it runs in the caller's coroutine
 * context.
 */
package cn.velveren.app.settle.viewmodel

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.settle.model.CapacityData
import cn.velveren.app.utils.JsonRequestBody
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * DefaultTimeCapacityFetch - 拉取默认时间运力数据
 */
internal class DefaultTimeCapacityFetch(
    private val viewModel: SettlementViewModel
) {
    suspend operator fun invoke(): CapacityData {
        val storeDeliveryTemplateId = viewModel.settleParams.storeInfo.storeDeliveryTemplateId

        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

        // 从今天起连续7天的日期
        val startMs = calendar.timeInMillis
        // Seven yyyy-MM-dd strings, today plus 0 to 6 days in 86,400,000 ms steps.
        val dateList = (0..6).map { i -> sdf.format(Date(startMs + i * 24 * 60 * 60 * 1000L)) }

        val commonReq = JsonRequestBody.Builder()
            .put("perDateList", dateList)
            .put("storeDeliveryTemplateId", storeDeliveryTemplateId)
            .toRequestBody()
        val response = ApiServiceProvider.getApiService().getCapacityData(commonReq)
        // The server's code and message are carried in the exception.
        if (!response.success) throw ApiException(response.code, response.msg)

        val data = response.data as CapacityData
        val sdfAll = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)

        data.capacityList.forEach { capacityDate ->
            for (capacityItem in capacityDate.list) {
                // Zero startRealTime: times are derived from the date token before the first space
                // in strDate plus HH:mm start/end. For example, the token "yyyy/MM/dd" with
                // "18:00" becomes that day at 18:00 local time. A token not in yyyy/MM/dd form
                // makes parse throw ParseException.
                if (capacityItem.startRealTime == 0L) {
                    // 截取日期部分
                    val timeTemp = capacityDate.strDate.split(" ")[0]
                    capacityItem.strDate = capacityDate.strDate
                    // 日期 + 时间 -> 时间戳
                    capacityItem.startTimeValue =
                        sdfAll.parse("$timeTemp ${capacityItem.startTime}").time
                    capacityItem.endTimeValue =
                        sdfAll.parse("$timeTemp ${capacityItem.endTime}").time
                } else {
                    // Non-zero real times are used as they are.
                    capacityItem.startTimeValue = capacityItem.startRealTime
                    capacityItem.endTimeValue = capacityItem.endRealTime
                }
            }
        }
        // Returns the response payload after the slot times have been filled in.
        return response.data as CapacityData
    }
}
