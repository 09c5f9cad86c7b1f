/*
 * Packs the card code, last name and join time into a JSON body, posts it through the shared API
 * service and returns the server's wrapped card data to the suspending caller.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody

/**
 * 绑定会员卡请求类
 */
class BindMemberCardRequest(
        private val memCode: String,
        private val lastName: String,
        private val joinTime: String
) {
    /**
     * 发起绑定会员卡请求
     * @return DataResponse<MembersCardData> 包含绑定结果的响应
     */
    suspend fun launchRequest(): DataResponse<MembersCardData> {
        // No field is checked before it is added, so empty values go to the server as they are.
        val request = JsonRequestBody.Builder()
                .put2("memCode", memCode)
                .put2("lastName", lastName)
                .put2("joinTime", joinTime)
                .build()
                .toRequestBody()
        // Nothing is caught here, so any exception from the call reaches the caller.
        return ApiServiceProvider.apiService.bindMemberCode(request)
    }
}
