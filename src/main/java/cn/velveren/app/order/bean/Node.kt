/*
 * Holds one node's remark, status text and integer timestamp.
 */
package cn.velveren.app.order.bean

data class Node(
    var remark: String?,
    var status: String?,
    var timestamp: Int
)
