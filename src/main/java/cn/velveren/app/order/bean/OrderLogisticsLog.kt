/*
 * Holds one logistics log entry: a remark, status and integer timestamp.
 */
package cn.velveren.app.order.bean

data class OrderLogisticsLog (
    var remark: String,
    var status: String,
    var timestamp: Int)
