/*
 * Plain data holder for a purchase limit, in which only text is nullable.
 */
package cn.velveren.app.order.bean

data class PurchaseLimitVO(var limitNum: Int, var limitType: Int, var residuePurchaseNum: Int, var text: String?)
