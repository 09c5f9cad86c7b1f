/*
 * Holds one goods line of a return list entry: bought quantity and picture URL.
 */
package cn.velveren.app.order.bean

data class OrderReturnListItemBean(
    var buyQuantity: Int,
    var goodsPictureUrl: String
)
