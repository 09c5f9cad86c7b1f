package cn.velveren.app.home.model

/**
 *  优惠券展示数据
 *  @param price 优惠券价格
 *  @param getState 优惠券领取状态
 */
data class CustomeCoupon(
    val price: Int = 0,
    var couponType: Int = 0,
    val title: String = "",
    val subTitle: String = "",
    val getState: Int = 1,
)
