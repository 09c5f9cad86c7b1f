/*
 * Loads city pick-up sites, checks the self-pickup cart and fetches pre-settlement data, each
 * inside a liveData builder that runs safeApiCall with its own ErrorListener. Every method sets a
 * loading view state, sends a JSON body built with JsonRequestBody.Builder and ends with
 * completeFetch or an error or content state. Callers get a new LiveData per call, and its request
 * runs once that LiveData is observed. checkPickUpInfo also writes the shared loading field before
 * it emits.
 */
package cn.velveren.app.cart.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import cn.velveren.app.R
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.cart.model.CartGoodsListItem
import cn.velveren.app.cart.model.CartSettleItem
import cn.velveren.app.cart.model.CityPickUpSiteEntity
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import cn.velveren.app.cart.model.PreSettleCheckGoodsRequestModel
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork

class CartSelfPickViewModel : BaseViewModel() {

    /**
     * Starts false and is written only by checkPickUpInfo, which stores whether any floor other
     * than id 7 has goods; failed requests leave it unchanged.
     */
    val loading = MutableLiveData(false)

    /**
     * Sends storeDeliveryPickupSiteInfoId only when cartStoreId is non-null, and emits only a
     * non-empty site list, so a null or empty list gives observers nothing.
     */
    fun getCityPickUpSiteList(cartStoreId: Long?): LiveData<List<CityPickUpSiteEntity>> {
        // Runs when the method is called, before any observer is attached.
        showLoading()
        return liveData {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    completeFetch()
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    completeFetch()
                    TipsToast.showTips(msg)
                }
            }
            val result = safeApiCall(errorListener) {
                val params = JsonRequestBody.Builder()
                cartStoreId?.let {
                    params.put("storeDeliveryPickupSiteInfoId", it)
                }
                ApiServiceProvider.apiService.getCityPickUpSiteList(params.toRequestBody())
            }
            // A failed call returns without emitting or calling completeFetch here.
            // The error listener has already ended loading for failed calls.
            result ?: return@liveData
            // A successful response with null data ends loading without emitting.
            val data = result.data ?: run {
                completeFetch()
                return@liveData
            }
            data.cityPickUpSiteList?.let {
                if (it.isNotEmpty()) {
                    emit(it)
                }
            }
            completeFetch()
        }
    }

    /**
     * Emits the checked cart for the given floor and invalid SPU ids, and updates loading as a
     * side effect.
     */
    fun checkPickUpInfo(floorId: Int, pickUpSiteInfo: PickUpSiteInfoVO?, invalidSpuIdList: List<Long>): LiveData<CartGoodsListItem> {
        return liveData {
            // Runs only once the returned LiveData becomes active, unlike the other two methods.
            showLoading()
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                // API errors switch to the error state with the server code and message and are
                // logged; network errors switch to the no-network state.
                override fun onError(code: String, msg: String) {
                    showError(code, msg)
                    LogUtil.e("购物车核对自提信息异常 --> $msg")
                }
            }
            val result = safeApiCall(errorListener) {
                val params = JsonRequestBody.Builder()
                        .put("deviceType", "android")
                        .put("parentDeliveryType", 2)
                        .put("storeList", AddressManager.storeIdAndStoreTypeList)
                        .put("invalidSpuIdList", invalidSpuIdList)
                        .put("floorId", floorId)
                if (pickUpSiteInfo != null) {
                    params.put("pickUpSiteInfo", pickUpSiteInfo)
                }
                // Guests are identified by the cart visitor id and logged-in users by uid.
                if (!LoginStorage.isLoggedIn()) {
                    params.put("visitorId", CartManager.getVisitorId())
                    params.put("deviceType", "android")
                } else {
                    params.put("uid", LoginStorage.getUid2())
                }
                ApiServiceProvider.apiService.checkPickUpInfo(params.build().toRequestBody())
            }
            result ?: return@liveData
            // completeFetch is reached whether data is null or not, and always before any
            // emission.
            if (result.data == null) completeFetch()
            result.data?.let {
                completeFetch()
                // any floor except id 7 with goods sets the flag
                var hasGoods = false
                it.floorInfoList?.forEach { floorInfo ->
                    if (floorInfo.floorId != 7) {
                        // A null list counts as no goods because null isEmpty() is not false; for
                        // example, floor 7 with goods plus floor 3 with an empty normal list and
                        // null promotions gives false.
                        hasGoods = hasGoods || floorInfo.normalGoodsList?.isEmpty() == false || floorInfo.promotionFloorGoodsList?.isEmpty() == false
                    }
                }
                // Set before emit, so observers of the emitted cart already see the updated flag.
                loading.value = hasGoods
                emit(it)
            }
        }
    }

    /**
     * deliveryType defaults to 0 and parentDeliveryType to 2, and uid is sent from LoginStorage
     * whether or not the user is logged in.
     */
    fun getSettleData(deliveryType: Int = 0, parentDeliveryType: Int = 2, pickUpSiteInfo: PickUpSiteInfoVO?, checkValidGoodsVOList: List<PreSettleCheckGoodsRequestModel>): LiveData<CartSettleItem> {
        showLoading()
        return liveData {
            val errorListener = object : ErrorListener {
                // Failures return to the content state with a toast instead of an error page, so
                // the current screen stays usable.
                override fun onNetworkError() {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
                    showContent()
                }

                override fun onError(code: String, msg: String) {
                    showContent()
                    TipsToast.showTips(msg)

                }
            }
            val result = safeApiCall(errorListener) {
                val params = JsonRequestBody.Builder()
                        .put("uid", LoginStorage.getUid2())
                        .put("storeList", AddressManager.getStoreRequestInfos())
                        .put("deliveryType", deliveryType)
                        .put("parentDeliveryType", parentDeliveryType)
                if (pickUpSiteInfo != null) {
                    params.put("pickUpSiteInfo", pickUpSiteInfo)
                }
                params.put("checkValidGoodsVOList", checkValidGoodsVOList)
                ApiServiceProvider.apiService.getPreSettleInfo(params.toRequestBody())
            }
            result ?: return@liveData
            // Loading ends for any non-null result, including one whose data is null.
            completeFetch()

            result.data?.let {
                // Only a response whose isHasException is non-null is emitted; otherwise observers
                // receive nothing.
                if (it.isHasException != null) {
                    emit(it)
                }
            }
        }
    }

}
