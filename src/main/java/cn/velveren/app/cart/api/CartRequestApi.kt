/*
 * Wraps the cart's backend calls as suspend functions that each return the DataResponse from
 * ApiServiceProvider.apiService. Most of them choose between a logged-in endpoint and a visitor
 * endpoint by whether authToken2 is non-empty; selectAll checks isLoggedIn instead. Some calls
 * pass on a body the caller built, while others build a JSON body with JsonRequestBody.Builder
 * from the login uid, the current address and store infos in AddressManager, and the visitor id
 * from CartManager. The class keeps no state of its own, so its methods can be called in any
 * order.
 */
package cn.velveren.app.cart.api

import android.text.TextUtils
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.cart.model.CartGoodsListItem
import cn.velveren.app.cart.model.CartRecommendModel
import cn.velveren.app.cart.model.CartRequestClearInvalidItem
import cn.velveren.app.cart.model.CartSelectAllModel
import cn.velveren.app.cart.model.CartSettleItem
import cn.velveren.app.cart.model.ClearInvalidGoodsItem
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import cn.velveren.app.cart.model.PreSettleCheckGoodsRequestModel
import cn.velveren.app.cart.model.TotalGoodsNumItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import okhttp3.RequestBody

class CartRequestApi {
    /**
     * 获取购物车商品列表
     */
    suspend fun getCartGoodsList(requestBody: RequestBody): DataResponse<CartGoodsListItem> {
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank token sends the
        // request to the visitor endpoint.
        return if (!TextUtils.isEmpty(LoginStorage.LoginManager.authToken2)) {
            ApiServiceProvider.apiService.getUserCart(requestBody)
        } else {
            ApiServiceProvider.apiService.getVisitorUserCart(requestBody)
        }
    }

    /**
     * 购物车推荐商品
     */
    suspend fun getRecommendList(pageNum: Int, pageSize: Int, sceneId: Int): DataResponse<CartRecommendModel> {
        // Each store info is cut down to a map with only storeId and storeType, so every element
        // of storeInfoVOList carries just those two keys. No stores gives an empty array.
        val arrayList = ArrayList<HashMap<String, Any?>>()
        for (item in AddressManager.getStoreRequestInfos()) {
            val hm = hashMapOf<String, Any?>()
            hm["storeId"] = item.storeId
            hm["storeType"] = item.storeType
            arrayList.add(hm)
        }
        // One endpoint serves both login states here, and uid is sent as the raw string.
        return ApiServiceProvider.apiService.getCartRecommendGoods(
            JsonRequestBody.Builder()
                .put("pageNum", pageNum)
                .put("pageSize", pageSize)
                .put("sceneId", sceneId)
                .put("uid", LoginStorage.LoginManager.uid)
                .put("addressVO", AddressManager.getCurrentAddressVO())
                .put("storeInfoVOList", arrayList)
                .toRequestBody()
        )
    }

    /**
     * 提交订单结算信息
     */
    suspend fun preSettle(addressId: Long?, deliveryType: Int, parentDeliveryType: Int,
                          pickUpSiteInfo: PickUpSiteInfoVO?, checkValidGoodsVOList: List<PreSettleCheckGoodsRequestModel>):
            DataResponse<CartSettleItem> {
        val uid = LoginStorage.LoginManager.uid
        // A visitor's empty uid becomes 0L. Any other uid that is not a number makes toLong throw
        // NumberFormatException before a request is sent.
        val uidLong = if (uid == "") 0L else uid.toLong()
        val builder = JsonRequestBody.Builder()
            .put("uid", uidLong)
            .put("storeList", AddressManager.getStoreRequestInfos())
            .put("deliveryType", deliveryType)
            .put("parentDeliveryType", parentDeliveryType)
        // pickUpSiteInfo and addressId are added only when non-null, so the keys are left out
        // rather than sent as null.
        pickUpSiteInfo?.let {
            builder.put("pickUpSiteInfo", it)
        }
        addressId?.let {
            builder.put("addressId", it)
        }
        val requestBody: RequestBody = builder.put("checkValidGoodsVOList", checkValidGoodsVOList)
            .toRequestBody()
        return ApiServiceProvider.apiService.getPreSettleInfo(requestBody)
    }

    /**
     * 删除商品
     */
    suspend fun deleteInvalidItem(requestBody: CartRequestClearInvalidItem): DataResponse<ClearInvalidGoodsItem> {
        return if (!TextUtils.isEmpty(LoginStorage.LoginManager.authToken2)) {
            ApiServiceProvider.apiService.clearInvalidCartGoods(requestBody)
        } else {
            ApiServiceProvider.apiService.clearInvalidVisitorGoods(requestBody)
        }
    }

    /**
     * 批量删除商品
     */
    suspend fun deleteInvalidItems(requestBody: CartRequestClearInvalidItem): DataResponse<ClearInvalidGoodsItem> {
        return if (!TextUtils.isEmpty(LoginStorage.LoginManager.authToken2)) {
            ApiServiceProvider.apiService.batchDeleteCartGoods(requestBody)
        } else {
            ApiServiceProvider.apiService.batchDeleteVisitorGoods(requestBody)
        }
    }

    /**
     * 编辑购物车商品
     */
    suspend fun updateCartGoods(skuId: Long, spuId: Long, storeId: Long, quantity: Int, isSelected: Boolean): DataResponse<ClearInvalidGoodsItem> {
        // The item fields are nested under a cartGoodsInfo object between beginObject and
        // endObject. uid, visitorId and deviceType sit at the top level, and both ids are sent
        // whatever the login state.
        val requestBody = JsonRequestBody.Builder()
            .beginObject("cartGoodsInfo")
            .put("skuId", skuId)
            .put("spuId", spuId)
            .put("storeId", storeId)
            .put("quantity", quantity)
            .put("isSelected", isSelected)
            .endObject()
            .put("uid", LoginStorage.LoginManager.uid).put("visitorId",
            CartManager.getVisitorId())
            .put("deviceType","android")
            .toRequestBody()
        return if (!TextUtils.isEmpty(LoginStorage.LoginManager.authToken2)) {
            ApiServiceProvider.apiService.modifyCartGoods(requestBody)
        } else {
            ApiServiceProvider.apiService.modifyVisitorCartGoods(requestBody)
        }
    }

    /**
     * 购物车全选/全不选
     */
    suspend fun selectAll(requestBody: RequestBody): DataResponse<CartSelectAllModel> {
        return if (!LoginStorage.LoginManager.isLoggedIn) {
            ApiServiceProvider.apiService.selectAllVisitorGoods(requestBody)
        } else {
            ApiServiceProvider.apiService.selectAllCartGoods(requestBody)
        }
    }

    /**
     * 获取购物车商品总数
     */
    suspend fun getTotalGoodsNum(uid: String): DataResponse<TotalGoodsNumItem> {
        val builder = JsonRequestBody.Builder().put("uid", uid)
        // visitorId is added only for a logged-out user, but the endpoint below is still chosen by
        // the token. For example, logged out with no token gives uid plus visitorId sent to the
        // visitor endpoint.
        if (!LoginStorage.LoginManager.isLoggedIn)
            builder.put("visitorId", CartManager.getVisitorId())
        return if (!TextUtils.isEmpty(LoginStorage.LoginManager.authToken2)) {
            ApiServiceProvider.apiService.getCartTotalGoodsNum(builder.toRequestBody())
        } else {
            ApiServiceProvider.apiService.getVisitorTotalGoodsNum(builder.toRequestBody())
        }
    }
}
