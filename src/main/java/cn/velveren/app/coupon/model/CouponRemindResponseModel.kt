package cn.velveren.app.coupon.model

/**
 * 优惠券 提醒
 */
data class CouponRemindResponseModel(
        // 是否成功
        val isSuccess: Boolean?,
        // 提示语
        val remindMsg: String?
)
