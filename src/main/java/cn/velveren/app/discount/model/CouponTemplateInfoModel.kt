/*
 * Wraps a nullable list of CouponItemModel entries under templateInfo.
 */
package cn.velveren.app.discount.model

data class CouponTemplateInfoModel(
    val templateInfo : List<CouponItemModel>?
)
