/*
 * A ViewModel that reads and changes the shopping cart through CartRequestApi and hands each
 * result to the UI as LiveData. Most requests run inside a liveData block that calls safeApiCall
 * with an ErrorListener. When safeApiCall yields null, the block ends without emitting, because
 * the listener has already handled the failure. The binding helpers showLoading, completeFetch,
 * hideLoading and completeLoadMore bracket the requests. A shared page counter drives
 * recommendation paging: resetRecommendData and requestRecommendData push pages into recommendList
 * instead of returning new LiveData.
 */
package cn.velveren.app.cart.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import cn.velveren.app.R
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.cart.api.CartRequestApi
import cn.velveren.app.cart.model.CartGoodsInvalidListItem
import cn.velveren.app.cart.model.CartGoodsListItem
import cn.velveren.app.cart.model.CartRecommendGoodsModel
import cn.velveren.app.cart.model.CartRequestClearInvalidItem
import cn.velveren.app.cart.model.CartSettleItem
import cn.velveren.app.cart.model.ClearInvalidGoodsItem
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import cn.velveren.app.cart.model.PreSettleCheckGoodsRequestModel
import cn.velveren.app.cart.model.TotalGoodsNumItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.coupon.model.ApplyGoodsModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.hideLoading
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import cn.velveren.app.view.adapter.ObservableArrayList
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 购物车商品 ViewModel
 */
class CartDiscountItem(val cartGoodsRepository: CartRequestApi) : BaseViewModel() {

    private val applyGoodsData = ObservableArrayList<ApplyGoodsModel>()

    /**
     * Holds a View visibility constant for cart content. It starts as GONE and becomes VISIBLE
     * only when getCartData receives a non-empty floorInfoList; errors and empty results set it
     * back to GONE.
     */
    val visibility: MutableLiveData<Int> = MutableLiveData()
    private val pageSize = 20
    /**
     * Current recommendation page, starting at 1. It is the default for getRecommendData and is
     * changed by resetPage and nextPage, so those calls share one cursor.
     */
    private var page = 1

    private val noDeliveryCode = "NO_GOOD_OF_DELIVERY"

    init {
        visibility.value = View.GONE
    }

    /**
     * 重置商品列表页码
     */
    fun resetPage() {
        page = 1
    }

    /**
     * 获取下一页页码
     */
    fun nextPage(): Int {
        // Increments before returning, so the first call after resetPage returns 2, not 1.
        page += 1
        return page
    }

    /**
     * 获取购物车商品列表
     */
    fun getCartData(
        deliveryType: Int,
        parentDeliveryType: Int,
        pickUpSiteInfo: PickUpSiteInfoVO?
    ): LiveData<CartGoodsListItem> = liveData {
        // Runs only once the liveData block starts, which happens when it gains an active
        // observer; getSettleData differs by showing loading at call time.
        showLoading()
        val listener = object : ErrorListener {
            override fun onNetworkError() {
                showNoNetwork()
                visibility.value = View.GONE
            }

            override fun onError(code: String, msg: String) {
                visibility.value = View.GONE
                showError(code, msg)
                LogUtil.e("购物车异常 --> $msg")
            }
        }
        // Guests are identified by visitorId plus deviceType, logged-in users by uid.
        // pickUpSiteInfo is added only when present.
        val response = safeApiCall(listener) {
            val requestBody = JsonRequestBody.Builder()
                .put2("parentDeliveryType", parentDeliveryType)
                .put2("storeList", AddressManager.storeIdAndStoreTypeList)
                .put2("deliveryType", deliveryType)
            if (!LoginStorage.isLoggedIn) {
                requestBody.put2("visitorId", CartManager.getVisitorId())
                requestBody.put2("deviceType", "android")
            } else {
                requestBody.put2("uid", LoginStorage.uid2)
            }
            if (pickUpSiteInfo != null) {
                requestBody.put2("pickUpSiteInfo", pickUpSiteInfo)
            }
            cartGoodsRepository.getCartGoodsList(requestBody.build().toRequestBody())
        } ?: return@liveData
        // Ends loading before the data check, so a response with null data still clears the
        // loading state but emits nothing.
        completeFetch()
        val info = response.data ?: return@liveData
        // For example, null or an empty floorInfoList hides the content, while one floor shows it.
        // The info is emitted in both cases.
        if (info.floorInfoList.isNullOrEmpty()) {
            visibility.value = View.GONE
        } else {
            visibility.value = View.VISIBLE
        }
        emit(info)
    }

    /**
     * 获取购车推荐商品列表
     */
    fun getRecommendData(
        page: Int = this.page,
        pageSize: Int = this.pageSize,
        deliveryType: Int = 3
    ): LiveData<List<CartRecommendGoodsModel>> = liveData {
        // Both callbacks are empty, so a failed request shows nothing and emits nothing.
        val listener = object : ErrorListener {
            override fun onNetworkError() {
            }

            override fun onError(code: String, msg: String) {
            }
        }
        val response = safeApiCall(listener) {
            cartGoodsRepository.getRecommendList(page, pageSize, deliveryType)
        } ?: return@liveData
        val info = response.data ?: return@liveData
        // If dataList is null, nothing is emitted and completeLoadMore is not called.
        info.dataList?.run {
            if (isNotEmpty()) {
                // Paging continues only if the last item says so. For example, with three items
                // where the last has isNextPage true, completeLoadMore(true) is called; a null
                // flag counts as false.
                val isNextPage = lastOrNull()?.isNextPage ?: false
                completeLoadMore(isNextPage)
                emit(this)
            } else {
                completeLoadMore(false)
                // An empty page still emits an empty list, so observers learn that no items
                // arrived.
                emit(ArrayList())
            }
        }
    }

    /**
     * 预结算
     */
    fun getSettleData(
        id: Long?,
        parentDeliveryType: Int,
        deliveryType: Int,
        pickUpSiteInfo: PickUpSiteInfoVO?,
        checkValidGoodsVOList: List<PreSettleCheckGoodsRequestModel>
    ): LiveData<CartSettleItem> {
        // Loading starts when this method is called, not when the LiveData gets an observer. Each
        // path below must therefore end it: hideLoading on errors, completeFetch on success.
        showLoading()
        return liveData {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
                    hideLoading()
                }

                override fun onError(code: String, msg: String) {
                    hideLoading()
                    TipsToast.showTips(msg)
                }
            }
            val response = safeApiCall(listener) {
                cartGoodsRepository.preSettle(
                    id,
                    parentDeliveryType,
                    deliveryType,
                    pickUpSiteInfo,
                    checkValidGoodsVOList
                )
            } ?: return@liveData
            completeFetch()
            val info = response.data ?: return@liveData
            // Emits only when isHasException is non-null; otherwise observers receive nothing,
            // although loading has already been completed.
            if (info.isHasException != null) {
                emit(info)
            }
        }
    }

    /**
     * 清空失效商品
     */
    fun clearInvalidGoods(invalidGoodsList: List<CartGoodsInvalidListItem>): LiveData<ClearInvalidGoodsItem?> =
        liveData {
            // Network errors pass silently, and service errors toast the error code rather than
            // the message.
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(code)
                }
            }
            // Sends uid2 and the visitor id together, whatever the login state.
            val response = safeApiCall(listener) {
                cartGoodsRepository.deleteInvalidItems(
                    CartRequestClearInvalidItem(
                        LoginStorage.uid2,
                        invalidGoodsList,
                        CartManager.getVisitorId()
                    )
                )
            } ?: return@liveData
            // Emits response.data even when it is null, because the LiveData type is nullable.
            emit(response.data)
        }

    /**
     * Same flow as clearInvalidGoods, with the same silent network errors and code toasts, but it
     * calls deleteInvalidItem with the given list.
     */
    fun deleteGoods(deleteGoodsList: List<CartGoodsInvalidListItem>): LiveData<ClearInvalidGoodsItem?> =
        liveData {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(code)
                }
            }
            val response = safeApiCall(listener) {
                cartGoodsRepository.deleteInvalidItem(
                    CartRequestClearInvalidItem(
                        LoginStorage.uid2,
                        deleteGoodsList,
                        CartManager.getVisitorId()
                    )
                )
            } ?: return@liveData
            emit(response.data)
        }

    /**
     * 修改购物车商品信息
     * @param cartId 购物车商品ID
     * @param goodsId 商品ID
     * @param skuId 商品单品ID
     * @param quantity 商品数量
     * @param selected 商品选中状态
     */
    fun modifyCartGoodsInfo(
        cartId: Long,
        goodsId: Long,
        skuId: Long,
        quantity: Int,
        selected: Boolean
    ): LiveData<ClearInvalidGoodsItem?> {
        // Loading starts at call time, as in getSettleData. Each outcome (network error, service
        // error, success) reaches completeFetch.
        showLoading()
        return liveData {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                    completeFetch()
                }

                override fun onError(code: String, msg: String) {
                    completeFetch()
                    TipsToast.showTips(msg)
                }
            }
            val response = safeApiCall(listener) {
                cartGoodsRepository.updateCartGoods(cartId, goodsId, skuId, quantity, selected)
            } ?: return@liveData
            completeFetch()
            emit(response.data)
        }
    }

    /**
     *  全选和取消全选
     */
    fun selectedAllGoods(
        selectAll: Int,
        cartGoodsList: List<Map<String, Any>>
    ): LiveData<Boolean> {
        showLoading()
        return liveData {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                    completeFetch()
                }

                override fun onError(code: String, msg: String) {
                    completeFetch()
                    TipsToast.showTips(msg)
                }
            }
            val response = safeApiCall(listener) {
                val requestBody = JsonRequestBody.Builder()
                    .put2("selectedAll", selectAll)
                    .put2("cartGoodsList", cartGoodsList)
                // Same guest or uid branch as getCartData, but without store or delivery fields.
                if (!LoginStorage.isLoggedIn) {
                    requestBody.put2("visitorId", CartManager.getVisitorId())
                    requestBody.put2("deviceType", "android")
                } else {
                    requestBody.put2("uid", LoginStorage.uid2)
                }
                cartGoodsRepository.selectAll(requestBody.toRequestBody())
            } ?: return@liveData
            completeFetch()
            // Emits the response's success flag rather than any payload.
            emit(response.success)
        }
    }

    /**
     * 获取购物车商品总数
     */
    fun getTotalGoodsNum(): LiveData<TotalGoodsNumItem?> =
        liveData {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(code)
                }
            }
            val response = safeApiCall(listener) {
                // Looks up the total by uid2 alone; no visitor id is sent.
                cartGoodsRepository.getTotalGoodsNum(LoginStorage.uid2)
            } ?: return@liveData
            emit(response.data)
        }

    /**
     * Receives each page loaded by requestRecommendData. Every load replaces the value instead of
     * appending, so callers must merge pages themselves.
     */
    private val recommendList = MutableLiveData<List<CartRecommendGoodsModel>>()

    fun getRecommendList(): LiveData<List<CartRecommendGoodsModel>> = recommendList

    /**
     * 从第一页重新加载推荐商品
     */
    fun resetRecommendData() {
        resetPage()
        // Passes the freshly reset page explicitly. Using the default would call nextPage and
        // request page 2.
        requestRecommendData(page)
    }

    /**
     * 加载推荐商品的下一页；失败或无数据时给出空列表
     */
    fun requestRecommendData(page: Int = nextPage()) {
        // Each call launches its own coroutine in viewModelScope, so overlapping calls are not
        // deduplicated and may finish out of order.
        viewModelScope.launch {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {
                }
            }
            // A failed request, null data and a null dataList all collapse to a null list.
            val list = safeApiCall(listener) {
                cartGoodsRepository.getRecommendList(page, pageSize, 3)
            }?.data?.dataList
            // Called on every path, including failure. A null or empty list, or a last item whose
            // flag is missing, passes false and ends paging.
            completeLoadMore(list?.lastOrNull()?.isNextPage ?: false)
            // Failures and empty pages both post an empty list, so observers always get a value.
            recommendList.value = list ?: ArrayList()
        }
    }
}
