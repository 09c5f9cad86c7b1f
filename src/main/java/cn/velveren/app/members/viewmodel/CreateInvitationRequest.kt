/*
 * Calls the gift-card invitation endpoint with no request body and returns the wrapped invitation
 * data. It holds no state, so one instance can be reused.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.members.model.CreateInvitationData
import cn.velveren.app.network.ApiServiceProvider

/**
 * 创建邀请请求类
 */
class CreateInvitationRequest {
    /**
     * 发起创建邀请请求
     * @return DataResponse<CreateInvitationData> 包含邀请数据的响应
     */
    suspend fun launchRequest(): DataResponse<CreateInvitationData> {
        return ApiServiceProvider.apiService.createGiftCardInvitation()
    }
}
