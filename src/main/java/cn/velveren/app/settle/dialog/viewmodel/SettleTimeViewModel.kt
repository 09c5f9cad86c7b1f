/*
 * Builds the list of delivery dates and their time slots, in one of two ways. When fromCache is
 * set, seven days of fixed slots are made locally and handed back at once. Otherwise a coroutine
 * shows loading and, on the IO dispatcher, builds a seven-day date list and picks a delivery
 * template id. It then takes either the preset capacityDates or the trimmed server capacity list,
 * and gives every slot its date string and epoch-millisecond bounds. The result goes to onSuccess,
 * followed by completeFetch, while any thrown failure goes to the error handler instead.
 */
package cn.velveren.app.settle.dialog.viewmodel

import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.settle.model.CapacityDate
import cn.velveren.app.settle.model.CapacityItem
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.security.auth.login.LoginException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettleTimeViewModel : BaseViewModel() {

    /** 预置的配送日期数据，非空时跳过网络请求 */
    var capacityDates: List<CapacityDate>? = null
    /** 为 true 时不请求网络，直接在本地生成 7 天的配送时间段 */
    var fromCache: Boolean = false

    /**
     * 加载配送日期/时间段数据
     * @param onSuccess 返回所有配送日期
     * @param onError 加载失败回调
     */
    fun loadData(
        storeId: Long,
        storeRequestInfo: StoreRequestInfoModel?,
        onSuccess: ((List<CapacityDate>) -> Unit)?,
        onError: (() -> Unit)?
    ) {
        // This is checked before anything else, so in this path capacityDates is ignored, no
        // loading or error state is shown, and onSuccess runs synchronously before loadData
        // returns.
        if (fromCache) {
            val dates = generateCapacityDates()
            onSuccess?.invoke(dates)
            return
        }
        // Anything thrown inside the block, such as LoginException, ApiException or a date
        // ParseException, is passed to this handler, which turns it into a page error, shows it,
        // and then calls the caller's onError.
        viewModelScope.safeLaunch(onError = {
            showErrorState(ErrorConverter.toPageError(it))
            onError?.invoke()
        }) {
            showLoading()
            // The block's result comes back to the launching coroutine's context, so onSuccess and
            // completeFetch run after the IO work finishes, not on the IO dispatcher.
            val dates = withContext(Dispatchers.IO) {
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                // Only the hour and minute are zeroed; seconds and milliseconds are dropped later
                // by the yyyy-MM-dd format. With i = 2, adding 2 × 86400000 ms gives the date two
                // days after today.
                val calendar = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                }
                // 86400000L 为一天的毫秒数
                val perDateList = listOf(0, 1, 2, 3, 4, 5, 6).map { i -> format.format(Date(calendar.time.time + i * 86400000L)) }
                // The template id comes from storeRequestInfo first, then from the first store in
                // the door data whose storeId matches, and falls back to -1 when neither has one.
                val storeDeliveryTemplateId = storeRequestInfo?.storeDeliveryTemplateId
                    ?: AddressManager.getDoorData().storeList.filter { it.storeId == storeId }.firstOrNull()?.storeRecmdDeliveryTemplateData?.storeDeliveryTemplateId
                    ?: -1L

                // The body is built even when the preset capacityDates make the network call
                // unnecessary.
                val reqData = JsonRequestBody.Builder()
                    .put("perDateList", perDateList)
                    .put("storeDeliveryTemplateId", storeDeliveryTemplateId)
                    .toRequestBody()
                // Preset dates are used as they are, without a request, but their items are still
                // changed by the loop below.
                val data = if (capacityDates != null) {
                    capacityDates
                } else {
                    val resp = ApiServiceProvider.apiService.getCapacityData(reqData)
                    if (resp.success) {
                        val capacityData = resp.data
                        val chooseDays = capacityData.portalPerformanceTemplate.chooseDays
                        // This keeps the smaller of the list size and chooseDays: with 10 entries
                        // and chooseDays 7 the first 7 are kept, and with 5 entries all 5 are
                        // kept.
                        val days = if (capacityData.capacityList.size < chooseDays) capacityData.capacityList.size else chooseDays
                        capacityData.capacityList.subList(0, days)
                    } else {
                        // An AUTH_FAIL code becomes a LoginException, and any other failure code
                        // becomes an ApiException carrying the server code and message.
                        throw if (resp.code == "AUTH_FAIL") {
                            LoginException()
                        } else {
                            ApiException(resp.code, resp.msg)
                        }
                    }
                }

                // The date part of strDate has to use slashes to match this pattern, because
                // otherwise parse throws and the whole load fails through the error handler.
                val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
                data?.forEach { capacityDate ->
                    capacityDate.list.forEach { item ->
                        val dateString = capacityDate.strDate.split(" ")[0]
                        item.strDate = capacityDate.strDate
                        item.startTimeValue = sdf.parse(dateString + " " + item.startTime).time
                        item.endTimeValue = sdf.parse(dateString + " " + item.endTime).time
                    }
                }
                data
            }
            // Control reaches this line only after the IO block has returned without throwing.
            onSuccess?.invoke(dates!!)
            completeFetch()
        }
    }

    // ==================== 本地推算配送日期/时间段 ====================

    private fun generateCapacityDates(): List<CapacityDate> {
        // All time fields are zeroed so each generated date is local midnight, and the slot bounds
        // are whole-hour offsets from it.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        // Each entry pairs the yyyy-MM-dd string used as strDate with the midnight Date used for
        // the slot values.
        val dates = listOf(0, 1, 2, 3, 4, 5, 6).map { i ->
            val date = Date(calendar.time.time + i * 86400000L)
            dateFormat.format(date) to date
        }
        // Each of the 7 days gets the same five slots from 09:00 to 16:00, all with disabled
        // true. The offsets are whole hours, e.g. 9 × 3,600,000 = 32,400,000 ms.
        return dates.map { (dateStr, date) ->
            CapacityDate(dateStr, false, arrayListOf<CapacityItem>().apply {
                // The first and last slots span two hours, and the three in between span one hour
                // each. None is marked full, and strDate keeps the dash format because nothing
                // here is parsed.
                listOf(
                    CapacityItem(
                        startTime = "09:00",
                        endTime = "11:00",
                        timeISFull = false,
                        disabled = true,
                        strDate = dateStr,
                        startTimeValue = date.time + 9 * 3600_000L,
                        endTimeValue = date.time + 11 * 3600_000L
                    ),
                    CapacityItem(
                        startTime = "11:00",
                        endTime = "12:00",
                        timeISFull = false,
                        disabled = true,
                        strDate = dateStr,
                        startTimeValue = date.time + 11 * 3600_000L,
                        endTimeValue = date.time + 12 * 3600_000L
                    ),
                    CapacityItem(
                        startTime = "12:00",
                        endTime = "13:00",
                        timeISFull = false,
                        disabled = true,
                        strDate = dateStr,
                        startTimeValue = date.time + 12 * 3600_000L,
                        endTimeValue = date.time + 13 * 3600_000L
                    ),
                    CapacityItem(
                        startTime = "13:00",
                        endTime = "14:00",
                        timeISFull = false,
                        disabled = true,
                        strDate = dateStr,
                        startTimeValue = date.time + 13 * 3600_000L,
                        endTimeValue = date.time + 14 * 3600_000L
                    ),
                    CapacityItem(
                        startTime = "14:00",
                        endTime = "16:00",
                        timeISFull = false,
                        disabled = true,
                        strDate = dateStr,
                        startTimeValue = date.time + 14 * 3600_000L,
                        endTimeValue = date.time + 16 * 3600_000L
                    )
                ).forEach { add(it) }
            })
        }
    }
}
