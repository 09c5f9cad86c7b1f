/*
 * Has the same fields as Node: remark, status text and integer timestamp.
 */
package cn.velveren.app.order.bean

data class NodeX(
    var remark: String?,
    var status: String?,
    var timestamp: Int
)
