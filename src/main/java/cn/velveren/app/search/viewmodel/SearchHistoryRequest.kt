/*
 * Posts a JSON body whose only field is the uid from LoginStorage to getSearchHistory and returns
 * the raw response. Its data may be null, and checking success is left to the caller.
 */
package cn.velveren.app.search.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.search.model.SearHistoryData
import cn.velveren.app.utils.JsonRequestBody

internal class SearchHistoryRequest {
    suspend fun invokeWith(): DataResponse<SearHistoryData?> {
        val requestJson = JsonRequestBody.Builder()
            .put("uid", LoginStorage.uid)
            .build()
            .toRequestBody()
        return ApiServiceProvider.apiService.getSearchHistory(requestJson)
    }
}
