/*
 * Builds JSON request bodies for coupon endpoints and returns each service call's DataResponse.
 * Every method is a suspend function calling ApiServiceProvider.getApiService() directly. The
 * repository holds no state between calls. Two methods take the uid from the caller, and two read
 * it from LoginStorage at call time.
 */
package cn.velveren.app.discount.repository

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.coupon.model.CouponRemindResponseModel
import cn.velveren.app.discount.model.CouponQrcodeModel
import cn.velveren.app.discount.model.DiscountCouponDetail
import cn.velveren.app.discount.model.DiscountCouponModel
import cn.velveren.app.discount.model.DiscountRuleDetail
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.model.AddressRecommendStoreInfoItem
import cn.velveren.app.utils.JsonRequestBody
import com.tencent.srmsdk.utils.DisplayUtil

class DiscountCouponRepository {

    /**
     * 调用rules接口返回
     */
    suspend fun getDiscountRuleDetail(promotionId:Long, list: List<AddressRecommendStoreInfoItem>): DataResponse<DiscountRuleDetail> {
        // Each store becomes a map with null fields replaced: storeId by -1L, storeName and
        // storeAddress by an empty string; for example, two stores give a two-element
        // locationStoreList.
        val locationStoreList: ArrayList<HashMap<String, Any>> = ArrayList()
        for (item in list) {
            val map: HashMap<String, Any> = HashMap()
            map["storeId"]         = item.storeId ?: -1L
            map["storeName"]       = item.storeName ?: ""
            map["storeAddress"]    = item.storeAddress ?: ""
            locationStoreList.add(map)
        }

        // The promotion id and the store list are sent together in one body to getStoreTicketRule.
        val request = JsonRequestBody.Builder()
            .put("promotionId", promotionId)
            .put("locationStoreList", locationStoreList)
            .toRequestBody()
        return ApiServiceProvider.getApiService().getStoreTicketRule(request)
    }

    suspend fun getCouponList(
        uid: String,
        status: Int
    ): DataResponse<DiscountCouponModel> {
        // Always asks for page 1 with a page size of 200, so only the first 200 coupons of the
        // given status are requested.
        val request = JsonRequestBody.Builder()
            .put("uid", uid)
            .put("pageNum", 1)
            .put("pageSize", 200)  //优惠券数量
            .put("status", status)
            .toRequestBody()

        return ApiServiceProvider.getApiService().queryCoupon(request)
    }


    suspend fun getCouponDetail(
        templateId: String
    ): DataResponse<DiscountCouponDetail> {

        // The uid is read from LoginStorage at call time, and checkReceiveStatus is always sent as
        // true.
        val request = JsonRequestBody.Builder()
            .put("uid", LoginStorage.getUid())
            .put("templateId", templateId)
            .put("checkReceiveStatus", true)
            .toRequestBody()

        return ApiServiceProvider.getApiService().getCouponTemplateDetail(request)
    }

    //获取券码
    suspend fun getCouponQrcode(
        uid: String,
        code: String
    ): DataResponse<CouponQrcodeModel> {

        // Height and width both come from dpToPx(130), so the requested image size is square.
        val request = JsonRequestBody.Builder()
            .put("uid", uid)
            .put("code", code)
            .put("height", DisplayUtil.dpToPx(130))
            .put("width", DisplayUtil.dpToPx(130))
            .toRequestBody()

        return ApiServiceProvider.getApiService().getCouponQrcode(request)
    }

    suspend fun getCouponRemind(
        templateId: String,
        needRemind: Boolean
    ): DataResponse<CouponRemindResponseModel> {

        // The same uid-and-templateId body serves both endpoints.
        val request = JsonRequestBody.Builder()
            .put("uid", LoginStorage.getUid())
            .put("templateId", templateId)
            .toRequestBody()

        // needRemind true sends a reserve request, and false cancels an existing reservation.
        return if (needRemind) {
            ApiServiceProvider.getApiService().reserveCoupon(request)
        } else {
            ApiServiceProvider.getApiService().cancelCouponReserve(request)
        }
    }

}
