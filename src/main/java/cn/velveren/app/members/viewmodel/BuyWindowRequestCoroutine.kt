/*
 * Fetches the buy-window data in one suspending ApiService call, leaving every failure to its
 * caller.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.members.model.BuyWindowModel
import cn.velveren.app.network.ApiServiceProvider

/**
 * 购买窗口期请求
 */
class BuyWindowRequestCoroutine {
    suspend fun launchRequest(): DataResponse<BuyWindowModel> = ApiServiceProvider.apiService.getBuyWindow()
}
