/*
 * Requests a membership renewal or upgrade selected by renewType, sending the app id from
 * AppConfig and isNewType always true in the JSON body.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.config.AppConfig
import cn.velveren.app.members.model.MembersBuyModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody
import kotlinx.coroutines.CoroutineScope

/**
 * 续费或升级会员
 */
class RenewOrUpgradeRequest(private val renewType: Int) {

    suspend fun CoroutineScope.invokeAsync(): DataResponse<MembersBuyModel> =
        ApiServiceProvider.apiService.renewMembership(
            JsonRequestBody.Builder().put("renewType", renewType)
                .put("appId", AppConfig.getAppId()).put("isNewType", true)
                .build().toRequestBody()
        )

}
