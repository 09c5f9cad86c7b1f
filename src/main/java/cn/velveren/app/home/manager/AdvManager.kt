/*
 * Asks the server for a home-screen pop-up promotion and shows it in a dialog. The liveData block
 * builds the request from push status, order number, uid, user action, device id, the stores known
 * to AddressManager and, for logged-in users, card-binding status, then sends it on the IO
 * dispatcher. Any thrown error or rejected response goes to SafeApiCallBlock on Main with a
 * listener that shows toasts. On success the data goes to showPromotion, which opens the dialog
 * only while the FragmentManager is alive. The block emits no value; the dialog is its only
 * visible output.
 */
package cn.velveren.app.home.manager

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.device.DeviceId
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.home.model.AdvertisingModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.widget.AdvertisingDialog
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AdvManager {

    /**
     * 发起请求查询首页弹屏广告
     */
    fun getAdvertisingData(isOpenPush: Int, orderNo: String, uid: String, userAction: Int, manager: FragmentManager?): LiveData<AdvertisingModel> = liveData {
        // Used only by the catch below: network failures toast a fixed resource string, and server
        // errors toast the server's own message.
        val callback = object : ErrorListener {
            override fun onNetworkError() {
                TipsToast.showTips(R.string.network_error)
            }

            override fun onError(code: String, msg: String) {
                TipsToast.showTips(msg)
            }
        }
        // Stays null whenever the call throws or is rejected, so the dialog step at the end is
        // skipped.
        var result: DataResponse<AdvertisingModel>? = null
        try {
            val response = withContext(Dispatchers.IO) {
                val requestParams = JsonRequestBody.Builder()
                // bindedStatus is sent only for logged-in users: 1 if a member card is bound,
                // otherwise 0.
                if (LoginStorage.isLoggedIn()) {
                    requestParams.put("bindedStatus", if (PersonalCenterStorage.getPersonalCenterData().bindMemCard) 1 else 0)
                }
                requestParams.put("isOpenPush", isOpenPush)
                // orderNo and uid are left out of the body when empty rather than sent as empty
                // strings.
                if (!TextUtils.isEmpty(orderNo)) {
                    requestParams.put("orderNo", orderNo)
                }
                //把所有storeId拼接进行访问
                val liveStoreIds = ArrayList<Long>()
                for (store in AddressManager.getDoorData().storeList) {
                    // Stores with a null storeId are skipped, so ids 12, null, 34 become [12, 34].
                    val storeId = store.storeId ?: continue
                    liveStoreIds.add(storeId)
                }
                // When no store has an id, the storeIds field is omitted entirely.
                if (liveStoreIds.size > 0) {
                    requestParams.put("storeIds", liveStoreIds)
                }
                if (!TextUtils.isEmpty(uid)) {
                    requestParams.put("uid", uid)
                }
                requestParams.put("userAction", userAction)
                requestParams.put("userIdentity", DeviceId.getDeviceId())
                ApiServiceProvider.apiService().getScreenPromotion(requestParams.build().toRequestBody())
            }
            // The response is rejected only when success is false and code is not "0", so
            // success=false with code "0" still counts as a result.
            if (!response.success && response.code != "0") {
                throw ApiException(response.code, response.msg)
            }
            result = response
        } catch (e: Throwable) {
            // Error handling runs on Main so the listener can show toasts.
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, callback).invokeOn(this)
            }
        }
        result?.data?.let {
            showPromotion(it, manager)
        }
    }

    /**
     * 弹框显示广告
     */
    private fun showPromotion(model: AdvertisingModel?, fragmentManager: FragmentManager?) {
        //页面已被销毁不再弹框
        if (fragmentManager != null && !fragmentManager.isDestroyed) {
            // The image URL must be non-empty and start with "http", which also accepts "https"
            // addresses.
            if (model != null && model.isPromotion && !TextUtils.isEmpty(model.imageUrl) && model.imageUrl.startsWith("http")) {
                AdvertisingDialog.newInstance().let {
                    it.setContent(model.pageUrl, model.imageUrl)
                    it.show(fragmentManager, AdvertisingDialog::class.java.simpleName)
                }
            }
        }
    }
}
