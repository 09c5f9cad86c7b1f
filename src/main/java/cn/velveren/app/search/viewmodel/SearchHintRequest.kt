/*
 * Posts store ids to querySearchTextConfList and returns the raw list response. Judging success
 * and picking an entry is left to the caller.
 */
package cn.velveren.app.search.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.home.model.SearcModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody

internal class SearchHintRequest(private val storeIdList: ArrayList<Long?>?) {
    suspend fun invokeWith(): DataResponse<ArrayList<SearcModel>> {
        val builder = JsonRequestBody.Builder()
        // A null or empty list leaves the storeIdList key out of the body altogether, so the
        // server never gets an empty array here.
        if (storeIdList != null && storeIdList.size > 0) {
            builder.put("storeIdList", storeIdList)
        }
        val requestJson = builder
            .build()
            .toRequestBody()
        return ApiServiceProvider.apiService.querySearchTextConfList(requestJson)
    }
}
