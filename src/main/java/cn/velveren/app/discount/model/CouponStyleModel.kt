/*
 * Holds a coupon's nullable display styling: background picture, logo, merchant name, color.
 */
package cn.velveren.app.discount.model

data class CouponStyleModel (
    val pictureUrl: String?, //优惠券背景图
    val logoUrl: String?,     //门店logo
    val merchantName: String? ="" ,//门店名称
    val backgroundColor:String?//背景颜色

)
