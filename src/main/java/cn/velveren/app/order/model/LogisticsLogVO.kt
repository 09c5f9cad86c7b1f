/*
 * Groups a logistics log's title, remark, nodes and node indices as plain data.
 */
package cn.velveren.app.order.model

data class LogisticsLogVO(var nodeIndexs: List<Int>, var nodes: List<Node>, var remark: String?, var title: String?)
