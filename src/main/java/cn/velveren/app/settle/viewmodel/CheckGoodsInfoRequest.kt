/*
 * Builds the settlement goods check: it reads the floor, goods detail and store from the view
 * model's settleParams and posts them as one JSON body to checkSettleGoodsInfo.
 */
package cn.velveren.app.settle.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.settle.model.SettleCheckGoodsInfo
import cn.velveren.app.utils.JsonRequestBody

/**
 * Performs the check goods info request.
 */
internal class CheckGoodsInfoRequest(private val settlementViewModel: SettlementViewModel) {

    /**
     * 校验结算页商品。
     */
    suspend fun runCheckGoodsInfo(): DataResponse<SettleCheckGoodsInfo> {
        // The params are read when the method runs, so any change to settleParams made before a
        // call is included in that call.
        val checkParams = settlementViewModel.settleParams
        return ApiServiceProvider.apiService.checkSettleGoodsInfo(
            JsonRequestBody.Builder()
                .put("floorId", checkParams.floorId)
                .put("goodsList", checkParams.detail)
                .put("storeId", checkParams.storeId)
                .toRequestBody()
        )
    }
}
