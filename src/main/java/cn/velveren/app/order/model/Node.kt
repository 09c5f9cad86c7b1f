/*
 * Holds one node's remark and status text, with its timestamp as an Int.
 */
package cn.velveren.app.order.model

data class Node(var remark: String?, var status: String?, var timestamp: Int)
