/*
 * Fetches a store's pick-up sites for the next seven days and exposes them as selectable pairs in
 * addressPairs. loadAddressPairs builds the date list and request on the IO dispatcher and adds
 * each site's pick-up timing and time-slot bounds to its data. It then flags the site whose id
 * matches pickUpSiteId before replacing the whole list. Any non-success response becomes an
 * ApiException, which goes to the error state.
 */
package cn.velveren.app.settle.dialog.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.settle.dialog.SettleMentionAddressPair
import cn.velveren.app.settle.model.CapacityDate
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.view.adapter.ObservableArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SettleMetionAddressViewModel : BaseViewModel() {
    val addressPairs = ObservableArrayList<SettleMentionAddressPair>()
    /**
     * Read while the response is being mapped, so it must be set before loadAddressPairs is
     * called. TextUtils.equals treats two nulls as equal, so a null here also flags any site whose
     * id is null.
     */
    var pickUpSiteId: String? = null

    fun loadAddressPairs(storeId: String, deliveryAttr: List<Int>) {
        viewModelScope.safeLaunch(
            onError = { error ->
                showErrorState(ErrorConverter.toPageError(error))
            }
        ) {
            showLoading()
            val preEvidence = withContext(Dispatchers.IO) {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

                // Seven days starting today: offset 0 is today, and offset 6 adds 6 × 86,400,000
                // ms. Only the date part is formatted, so the seconds left on the calendar do not
                // affect the result.
                val perDateList = (0..6).map { dayOffset ->
                    sdf.format(Date(calendar.time.time + dayOffset * 24L * 60 * 60 * 1000))
                }

                val body = JsonRequestBody.Builder()
                    .put2("storeId", storeId)
                    .put2("gooDdeliveryAttriTypeList", deliveryAttr)
                    .put2("perDateList", perDateList)
                    .toRequestBody()

                val response = ApiServiceProvider.getApiService().getStorePickUpSiteList(body)
                if (response.success) {
                    val data = response.data.getStorePickUpSiteInfoResponseList.map {
                        val localData = it.pickUpSiteInfoData
                        val evidence = it.selfPickUpPerformanceTimeResponse
                        // A site with no timing response defaults to a preappoint value of 1, an
                        // empty description and an empty capacity list.
                        localData.isPreappoint = evidence?.isPreappoint ?: 1
                        localData.deliveryDesc = evidence?.deliveryDesc ?: ""
                        localData.storeDeliveryPickupSiteInfoId =
                            it.storeDeliveryPickupSiteInfoData.storeDeliveryPickupSiteInfoId

                        val format = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
                        val items = evidence?.performanceTime ?: emptyList<CapacityDate>()
                        for (item in items) {
                            for (item2 in item.list) {
                                // The day part is the text before the first space of strDate, and
                                // it is parsed with the slot time using the yyyy/MM/dd HH:mm
                                // pattern. For example, a startTime of 09:00 becomes the epoch
                                // millis of 09:00 on that day. Text that cannot be parsed throws
                                // ParseException and ends the load.
                                val v = item.strDate.split(" ")
                                val s = v[0]
                                item2.strDate = item.strDate
                                item2.startTimeValue = format.parse("$s ${item2.startTime}").time
                                item2.endTimeValue = format.parse("$s ${item2.endTime}").time
                            }
                        }
                        localData.capacityList = items
                        return@map localData
                    }
                    // Selection is decided once per load against the current pickUpSiteId.
                    data.map {
                        SettleMentionAddressPair(
                            it, TextUtils.equals(it.pickUpSiteId, pickUpSiteId)
                        )
                    }
                } else {
                    throw ApiException(response.code, response.msg)
                }
            }
            addressPairs.setAll(preEvidence)
            completeFetch()
        }
    }
}
