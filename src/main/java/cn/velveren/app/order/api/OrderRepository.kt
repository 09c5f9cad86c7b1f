/*
 * Builds the JSON request bodies for the order screens and sends each one through
 * ApiServiceProvider.apiService, returning the service's DataResponse as it comes back. Most
 * methods read the signed-in user's id from LoginStorage.getUid2() at call time and put it under
 * "uid". The recommendation and buy-again requests also read store lists from AddressManager. The
 * class keeps no state of its own, and every paged query except the recommendations uses
 * PAGE_SIZE.
 */
package cn.velveren.app.order.api

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.order.model.OrderAgainBuyBean
import cn.velveren.app.order.model.OrderApplyListBean
import cn.velveren.app.order.model.OrderBean
import cn.velveren.app.order.model.OrderCancelBean
import cn.velveren.app.order.model.OrderCreateApplyBean
import cn.velveren.app.order.model.OrderCreateApplyResult
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.order.model.OrderReturnBean
import cn.velveren.app.order.model.OrderReturnDeliveryComanyBean
import cn.velveren.app.order.model.OrderReturnGoodsBean
import cn.velveren.app.order.model.OrderReturnRightsReasonTypeBean
import cn.velveren.app.order.model.OrderReturnSaveLogistic
import cn.velveren.app.order.model.RightsInfo
import cn.velveren.app.order.model.verifyCanApplyBean
import cn.velveren.app.order.model.verifyRightsDeliveryBean
import cn.velveren.app.search.model.SearchRecommendedModel
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody

class OrderRepository {

    /**
     * Pages one order list. An orderStatus of -10 is a sentinel: that body leaves the orderStatus
     * key out altogether, while any other value is sent as given. Both bodies nest pageNum and
     * PAGE_SIZE inside a "page" object.
     */
    suspend fun getOrderList(
        orderScene: Int,
        orderStatus: Int,
        pageNum: Int
    ): DataResponse<OrderBean> {
        val body = if (orderStatus == -10) {
            JsonRequestBody.Builder()
                .beginObject("page")
                .put("pageNum", pageNum)
                .put("pageSize", PAGE_SIZE)
                .endObject()
                .put("orderScene", orderScene)
                .put("uid", LoginStorage.getUid2())
                .build().toRequestBody()
        } else {
            JsonRequestBody.Builder()
                .beginObject("page")
                .put("pageNum", pageNum)
                .put("pageSize", PAGE_SIZE)
                .endObject()
                .put("orderScene", orderScene)
                .put("uid", LoginStorage.getUid2())
                .put("orderStatus", orderStatus)
                .build().toRequestBody()
        }
        return ApiServiceProvider.apiService.queryOrderList(body)
    }

    /**
     * Pages the orders for which an after-sales apply can still be made, filtered by goods title.
     */
    suspend fun getApplyList(
        keyword: String,
        dateLimit: Long,
        pageNum: Int
    ): DataResponse<OrderApplyListBean> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            beginObject("page")
            put("pageNum", pageNum)
            put("pageSize", PAGE_SIZE)
            endObject()
            put("uid", LoginStorage.getUid2())
            put("goodsTitle", keyword)
            // A dateLimit above zero sends createTimeInterval as [dateLimit, now] in epoch
            // milliseconds. Zero or a negative value sends no time filter.
            if (dateLimit > 0) {
                put("createTimeInterval", listOf(dateLimit, System.currentTimeMillis()))
            }
        }
        return ApiServiceProvider.apiService.queryCanApplyOrderList(jsonRequest.toRequestBody())
    }

    /**
     * Pages the after-sales records for one order number. Unlike the order list, pageNum and
     * pageSize sit at the top level of the body, not inside a "page" object.
     */
    suspend fun getReturnList(
        pageNum: Int,
        finish: Int,
        orderNo: String,
        orderDateLimit: Long,
        returnLimit: Long
    ): DataResponse<OrderReturnBean>
    {
        val jsonRequest = JsonRequestBody.Builder().apply {
            // Any finish other than 1 narrows the query with rightsStatus 50. A finish of 1 sends
            // no status key.
            if (finish != 1) {
                put("rightsStatus", 50)
            }
            // Each limit above zero becomes a [limit, now] interval: orderDateLimit applies to the
            // order's creation time and returnLimit to the record's own. A limit of 0 leaves that
            // filter out.
            if (orderDateLimit > 0){
                put("orderCreateTimeInterval", listOf(orderDateLimit, System.currentTimeMillis()))
            }
            if (returnLimit > 0){
                put("createTimeInterval", listOf(returnLimit, System.currentTimeMillis()))
            }
            put("pageNum", pageNum)
            put("pageSize", PAGE_SIZE)
            put("uid", LoginStorage.getUid2())
            put("orderNo", orderNo)
        }
        return ApiServiceProvider.apiService.getRightsList(jsonRequest.toRequestBody())
    }

    suspend fun getRecommendedProducts(
        pageNum: Int = 1,
        pageSize: Int = 20,
        pagePoint: Int = 1,
        sceneId: Int = 1
    ): DataResponse<SearchRecommendedModel> {

        // Turns each store from AddressManager into a storeId/storeType map. With no stores,
        // storeInfoVOList is an empty list.
        val storeInfos: MutableList<Map<String, Any?>> = mutableListOf()
        AddressManager.getStoreRequestInfos().forEach {
            storeInfos.add(
                hashMapOf(
                    "storeId" to it.storeId,
                    "storeType" to it.storeType
                )
            )
        }

        // The current address object from AddressManager goes under addressVO as it is.
        val jsonRequestBody = JsonRequestBody.Builder()
            .put("pageNum", pageNum)
            .put("pageSize", pageSize)
            .put("uid",LoginStorage.getUid2())
            .put("addressVO",AddressManager.getCurrentAddressVO())
            .put("pagePoint", pagePoint)
            .put("flag",true)
            .put("sceneId",7)
            .put("storeInfoVOList", storeInfos)
            .build()
            .toRequestBody()

        return ApiServiceProvider.apiService.getSearchRecommendPool(jsonRequestBody)

    }

    /**
     * Fetches one order's detail by its number, scoped to the current uid.
     */
    suspend fun getOrderItem(orderNo:String): DataResponse<OrderItemBean> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            put("orderNo", orderNo)
            put("uid",LoginStorage.getUid2())
        }.build()
        return ApiServiceProvider.apiService.queryOrderDetail(jsonRequest.toRequestBody())
    }

    /**
     * Fetches one after-sales record by its rights number for the current uid.
     */
    suspend fun getRightsInfo(rightsNo:String): DataResponse<RightsInfo> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            put("rightsNo", rightsNo)
            put("uid",LoginStorage.getUid2())
        }.build()
        return ApiServiceProvider.apiService.getRightsDetail(jsonRequest.toRequestBody())
    }

    /**
     * Lists the items of an order that can be applied for. Unlike most requests here, the body
     * carries only orderNo and no uid.
     */
    suspend fun getReturnGoods(orderNo: String): DataResponse<OrderReturnGoodsBean> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            put("orderNo",orderNo)
        }.build()
        return ApiServiceProvider.apiService.getCanApplyRightsItems(jsonRequest.toRequestBody())
    }

    /**
     * Checks after-sales delivery at the given coordinates, which are sent as strings. A null
     * storeIds leaves that key out, while an empty list is still sent.
     */
    suspend fun verifyRightsDelivery(
        lat: String,
        lon: String,
        saasID: String,
        storeId: Long,
        storeIds: ArrayList<String>?
    ): DataResponse<verifyRightsDeliveryBean> {
        val requestBody = JsonRequestBody.Builder().apply {
            put("saasId",saasID)
            put("latitude",lat)
            put("longitude",lon)
            put("storeId",storeId)
            storeIds?.let {
                put("storeIds", it)
            }
        }.build()
        return ApiServiceProvider.apiService.verifyRightsDelivery(requestBody.toRequestBody())
    }

    /**
     * Takes the uid as an argument instead of reading LoginStorage, so the caller decides which
     * user is checked.
     */
    suspend fun verifyCanApply(orderNo:String,saasId:String,uid:String): DataResponse<verifyCanApplyBean> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            put("orderNo", orderNo)
            put("saasId",saasId)
            put("uid",uid)
        }.build()
        return ApiServiceProvider.apiService.verifyCanApplyRightsOrder(jsonRequest.toRequestBody())
    }

    suspend fun getRightsReasonTypes(globalFlag:String,globalSource:Int): DataResponse<OrderReturnRightsReasonTypeBean> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            put("globalFlag",globalSource)
        }.build()
        return ApiServiceProvider.apiService.getRightsReasonTypes(jsonRequest.toRequestBody())
    }

    /**
     * Sends a body built from an empty builder, with no keys at all.
     */
    suspend fun getReturnDeliveryCompanies(): DataResponse<OrderReturnDeliveryComanyBean> {
        return ApiServiceProvider.apiService.getDeliverCompanyList(JsonRequestBody.Builder().build().toRequestBody())
    }

    /**
     * Posts the rights number and store id to the cancelRights endpoint and returns its untyped
     * response.
     */
    suspend fun queryRightsByStore(rightsNo: String, storeId: String): DataResponse<Any> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            put("rightsNo", rightsNo)
            put("storeId", storeId)
        }.build()
        return ApiServiceProvider.apiService.cancelRights(jsonRequest.toRequestBody())
    }

    /**
     * The logistics object is passed straight to the service, so its own serialization shapes the
     * body.
     */
    suspend fun saveReturnLogistic(
        logistic: OrderReturnSaveLogistic
    ): DataResponse<Unit> {
        return ApiServiceProvider.apiService.saveRightsLogistic(logistic)
    }

    /**
     * Posts orderNo, orderScene and uid to the deleteOrder endpoint.
     */
    suspend fun submitOrderScene(orderNo: String, orderScene: Int): DataResponse<Any> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            put("orderNo",orderNo)
            put("orderScene",orderScene)
            put("uid",LoginStorage.getUid2())
        }.build()
        return ApiServiceProvider.apiService.deleteOrder(jsonRequest.toRequestBody())
    }

    /**
     * Both the reason text and its id are sent, together with the current uid.
     */
    suspend fun cancelOrder(orderNo:String,cancelReason:String,cancelReasonId:String): DataResponse<Any> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            put("orderNo",orderNo)
            put("cancelReason",cancelReason)
            put("cancelReasonId",cancelReasonId)
            put("uid",LoginStorage.getUid2())
        }.build()
        return ApiServiceProvider.apiService.cancelOrder(jsonRequest.toRequestBody())
    }

    /**
     * Sends the buyer id and name for an order to updateBuyerInfo.
     */
    suspend fun contactBuyer(orderNo:String,buyerId:String,buyerName:String):DataResponse<Any> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            put("orderNo",orderNo)
            put("buyerId",buyerId)
            put("buyerName",buyerName)
            put("uid",LoginStorage.getUid2())
        }.build()
        return ApiServiceProvider.apiService.updateBuyerInfo(jsonRequest.toRequestBody())
    }
    /**
     * Like saveReturnLogistic, this passes the bean itself as the body, with no uid added here.
     */
    suspend fun createApply(bean: OrderCreateApplyBean):DataResponse<OrderCreateApplyResult> = ApiServiceProvider.apiService.createRightsOrder(bean)

    /**
     * The body holds only the current uid.
     */
    suspend fun getCancelInfo(): DataResponse<OrderCancelBean> {
        val jsonRequest = JsonRequestBody.Builder().apply {
            put("uid",LoginStorage.getUid2())
        }.build()
        return ApiServiceProvider.apiService.getCancelList(jsonRequest.toRequestBody())
    }

    /**
     * Asks for a past order's items for buying again, against the stores in AddressManager's door
     * data.
     */
    suspend fun getAgainBuyInfo(orderNo:String): DataResponse<OrderAgainBuyBean> {
        val storeInfos: MutableList<Map<String, Any?>> = mutableListOf()
        // A store with a null storeId or storeType is still sent, with -1 in place of each missing
        // value. For example, storeId 12 with no type becomes {storeId: 12, storeType: -1}.
        AddressManager.getDoorData().storeList.forEach {
            storeInfos.add(
                mapOf(
                    "storeId" to (it.storeId?:-1),
                    "storeType" to (it.storeType?:-1)
                )
            )
        }

        val jsonRequest = JsonRequestBody.Builder().apply {
            put("orderNo",orderNo)
            put("uid",LoginStorage.getUid2())
            put("storeList", storeInfos)
        }.build()
        return ApiServiceProvider.apiService.getOrderItems(jsonRequest.toRequestBody())
    }


    companion object {
        /**
         * Page size for the order, apply and after-sales lists. getRecommendedProducts takes its
         * own pageSize, which defaults to 20.
         */
        const val PAGE_SIZE = 20
    }
}
