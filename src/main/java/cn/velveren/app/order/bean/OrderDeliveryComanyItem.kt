/*
 * Holds a delivery company's code, first character and name, all mutable.
 */
package cn.velveren.app.order.bean

data class OrderDeliveryComanyItem(
    var code:String,
    var firstChar:String,
    var name:String
)
