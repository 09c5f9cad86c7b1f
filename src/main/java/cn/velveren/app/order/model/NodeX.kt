/*
 * Has the same three fields as Node, with an Int timestamp.
 */
package cn.velveren.app.order.model

data class NodeX(var remark: String?, var status: String?, var timestamp: Int)
