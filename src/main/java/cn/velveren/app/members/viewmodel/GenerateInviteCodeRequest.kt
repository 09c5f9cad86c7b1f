/*
 * Requests a new invite code from the shared API service without a request body and returns the
 * wrapped code data. Failures are not caught here.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.members.model.InviteCardGenerateCode
import cn.velveren.app.network.ApiServiceProvider

/**
 * 生成邀请码请求类
 */
class GenerateInviteCodeRequest {
    /**
     * 发起生成邀请码请求
     * @return DataResponse<InviteCardGenerateCode> 包含邀请码数据的响应
     */
    suspend fun launchRequest(): DataResponse<InviteCardGenerateCode> {
        return ApiServiceProvider.apiService.generateInviteCode()
    }
}
