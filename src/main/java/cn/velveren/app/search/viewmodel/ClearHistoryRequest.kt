/*
 * Builds a JSON body whose only field is the uid read from LoginStorage at call time and posts it
 * to clearSearchHistory. The raw response is returned unchecked.
 */
package cn.velveren.app.search.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody

internal class ClearHistoryRequest {
    suspend fun invokeWith(): DataResponse<Any?> {
        val requestJson = JsonRequestBody.Builder()
            .put("uid", LoginStorage.uid)
            .build()
            .toRequestBody()
        return ApiServiceProvider.apiService.clearSearchHistory(requestJson)
    }
}
