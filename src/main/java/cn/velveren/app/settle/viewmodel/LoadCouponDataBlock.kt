/*
 * Builds the settlement data for a coupon choice. It uses the supplied coupon list or fetches one
 * by key, loads settlement info with that list, replaces the view model's selected or unselected
 * set and publishes the list to couponsData.
 */
package cn.velveren.app.settle.viewmodel

import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.settle.model.CouponEntity
import cn.velveren.app.settle.model.SettlementEntity
import cn.velveren.app.utils.JsonRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads and maps coupon data.
 */
internal class LoadCouponDataBlock(
    private val couponList: List<CouponEntity>?,
    private val settlementViewModel: SettlementViewModel,
    private val couponKey: Long,
    private val isGlobal: Boolean,
    private val sceneType: Int
) {

    /**
     * 加载数据优惠券流程块。
     */
    suspend fun runLoadData(): SettlementEntity {
        // The pending flag is cleared only when no list was passed in, which is the case where
        // this block fetches the coupons itself.
        if (couponList == null && settlementViewModel.isCouponDataPending()) {
            settlementViewModel.setCouponDataPending(false)
        }
        // The key is sent as its decimal string, so 42L becomes "42".
        val handledCouponList = couponList ?: settlementViewModel.loadDataCoupon(couponKey.toString(), isGlobal)
        val response = settlementViewModel.loadSettleInfo(handledCouponList, isGlobal)
        if (sceneType == 11) {
            // 迪士尼频道，拉取购买结算文档
            runCatching {
                ApiServiceProvider.apiService.getOrderCopywriting(JsonRequestBody.Builder().toRequestBody())
            }.getOrNull()?.data?.let {
                withContext(Dispatchers.Main) {
                    SetDisneyNotesBlock(settlementViewModel, it).runSetDisneyNotes()
                }
            }
        }

        // The global flag picks which set is replaced; the contents are cleared first rather than
        // appended to.
        if (isGlobal) {
            settlementViewModel.selectedCoupons.clear()
            settlementViewModel.selectedCoupons.addAll(handledCouponList)
        } else {
            settlementViewModel.unselectedCoupons.clear()
            settlementViewModel.unselectedCoupons.addAll(handledCouponList)
        }
        // postValue allows this to run off the main thread.
        settlementViewModel.couponsData.postValue(handledCouponList)
        val result = response.data
        // The flag on the result comes from sceneType, not from the isGlobal argument.
        result.isGlobal = sceneType == 2

        return result
    }
}
