/*
 * Requests one page of member recommended goods for a configuration page type. The body nests a
 * queryCriteria map holding the allowed stores from AddressManager, the current address and the
 * uid, next to top-level pageNum and pageSize.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.model.MembersRecommendedGoodsModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.isAllowedRequestStore
import kotlinx.coroutines.CoroutineScope

/**
 * 刷新推荐商品
 */
class RefreshRecommendedGoodsRequest(
    private val configurationPageType: Int,
    private val pageNum: Int,
    private val pageSize: Int
) {

    suspend fun CoroutineScope.invokeAsync(): DataResponse<MembersRecommendedGoodsModel> =
        ArrayList<Map<String, Any>>().run {
            // Stores failing isAllowedRequestStore are dropped; each kept store becomes a map of
            // just storeId and storeType, so no allowed stores yields an empty list.
            AddressManager.storeRequestInfos.filter { it.isAllowedRequestStore() }.map {
                mapOf(
                    "storeId" to it.storeId,
                    "storeType" to it.storeType,
                )
            }.forEach {
                add(it)
            }
            JsonRequestBody.Builder().put(
                "queryCriteria", mapOf(
                    "configurationPageType" to configurationPageType,
                    "storeInfoList" to this,
                    "addressVO" to AddressManager.getCurrentAddressVO(),
                    "uid" to if (LoginStorage.getUid().isNullOrBlank()) "" else LoginStorage.getUid()
                )
            ).put("pageNum", pageNum).put("pageSize", pageSize)
                .buildRequestBody().run {
                    ApiServiceProvider.apiService.getMemberRecommendedGoods(this)
                }
        }

}
