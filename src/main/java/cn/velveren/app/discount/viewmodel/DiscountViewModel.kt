/*
 * Backs the discount coupon screens by fetching the coupon list, rule detail, coupon detail, QR
 * code and remind setting from the repository, and by loading pages of applicable goods through
 * CartManager. Each repository fetch returns a liveData block that runs its call through
 * safeApiCall and emits only when the result is non-null; on failure, a per-call ErrorListener
 * shows a toast and updates the view state instead. Goods paging shares pageIndex:
 * loadApplyGoodsList resets it to page 1 and replaces applyGoodsList, and loadMoreApplyGoods asks
 * for the following page and appends to the list.
 */
package cn.velveren.app.discount.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.coupon.model.ApplyGoodsModel
import cn.velveren.app.discount.model.DiscountCouponDetail
import cn.velveren.app.discount.model.DiscountCouponItem
import cn.velveren.app.discount.model.DiscountRuleDetail
import cn.velveren.app.discount.repository.DiscountCouponRepository
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.selectaddress.model.AddressRecommendStoreInfoItem
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoadMoreError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import cn.velveren.app.view.adapter.ObservableArrayList
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class DiscountViewModel(private val repository: DiscountCouponRepository): BaseViewModel() {

    /**
     * Last goods page loaded: 0 until the first refresh, then 1, and raised only after a load-more
     * succeeds.
     */
    private var pageIndex = 0
    /**
     * Sent as the page size on every goods request, and also used as the full-page threshold that
     * decides whether load-more continues.
     */
    private val pageSize = 20
    val applyGoodsList = ObservableArrayList<ApplyGoodsModel>()
    val couponDetailLiveData = MutableLiveData<DiscountCouponDetail>()
    private val channelId = "324"
    /**
     * Set to true by QrcodeCallback on a shown error or a network failure, and back to false when
     * a QR code arrives.
     */
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    }

    /**
     * Shows the loading state, then emits the coupon list. onLoaded gets false on success and true
     * from CouponListCallback on error. A null couponInfoList shows the empty state and emits
     * nothing, while an empty list shows the empty state and still emits.
     */
    fun getCouponListData(page: Int, onLoaded: ((isError: Boolean) -> Unit)? = { }): LiveData<List<DiscountCouponItem>> {
        showLoading()
        return liveData {
            when (val value = safeApiCall(CouponListCallback(onLoaded)) {
                repository.getCouponList(LoginStorage.uid2, page)
            }) {
                // A null result means the call failed and the callback has already handled the
                // view state, so nothing is emitted.
                null -> {
                }
                else -> {
                    onLoaded?.invoke(false)
                    val couponInfoList = value.data.couponInfoList
                    if (couponInfoList == null) {
                        showEmpty()
                    } else {
                        if (couponInfoList.isEmpty()) {
                            showEmpty()
                        } else {
                            completeFetch()
                        }
                        emit(couponInfoList)
                    }
                }
            }
        }
    }

    /**
     * On success it completes the fetch and emits the rule detail. On error it only shows a toast,
     * and a network failure does nothing, so the loading state started here is left as is in both
     * cases.
     */
    fun getApplyStoreAddress(id: Long, storeList: List<AddressRecommendStoreInfoItem>): LiveData<DiscountRuleDetail> {
        showLoading()
        return liveData {
            when (val value = safeApiCall( ApplyStoreAddressCallback()) {
                repository.getDiscountRuleDetail(id, storeList)
            }) {
                null -> {
                }
                else -> {
                    completeFetch()
                    emit(value.data)
                }
            }
        }
    }

    /**
     * Shows no loading state. It stores the detail in couponDetailLiveData before emitting, so
     * observers of either LiveData see the same value.
     */
    fun getCouponDetail(templateId: String) = liveData {
        when (val value = safeApiCall(CouponDetailCallback()) {
            repository.getCouponDetail(templateId)
        }) {
            null -> {
            }
            else -> {
                couponDetailLiveData.value = value.data
                emit(value.data)
            }
        }
    }

    /**
     * Refreshes goods from page 1. showLoadingState selects the finish path: true ends a
     * pull-to-refresh and passes hasNextPage, while false only completes the fetch.
     * onSuccessCallback runs only when at least one item came back.
     */
    fun loadApplyGoodsList(
        showLoadingState: Boolean,
        id: Long,
        deliveryType: String? = null,
        goodsId: String? = null,
        latitude: Long? = null,
        longitude: Long? = null,
        estimate: Boolean? = null,
        regroupIds: List<Int>? = null,
        source: String? = "",
        onSuccessCallback: () -> Unit = {}
    ) {
        // Resetting here makes the next loadMoreApplyGoods request page 2.
        pageIndex = 1
        showLoading(showLoadingState)
        CartManager.getApplyGoodsListData(
            id,
            pageSize,
            deliveryType,
            goodsId,
            pageIndex,
            latitude,
            longitude,
            estimate,
            regroupIds,
            source
        ) {
            setOnSuccess { sellGoodsItem ->
                val itemList = sellGoodsItem.dataList
                // With no items, the list is cleared, the empty state is shown and a non-empty
                // server msg is shown as a toast. onSuccessCallback is not called.
                if (itemList.isNullOrEmpty()){
                    completeRefresh(false)
                    showContent()
                    showEmpty()
                    applyGoodsList.clear()
                    sellGoodsItem.msg?.let {
                        if (it.isNotEmpty()) TipsToast.showTips(it)
                    }
                    return@setOnSuccess
                }
                if (showLoadingState) {
                    // A null hasNextPage counts as no next page.
                    completeRefresh(sellGoodsItem.hasNextPage ?: false)
                } else {
                    completeFetch()
                }
                onSuccessCallback()
                applyGoodsList.setAll(itemList)
            }

            // The list is replaced with an empty one, so stale items are not left beside the error
            // state.
            setOnError {
                applyGoodsList.setAll(arrayListOf())
                showErrorState(it)
            }
        }
    }

    /**
     * Appends the next page. The source argument is not passed on this path.
     */
    fun loadMoreApplyGoods(
        id: Long,
        deliveryType: String? = null,
        goodsId: String? = null,
        latitude: Long? = null,
        longitude: Long? = null,
        estimate: Boolean? = null,
        regroupIds: List<Int>? = null
    ) {
        // The page index only advances once the next page has been loaded
        CartManager.getApplyGoodsListData(
            id,
            pageSize,
            deliveryType,
            goodsId,
            pageIndex + 1,
            latitude,
            longitude,
            estimate,
            regroupIds
        ) {
            setOnSuccess {
                // A null dataList returns without advancing pageIndex and without finishing the
                // load-more state.
                val itemList = it.dataList ?: return@setOnSuccess
                // Full pages keep load-more open: 20 items gives 20 >= 20, so more pages are
                // expected; 13 items ends paging.
                pageIndex++
                completeLoadMore(itemList.size >= pageSize)
                applyGoodsList.addAll(itemList)
            }
            setOnError {
                showLoadMoreError(it)
            }
        }
    }

    /**
     * Shows the server message; network failures are silent.
     */
    private class ApplyStoreAddressCallback: ErrorListener {
        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }

        override fun onNetworkError() {
        }
    }

    private class CouponDetailCallback: ErrorListener {
        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }

        override fun onNetworkError() {
        }
    }

    /**
     * Declared inner so it can change the ViewModel's view state. Both failure paths report true
     * to onLoaded.
     */
    private inner class CouponListCallback(private val onLoaded: ((isError: Boolean) -> Unit)?)
        : ErrorListener {
        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
            showError("")
            onLoaded?.invoke(true)
        }

        override fun onNetworkError() {
            TipsToast.showTips(R.string.network_error)
            showNoNetwork()
            onLoaded?.invoke(true)
        }
    }

    /**
     * Maps writeOffChannelDescId 1 to 7 to their use-type strings, and any other id falls back to
     * the type-one string. Returns null when the detail, its templateInfo or its channel is
     * missing.
     */
    fun getCouponUseType(mCouponDetailLiveData : MutableLiveData<DiscountCouponDetail>) : String? {
        val channel = mCouponDetailLiveData.value?.templateInfo?.channel ?: return null
        return when(channel.writeOffChannelDescId) {
            1 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
            2 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_two)
            3 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_three)
            4 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_four)
            5 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_five)
            6 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_six)
            7 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_seven)
            else -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
        }

    }

    /**
     * A successful QR fetch clears loadingLiveData before emitting the code data.
     */
    fun getQrcode(code: String) = liveData {
        when (val value =
            safeApiCall(QrcodeCallback()) { repository.getCouponQrcode(LoginStorage.uid2, code) }) {
            null -> {
            }
            else -> {
                loadingLiveData.value = false
                emit(value.data)
            }
        }
    }

    private inner class QrcodeCallback: ErrorListener {
        override fun onError(code: String, msg: String) {
            // Only when the code is TEMPLATE_ACQUIRE_TIME_NOT_YET and the message also equals the
            // not-started resource string is the error silent, leaving loadingLiveData unchanged.
            // If only one of the two matches, the message is shown and loadingLiveData becomes
            // true.
            if (code == "TEMPLATE_ACQUIRE_TIME_NOT_YET" && msg == CodeUtil.getStringFromResource(
                    R.string.discount_coupon_active_no_start)){
            } else {
                TipsToast.showTips(msg)
                loadingLiveData.value = true
            }
        }

        override fun onNetworkError() {
            loadingLiveData.value = true
        }
    }

    /**
     * Emits the server response for the remind toggle. Failures only show a toast, and nothing is
     * emitted.
     */
    fun setCouponRemind(templateId: String, remind: Boolean)
            = liveData {
        when (val value =
            safeApiCall(CouponRemindCallback()) { repository.getCouponRemind(templateId, remind) }) {
            null -> {
            }
            else -> emit(value.data)
        }
    }

    private class CouponRemindCallback: ErrorListener {
        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }

        override fun onNetworkError() {
        }
    }
}
