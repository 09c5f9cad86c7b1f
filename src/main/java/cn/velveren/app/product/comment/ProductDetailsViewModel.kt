/*
 * Runs the product page's network requests: subscribing to and unsubscribing from goods
 * notifications, listing subscriptions, loading goods detail, home-page comments and evaluation
 * notes. Each public request method returns a liveData builder whose block calls safeApiCall with
 * an ErrorListener and emits the response it gets back. Page state is set in a fixed order around
 * each call: showLoading before the request, then showContent, showNoNetwork or showErrorState
 * from the listener, and completeFetch after a successful emit. The goods-detail request takes the
 * current address, store list and delivery template from AddressManager and the uid from
 * LoginStorage.
 */
package cn.velveren.app.product.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.network.NetworkUtils
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.comment.model.CommentEvaluationNotesModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.product.model.HomePageCommentsData
import cn.velveren.app.product.model.ProductSubscribeNotification
import cn.velveren.app.product.model.StatisticsComment
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.model.AddressRecommendStoreInfoItem
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.math.BigDecimal

class ProductDetailsViewModel : BaseViewModel() {

    /**
     * Each notification kind carries a display title, held in a private property.
     */
    enum class NotificationType(private var title: String) {
        STOCK_CHANGED("到货通知"),
        PRICE_CHANGED("降价通知");
    }

    /**
     * 订阅此商品通知
     *
     * @param storeId
     * @param spuId
     * @param type
     * @param exceptedPrice
     * @return
     */
    fun subscribeNotification(
        storeId: Long,
        spuId: Long,
        type: String,
        exceptedPrice: BigDecimal? = BigDecimal(-1)
    ): LiveData<DataResponse<Any>> {
        // This runs when the method is called, not when the liveData block starts, so the loading
        // state shows before any observer is attached.
        showLoading()
        return liveData {
            // Both failure paths restore the content state rather than an error page, and server
            // errors also show the message in a toast.
            val response = safeApiCall(object : ErrorListener {
                override fun onNetworkError() {
                    showContent()
                }

                override fun onError(code: String, msg: String) {
                    showContent()
                    TipsToast.showWarningTips(msg)
                }

            }) {
                //调用接口
                val builder = JsonRequestBody.Builder()
                    .put("channel", "ANDROID")
                    .put("type", type)
                    .put("storeId", storeId)
                    .put("spuId", spuId)
                // The parameter defaults to BigDecimal(-1), so the key is sent as -1 unless the
                // caller passes null explicitly, which leaves it out.
                if (null != exceptedPrice) {
                    builder.put("exceptedPrice", exceptedPrice)
                }
                ApiServiceProvider
                    .getApiService()
                    .subscribeGoods(builder.build().toRequestBody())
            }
            // When safeApiCall yields null, nothing is emitted and completeFetch is skipped,
            // because the listener has already reset the page state.
            if (response != null) {
                emit(response)
                completeFetch()
            }
        }
    }


    /**
     * 根据spuId和storeId订阅列表
     *
     * @param spuId
     * @param storeId
     * @return
     */
    fun listBySpuIdAndStoreId(spuId: Long, storeId: Long): LiveData<MutableList<ProductSubscribeNotification>> {
        // Unlike subscribeNotification, no loading state is shown first, yet the listener still
        // switches the page to content on failure.
        return liveData {
            val response = safeApiCall(object : ErrorListener {
                override fun onNetworkError() {
                    showContent()
                }

                override fun onError(code: String, msg: String) {
                    showContent()
                    TipsToast.showWarningTips(msg)
                }

            }) {
                //调用接口
                ApiServiceProvider
                    .getApiService()
                    .getSubscriptionsBySpuAndStore(spuId, storeId)
            }
            if (response != null) {
                // The response list is copied into a new mutable list before it is emitted.
                emit(response.data.toMutableList())
                completeFetch()
            }
        }
    }


    /**
     * 商品通知
     *
     * @param goodsId
     * @return
     */
    fun unsubscribeNotification(goodsId: Long): LiveData<DataResponse<Any>> {
        showLoading()
        return liveData {
            val response = safeApiCall(object : ErrorListener {
                override fun onNetworkError() {
                    showContent()
                }

                override fun onError(code: String, msg: String) {
                    showContent()
                    TipsToast.showWarningTips(msg)
                }

            }) {
                //调用接口
                ApiServiceProvider
                    .getApiService()
                    .unsubscribeGoods(mutableSetOf(goodsId))
            }
            if (response != null) {
                emit(response)
                completeFetch()
            }
        }
    }


    /**
     * 获取门店配送模版id
     *
     * @param storeId
     * @return
     */
    fun getStoreDeliveryTemplateId(storeId: Long): Long {
        // Scans every store in the door data without stopping early, so the last store with a
        // matching id decides the result, and -1 means no match. Example: stores (1, template 10)
        // and (2, no template data) give 10 for storeId 1, -1 for storeId 2 and -1 for storeId 3.
        val storeList = AddressManager.getDoorData().storeList
        var templateId = -1L
        for (store: AddressRecommendStoreInfoItem in storeList) {
            val itemStoreId = store.storeId
            if (itemStoreId != null && itemStoreId == storeId) {
                val storeRecmdDeliveryTemplateData = store.storeRecmdDeliveryTemplateData
                // A matching store without template data or template id resets the result to -1,
                // even if an earlier match had set it.
                templateId = storeRecmdDeliveryTemplateData?.storeDeliveryTemplateId ?: -1
            }
        }
        return templateId
    }


    fun queryProductDetailData(
        channel: Int,
        spuId: Long,
        storeId: Long,
        areaBlockId: Long,
    ): LiveData<DataResponse<GoodsItem>> {
        showLoading()
        return liveData {
            // Unlike the subscription calls, detail failures replace the whole page with the
            // no-network state or an error state carrying the server's code and message.
            val response = safeApiCall(object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    showErrorState(PageState.Error(code, msg))
                }
            }) {
                // The store list is read inside the call block, so it reflects AddressManager's
                // state when the request runs.
                val storeInfoVoList = AddressManager.storeIdAndStoreTypeList
                //调用接口
                val builder = JsonRequestBody.Builder()
                    .put("source", "ANDROID")
                    .put("channel", channel)
                    .put("spuId", spuId)
                    .put("uid", LoginStorage.getUid2())
                    .put("addressVO", AddressManager.getCurrentAddressVO())
                    .put("storeInfoVOList", storeInfoVoList)
                // A value of -1 leaves areaBlockId out of the request.
                if (areaBlockId != -1L) {
                    builder.put("areaBlockId", areaBlockId)
                }
                // The lookup runs twice, and both calls return the same id as long as the door
                // data does not change between them.
                if (getStoreDeliveryTemplateId(storeId) != -1L) {
                    builder.put("storeDeliveryTemplateId", getStoreDeliveryTemplateId(storeId))
                }
                // The store id is sent only when it is neither the -1 nor the 0 value.
                if (storeId != -1L && storeId != 0L) {
                    builder.put("storeId", storeId)
                }
                ApiServiceProvider
                    .getApiService()
                    .queryGoodsDetail(builder.toRequestBody())
            }
            // When the device is connected but no response came back, a COMMON_ERROR state with a
            // resource string is shown. When offline, the else branch emits nothing, so
            // onNetworkError's no-network state stays.
            if (NetworkUtils.isNetworkConnected(VelverenApplication.getContext()) && response == null) {
                showErrorState(
                    PageState.Error(
                        "COMMON_ERROR",
                        CodeUtil.getStringFromResource(R.string.order_jd_nogoods_tip)
                    )
                )
            } else if (response != null) {
                emit(response)
                completeFetch()
            }
        }
    }

    fun getHomeDisplyComments(spuId: Long): LiveData<HomePageCommentsData> {
        return liveData {
            // Both callbacks do nothing, because every outcome is handled after the call by
            // emitting a value.
            val response = safeApiCall(object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {
                }
            }) {
                //调用接口
                val builder = JsonRequestBody.Builder()
                builder.put("spuId", spuId)
                ApiServiceProvider
                    .getApiService()
                    .getHomeDisplayComments(builder.build().toRequestBody())
            }
            // A null response emits an empty comments object, so observers always receive a value.
            if (null == response) {
                emit(HomePageCommentsData(mutableListOf(), StatisticsComment(), mutableListOf()))
            } else if (response.success) {
                emit(response.data)
            } else {
                // A failed response shows the server's message, and an empty comments object is
                // emitted so observers still receive a value.
                TipsToast.showWarningTips(response.msg.orEmpty())
                emit(HomePageCommentsData(mutableListOf(), StatisticsComment(), mutableListOf()))
            }
        }
    }

    fun getEvaluationNotes(showPlace: Int): LiveData<CommentEvaluationNotesModel> {
        return liveData {
            // This sits inside the block, so the loading state appears only once the LiveData has
            // an active observer.
            showLoading()
            val response = safeApiCall(object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {
                }
            }) {
                //调用接口
                ApiServiceProvider
                    .getApiService()
                    .getEvaluationNotes(JsonRequestBody.Builder().put("showPlace", showPlace).build().toRequestBody())
            }
            // completeFetch runs whatever the outcome, while a value is emitted only when both the
            // response and its data are non-null.
            completeFetch()
            response?.data?.let { emit(it) }
        }
    }
}
