/*
 * Plain mutable holder for a purchase limit and the remaining quantity; not Parcelable.
 */
package cn.velveren.app.order.model

data class  PurchaseLimitVO(
        var limitNum: Int,
        var limitType: Int,
        var residuePurchaseNum: Int,
        var text: String?
)
