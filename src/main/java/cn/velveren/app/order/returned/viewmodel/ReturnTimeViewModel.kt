/*
 * Loads the selectable days and time slots for a return pickup. loadData builds a request for the
 * next seven dates. It uses a list supplied earlier through setCapacityDates, or else fetches one
 * and keeps only chooseDays entries. It then gives every slot a start and end time in epoch
 * milliseconds before passing the list to success. A fetch also stores capacityData, which
 * isPreappointed reads, so that flag reflects only the most recent fetch.
 */
package cn.velveren.app.order.returned.viewmodel

import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.model.AddressInfo
import cn.velveren.app.settle.model.CapacityData
import cn.velveren.app.settle.model.CapacityDate
import cn.velveren.app.settle.model.CapacityItem
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.completeFetch as showCompleted
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.security.auth.login.LoginException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReturnTimeViewModel : BaseViewModel() {

    private var capacityDates: List<CapacityDate>? = null
    private var capacityData: CapacityData? = null

    /**
     * A non-null list set here stops loadData from calling the service, and capacityData is then
     * left unchanged.
     */
    fun setCapacityDates(capacityDates: List<CapacityDate>?) {
        this.capacityDates = capacityDates
    }

    val isPreappointed: Boolean
        get() = capacityData?.portalPerformanceTemplate?.isPreappoint == 1

    fun loadData(
        storeId: Long,
        deliveryModeId: Int,
        addressInfo: AddressInfo?,
        portalBusinessId: Long,
        success: ((List<CapacityDate>) -> Unit)?,
        failure: (() -> Unit)? = null
    ) {
        val viewModel = this
        viewModelScope.safeLaunch(onError = {
            viewModel.showErrorState(ErrorConverter.toPageError(it))
            failure?.invoke()
        }) {
            viewModel.showLoading()
            val lists = withContext(Dispatchers.IO) {
                // 构造参数
                val now = Calendar.getInstance()
                // 零点
                now.set(Calendar.HOUR_OF_DAY, 0)
                now.set(Calendar.MINUTE, 0)
                // Only the day part is formatted, so resetting the hour and minute just anchors
                // the offsets to the start of today.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                // 构造一周的时间
                val perDates = listOf(0, 1, 2, 3, 4, 5, 6).map {
                    // Each offset adds whole days in milliseconds: 2 adds 2 × 86,400,000 =
                    // 172,800,000 ms, which gives the date two days after today.
                    simpleDateFormat.format(
                        Date(now.time.time + it * 24 * 60 * 60 * 1000L)
                    )
                }

                val defaultAddressInfo = AddressInfo()
                val request = JsonRequestBody.Builder()
                    .put("storeId", storeId)
                    .put("deliveryModeId", deliveryModeId)
                    .put("addressInfo", addressInfo ?: defaultAddressInfo)
                    .put("perDateList", perDates)
                    .toRequestBody()

                // A preset list takes priority. In that case the request is built but never sent.
                val capacityDates = capacityDates ?: ApiServiceProvider.apiService.getAfterSaleDateCount(
                    request
                ).let { response ->
                    if (!response.success) {
                        // 鉴权失败时抛出登录异常
                        throw if (response.code == "AUTH_FAIL") LoginException()
                        else ApiException(response.code, response.msg)
                    }
                    val capacityData = response.data
                    this@ReturnTimeViewModel.capacityData = capacityData
                    // The list is cut to at most chooseDays entries. With chooseDays 3, five
                    // entries become the first three, and two entries stay two.
                    val requiredSize = capacityData.portalPerformanceTemplate.chooseDays
                    capacityData.capacityList
                        .subList(
                            0,
                            if (capacityData.capacityList.size < requiredSize) {
                                capacityData.capacityList.size
                            } else {
                                requiredSize
                            }
                        )
                }
                // Slot times are parsed in the device's default time zone as "day HH:mm", where
                // day is the text before the first space in strDate.
                val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
                capacityDates.forEach {
                    // A day with no slots gets one 00:00–00:00 placeholder with both flags false.
                    // The day's list is changed in place, so the change is visible to anyone
                    // holding the same list.
                    if (it.list.isEmpty()) {
                        val time = it.strDate.split(" ")[0]
                        (it.list as MutableList).add(
                            CapacityItem(
                                "00:00", "00:00", false, false,
                                it.strDate,
                                dateFormat.parse("$time 00:00").time,
                                dateFormat.parse("$time 00:00").time
                            )
                        )
                    }
                    // Every slot, including a placeholder, gets its day's strDate and
                    // epoch-millisecond bounds, so a startTime of 09:30 becomes that day at 09:30
                    // local time.
                    it.list.forEach { item ->
                        val time = it.strDate.split(" ")[0]
                        item.strDate = it.strDate
                        item.startTimeValue = dateFormat.parse("$time ${item.startTime}").time
                        item.endTimeValue = dateFormat.parse("$time ${item.endTime}").time
                    }
                }
                capacityDates
            } // withContext
            // Runs after the IO block returns the finished list. The completed state is shown only
            // after success has run.
            success?.invoke(lists)
            this.showCompleted()
        }
    } // load
}
