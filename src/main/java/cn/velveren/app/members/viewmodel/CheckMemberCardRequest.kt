/*
 * Sends a request body built by the caller to the member-card check endpoint and returns the
 * wrapped check result, adding no fields of its own.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.members.model.MemberCardCheckData
import cn.velveren.app.network.ApiServiceProvider
import okhttp3.RequestBody

/**
 * 检查会员卡请求类
 */
class CheckMemberCardRequest(
        private val request: RequestBody
) {
    /**
     * 发起检查请求
     * @return DataResponse<MemberCardCheckData> 包含检查结果的响应
     */
    suspend fun launchRequest(): DataResponse<MemberCardCheckData> {
        return ApiServiceProvider.apiService.getMemberCardCheckInfo(request)
    }
}
