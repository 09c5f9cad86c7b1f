/*
 * Holds a goods entry's bought quantity and its picture URL string.
 */
package cn.velveren.app.order.model

data class OrderReturnListItemBean(
        var buyQuantity: Int,
        var goodsPictureUrl: String
)
