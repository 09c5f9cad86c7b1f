/*
 * Wraps a nullable Base64 string carrying the coupon QR code image.
 */
package cn.velveren.app.discount.model

data class CouponQrcodeModel(
    val imageBase64: String? //二维码数据
)
