/*
 * Posts the given store ids to querySearchHotwords and returns the raw response. SearchFoundFlow
 * runs this on Dispatchers.IO and decides whether the response counts as success.
 */
package cn.velveren.app.search.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.search.model.SearcFoundModel
import cn.velveren.app.utils.JsonRequestBody

internal class SearchFoundRequest(private val storeIdList: ArrayList<Long?>?) {
    suspend fun invokeWith(): DataResponse<ArrayList<SearcFoundModel>?> {
        // storeIdList is always sent (a null list as an empty one), unlike SearchHintRequest.
        val requestJson = JsonRequestBody.Builder()
            .put("storeIdList", storeIdList ?: ArrayList<Long?>())
            .build()
            .toRequestBody()
        return ApiServiceProvider.apiService.querySearchHotwords(requestJson)
    }
}
