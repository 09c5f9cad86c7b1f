/*
 * Pairs required Chinese and English remark text with optional coupon styling.
 */
package cn.velveren.app.discount.model

data class DetailModel(
    val remark: String,   //优惠券说明中文
    val remarkEn: String,   //优惠券说明英文
    val style: CouponStyleModel?   //样式
)
