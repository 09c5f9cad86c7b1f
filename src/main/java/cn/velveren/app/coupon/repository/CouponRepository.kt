/*
 * Sends a coupon reminder request for the logged-in user and picks the reserve or cancel endpoint
 * from the remind flag.
 */
package cn.velveren.app.coupon.repository

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.coupon.model.CouponRemindResponseModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody

class CouponRepository {

    suspend fun fetchRemindCoupon(
        templateId: String,
        remind: Boolean
    ): DataResponse<CouponRemindResponseModel> {
        // Both endpoints get the same JSON body, which holds the stored uid and the template id.
        val body = JsonRequestBody.Builder().put("uid", LoginStorage.getUid()).put("templateId", templateId).toRequestBody()
        // remind == true sets the reminder, otherwise it is cancelled
        if (remind) {
            return ApiServiceProvider.getApiService().reserveCoupon(body)
        } else{
            return ApiServiceProvider.getApiService().cancelCouponReserve(body)
        }
    }
}
