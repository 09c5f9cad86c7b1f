/*
 * Loads the coupons for a checkout coupon dialog into an observable list that the UI binds to.
 * loadData fetches the whole cart coupon list for one store and order, replaces the list, and
 * tells onResult whether any coupon is usable. loadNextPage appends later pages from a separate
 * paged endpoint. Both mark a coupon as checked when its id is in selectedIds, so that field must
 * be set before loading starts.
 */
package cn.velveren.app.settle.dialog.viewmodel

import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.cart.model.CouponProductModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.settle.dialog.CouponPair
import cn.velveren.app.settle.util.toCouponEntity
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.CallbackHolder
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.safeLaunchResult
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoadMoreError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.view.adapter.ObservableArrayList
import javax.security.auth.login.LoginException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettleCouponViewModel : BaseViewModel() {

    val coupons = ObservableArrayList<CouponPair>()

    /**
     * Only incremented after a page succeeds, so a failed load-more retries the same page number.
     */
    private var pageIndex = 0
    private val pageSize = 6
    /**
     * Ids of coupons already chosen; when null, no coupon is pre-checked.
     */
    var selectedIds: Array<String>? = null

    var flag = false


    fun loadData(
        storeInfo: StoreRequestInfoModel,
        storeId: String,
        products: List<CouponProductModel>,
        selfPickUp: Boolean,
        onResult: ((Boolean) -> Unit)?
    ) {
        viewModelScope.safeLaunch(
            onError = { showErrorState(ErrorConverter.toPageError(it)) }
        ) {
            showLoading()
            // The request and mapping run on the IO dispatcher, and the observable list is only
            // touched after switching back.
            val result = withContext(Dispatchers.IO) {
                val (deliveryModeId, storeDeliveryTemplateId, areaBlockId) = storeInfo.let {
                    // A storeDeliveryTemplateIdOriginal of -1 falls back to
                    // storeDeliveryTemplateId; for example, original -1 and current 42 sends 42,
                    // while original 7 sends 7.
                    Triple(it.deliveryModeId, if (it.storeDeliveryTemplateIdOriginal == -1L) it.storeDeliveryTemplateId else it.storeDeliveryTemplateIdOriginal, it.areaBlockId)
                }
                // A missing areaBlockId is sent as the number -1 and a missing deliveryModeId as
                // the string "-1".
                val requestBody = JsonRequestBody.Builder()
                    .put("storeId", storeId)
                    .put("channelType", 1)
                    .put("scene", "CHECKOUT")
                    .put("areaBlockId", areaBlockId ?: -1L)
                    .put("deliveryModeId", deliveryModeId ?: "-1")
                    .put("storeDeliveryTemplateId", storeDeliveryTemplateId)
                    .put("uid", LoginStorage.uid)
                    .put("products", products)
                    .put("selfPickUp", selfPickUp)
                    .toRequestBody()

                val response = ApiServiceProvider.apiService.getCartCouponList(requestBody)
                // A failed response becomes an ApiException, which reaches onError and shows the
                // page error state instead of the list.
                if (!response.success) {
                    throw ApiException(response.code, response.msg)
                }
                (response.data.couponList.orEmpty()).map { item ->
                    val entity = item.toCouponEntity()
                    // A coupon whose useStatus is "-1" is never pre-checked, even if its id is
                    // selected.
                    CouponPair(coupon = entity, checked = selectedIds?.any { entity.couponId == it && entity.useStatus != "-1" } ?: false)
                }
            }

            // setAll replaces earlier contents, so calling loadData again does not duplicate
            // coupons; pageIndex is not reset here.
            coupons.setAll(result)
            // onResult gets false for an empty list, otherwise true when at least one coupon
            // passes isValid.
            if (result.isEmpty()){
                onResult?.invoke(false)
            }else{
                //是否有可用的优惠券
                onResult?.invoke(result.any { it.coupon.isValid() })
            }
            if (result.isEmpty()) showEmpty() else completeFetch()
        }
    }

    private fun loadPage(
        index: Int = 0,
        pageSize: Int = this.pageSize,
        onResult: ((CallbackHolder<List<CouponPair>>.() -> Unit))? = null
    ) {
        viewModelScope.safeLaunchResult(onResult) {
            withContext(Dispatchers.IO) {
                val response = ApiServiceProvider.apiService.getCouponList(
                    pageNo = index,
                    pageSize = pageSize
                )
                // Unlike loadData, the checked flag here ignores useStatus. An AUTH_FAIL code
                // becomes a LoginException, apart from other API errors.
                if (response.success) {
                    response.data.map {
                        CouponPair(
                            coupon = it,
                            checked = selectedIds?.any { v -> it.couponId == v } ?: false
                        )
                    }.toMutableList()
                } else if (response.code == "AUTH_FAIL") {
                    throw LoginException()
                } else {
                    throw ApiException(response.code, response.msg)
                }
            }
        }
    }

    fun loadNextPage() {
        // Requests pageIndex + 1, so the first call asks for page 1.
        loadPage(pageIndex + 1) {
            setOnSuccess {
                pageIndex++
                coupons.addAll(it)
                // A full page of 6 or more keeps load-more enabled; a page of 4 ends it.
                completeLoadMore(it.size >= pageSize)
            }
            setOnError { error ->
                showLoadMoreError(ErrorConverter.toPageError(error))
            }
        }
    }

}
