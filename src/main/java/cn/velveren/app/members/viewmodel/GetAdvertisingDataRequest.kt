/*
 * Queries adverts for the logged-in user by sending the stored uid together with the caller's
 * source, ad group sign and store id list, and returns the wrapped advert model.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.login.model.AdvertModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody

/**
 * 获取广告数据请求类
 */
class GetAdvertisingDataRequest(
    private val source: String,          // 广告来源
    private val adgroupSign: String,     // 广告组标识
    private val storeIdList: ArrayList<*> // 门店ID列表
) {
    /**
     * 发起获取广告数据请求
     * @return DataResponse<AdvertModel> 包含广告数据的响应
     */
    suspend fun launchRequest(): DataResponse<AdvertModel> {
        // 构建请求体
        val request = JsonRequestBody.Builder()
                .put2("uid", LoginStorage.getUid())
                .put2("source", source)
                .put2("adgroupSign", adgroupSign)
                .put2("storeIdList", storeIdList)
                .build()
                .toRequestBody()
        // The uid is read from LoginStorage when launchRequest runs, not at construction. The
        // store list is typed ArrayList<*>, so elements of any type are passed to the builder
        // unchanged.
        return ApiServiceProvider.apiService.queryLoginAdvert(request)
    }
}
