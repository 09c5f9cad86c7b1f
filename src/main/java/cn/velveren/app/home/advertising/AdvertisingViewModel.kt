/*
 * Asks the server for the screen promotion to show and hands its data to the UI as LiveData. The
 * request body is built from fixed push and action flags, optional order, store and uid values,
 * the user's member-card state when logged in, and the device id. Server and network errors become
 * toast messages.
 */
package cn.velveren.app.home.advertising

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.device.DeviceId
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.home.model.WindowCopyModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.utils.JsonRequestBody
import com.tencent.srsdk.tipstoast.TipsToast

class AdvertisingViewModel : BaseViewModel() {
    private val windowCopyLiveData = MutableLiveData<WindowCopyModel>()

    /**
     * Each call returns a new LiveData whose block runs once it gains an active observer. An empty
     * orderNo or uid, and a null or empty storeIds, are left out of the body, while isOpenPush and
     * userAction are always sent.
     */
    fun getAdvertisingData(
        isOpenPush: Int = 0,
        orderNo: String = "",
        storeIds: MutableList<Long>? = mutableListOf(),
        uid: String = "",
        userAction: Int = 1
    ) = liveData {
        val error = object : ErrorListener {
            override fun onError(code: String, msg: String) {
                TipsToast.showTips(msg)
            }

            override fun onNetworkError() {
                TipsToast.showTips(R.string.network_error)
            }
        }
        val response = safeApiCall(error) {
            val requestBody = JsonRequestBody.Builder()
                .apply {
                    // bindedStatus is sent only for a logged-in user: 1 when a member card is
                    // bound, otherwise 0.
                    if(LoginStorage.isLoggedIn()) {
                        put(
                            "bindedStatus",
                            if (PersonalCenterStorage.getPersonalCenterData().bindMemCard) 1 else 0
                        )
                    }
                    put("isOpenPush", isOpenPush)
                    if (!TextUtils.isEmpty(orderNo)) {
                        put("orderNo", orderNo)
                    }
                    if (storeIds != null && storeIds.size > 0) {
                        put("storeIds", storeIds)
                    }
                    if (!TextUtils.isEmpty(uid)) {
                        put("uid", uid)
                    }
                    put("userAction", userAction)
                    // The device id goes into every request, logged in or not.
                    put("userIdentity", DeviceId.getDeviceId())
                }.build().toRequestBody()
            ApiServiceProvider.apiService.getScreenPromotion(requestBody)
        }
        // Nothing is emitted when the call failed; the error listener has already reported it
        if (response != null) {
            emit(response.data)
        }
    }
}
