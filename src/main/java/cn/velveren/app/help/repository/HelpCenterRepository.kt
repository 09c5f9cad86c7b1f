/*
 * Wraps the two help-center network calls as suspend functions. Callers run them from a coroutine
 * and get DataResponse wrappers back.
 */
package cn.velveren.app.help.repository

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.help.model.HelpCenterData
import cn.velveren.app.help.model.HelpCenterPhone
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody
import okhttp3.RequestBody

class HelpCenterRepository {

    suspend fun getHelpCenterData(): DataResponse<HelpCenterData> {
        return ApiServiceProvider.apiService.getHelpCenterList()
    }

    suspend fun getHelpCenterPhone(): DataResponse<HelpCenterPhone> {
        // The phone query posts a JSON body built from a builder with no fields added.
        val requestBody: RequestBody = JsonRequestBody.Builder().toRequestBody()
        return ApiServiceProvider.apiService.queryCustomerServicePhone(requestBody)
    }
}
