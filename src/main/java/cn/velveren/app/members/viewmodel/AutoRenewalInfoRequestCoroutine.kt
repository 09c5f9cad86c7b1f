/*
 * Fetches the auto-renewal information in one suspending ApiService call; nothing here catches a
 * failure, so it reaches the caller.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.members.model.MembersAutoRenewalInfo
import cn.velveren.app.network.ApiServiceProvider

/**
 * 自动续费信息请求
 */
class AutoRenewalInfoRequestCoroutine {
    suspend fun launchRequest(): DataResponse<MembersAutoRenewalInfo> = ApiServiceProvider.apiService.getAutoRenewTypeList()
}
