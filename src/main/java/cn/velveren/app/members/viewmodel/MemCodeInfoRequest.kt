/*
 * Fetches the member-code page information in one suspending ApiService call; failures are not
 * caught here.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.members.model.MembersCodeDataInfo
import cn.velveren.app.network.ApiServiceProvider

/**
 * 会员码页面信息请求
 */
class MemCodeInfoRequest {
    suspend fun launchRequest(): DataResponse<MembersCodeDataInfo> = ApiServiceProvider.apiService.getMemberCodePageInfo()
}
