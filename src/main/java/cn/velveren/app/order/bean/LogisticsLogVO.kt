/*
 * Holds a logistics log: a title, a remark, a list of nodes and a list of integer node indexes.
 */
package cn.velveren.app.order.bean

data class LogisticsLogVO(
    var nodeIndexs: List<Int>,
    var nodes: List<Node>,
    var remark: String?,
    var title: String?
)
