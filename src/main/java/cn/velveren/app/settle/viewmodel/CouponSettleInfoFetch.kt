/*
 * Builds the settlement request from the view model's coupons and returns the settlement data, or
 * throws ApiException when the server reports failure. On the first load with coupon display on
 * and no coupons passed in, it fetches the store's coupons and stores them as the view model's
 * selection before the settlement call.
 */
package cn.velveren.app.settle.viewmodel

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.settle.model.CouponEntity
import cn.velveren.app.settle.model.SettlementEntity

/**
 * CouponSettleInfoFetch - 拉取含可用券的结算信息（首次进入自动拉券）
 */
internal class CouponSettleInfoFetch(
    private val viewModel: SettlementViewModel,
    private val showCoupon: Boolean,
    private val coupons: List<CouponEntity>
) {
    suspend operator fun invoke(): SettlementEntity {
        val storeId = viewModel.settleParams.storeId

        // The flag is cleared before the fetch, so a later invoke uses the passed coupons even if
        // this fetch throws.
        val newCouponList = if (showCoupon && coupons.isEmpty() && viewModel.isFirstCouponLoad) {
            viewModel.isFirstCouponLoad = false
            val couponList = viewModel.loadDataCoupon(storeId.toString(), showCoupon)
            viewModel.selectedCoupons.clear()
            viewModel.selectedCoupons.addAll(couponList)
            couponList
        } else {
            coupons
        }

        // A null coupon result is sent as an empty list.
        val safeCoupons: List<CouponEntity> = newCouponList ?: emptyList()
        val response: DataResponse<SettlementEntity> = viewModel.loadSettleInfo(safeCoupons, showCoupon)
        if (!response.success) throw ApiException(response.code, response.msg)
        return response.data
    }
}
