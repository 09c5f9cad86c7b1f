/*
 * Fetches the payment methods a store offers for an order and publishes them to the settle pay
 * dialog. loadData sends a query on the IO dispatcher, narrows the returned list by order type,
 * sorts it by sortIndex and stores it in payTypes. The has* checks then read payTypes to set one
 * visibility value per method. Loading, error and completion states come from the shared binding
 * helpers, and a non-success response is thrown as ApiException so the safeLaunch error handler
 * shows an error state.
 */
package cn.velveren.app.settle.dialog.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.settle.model.SettlePayType
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.toPageError
import cn.velveren.app.utils.binding.PageState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettlePayViewModel : BaseViewModel() {

    val payTypes = MutableLiveData<List<SettlePayType>>()

    var needRefresh = false

    val wechatVisibility = MutableLiveData<Int>()
    val alipayVisibility = MutableLiveData<Int>()
    val samCouponVisibility = MutableLiveData<Int>()
    val unionPayVisibility = MutableLiveData<Int>()
    val offlineTransferVisibility = MutableLiveData<Int>()

    /**
     * Runs in viewModelScope; onSuccess receives the filtered, sorted list only when that list is
     * non-empty.
     */
    fun loadData(spuIds: List<Long>?, orderType: String, storeId: Long, onSuccess: ((list: List<SettlePayType>)->Unit)?) {
        viewModelScope.safeLaunch(onError = {
            showErrorState(it.toPageError())
        }) {
            showLoading()
            // 查询支付方式
            val list = withContext(Dispatchers.IO) {
                val map = JsonRequestBody.Builder()
                    .put2("storeId", storeId)
                    .put2("clientType", "APP")
                    .put2("orderType", orderType)
                    .put2("spuIdList", spuIds ?: arrayListOf<Long>())
                    .toRequestBody()

                val response = ApiServiceProvider.apiService.queryPaymentStoreList(
                    map
                )
                // Throwing here leaves payTypes and the visibility values unchanged and routes the
                // failure to the onError block above.
                if (!response.success) {
                    throw ApiException(response.code, response.msg)
                }

                (response.data.paymentStoreInfoList ?: emptyList()).filter {
                    // Order types A to F keep every method, H keeps all but offline_transfer, and
                    // I, J or any other type keeps wechat only; for example, H with wechat and
                    // offline_transfer yields just wechat.
                    when (orderType) {
                        "A",
                        "B",
                        "C",
                        "D",
                        "E",
                        "F" -> true
                        "H" -> it.payType != "offline_transfer"
                        "I",
                        "J" -> it.payType == "wechat"
                        else -> {
                            it.payType == "wechat"
                        }
                    }
                }.sortedWith(SortIndexComparator())
            }

            // An empty result, including one emptied by the filter, shows an error state with a
            // blank message and skips both onSuccess and completeFetch.
            if (list.isEmpty()) {
                showErrorState(PageState.Error("", null))
            } else {
                // Must be set before the visibility lines, since each has* check reads
                // payTypes.value.
                payTypes.value = list

                wechatVisibility.value = if (hasWechat()) View.VISIBLE else View.GONE
                alipayVisibility.value = if (hasAlipay()) View.VISIBLE else View.GONE
                offlineTransferVisibility.value = if (hasOfflineTransfer()) View.VISIBLE else View.GONE
                samCouponVisibility.value = if (hasSamCoupon()) View.VISIBLE else View.GONE
                unionPayVisibility.value = if (hasUnionPay()) View.VISIBLE else View.GONE

                if (onSuccess != null) {
                    onSuccess(list)
                }
                completeFetch()
            }
        }
    }

    private class SortIndexComparator : Comparator<SettlePayType> {

        /**
         * sortedWith is stable, so methods with equal sortIndex keep the server's order.
         */
        override fun compare(o1: SettlePayType, o2: SettlePayType): Int = compareValues(o1.sortIndex, o2.sortIndex)

    }

    /**
     * Like the other has* checks, returns false before any successful load and also when the type
     * appears more than once, so a duplicated entry hides its row.
     */
    fun hasWechat(): Boolean {
        val list = payTypes.value ?: return false
        return list.filter {
            it.payType == "wechat"
        }.size == 1
    }

    fun hasAlipay(): Boolean {
        val list = payTypes.value ?: return false
        return list.filter {
            it.payType == "alipay"
        }.size == 1
    }

    fun hasSamCoupon(): Boolean {
        val list = payTypes.value ?: return false
        return list.filter {
            it.payType == "sam_coupon"
        }.size == 1
    }

    fun hasUnionPay(): Boolean {
        val list = payTypes.value ?: return false
        return list.filter {
            it.payType == "china_unionpay"
        }.size == 1
    }

    fun hasOfflineTransfer(): Boolean {
        val list = payTypes.value ?: return false
        return list.filter {
            it.payType == "offline_transfer"
        }.size == 1
    }
}
