/*
 * Holds one logistics log entry with remark, status and integer timestamp.
 */
package cn.velveren.app.order.model

data class OrderLogisticsLog(
    /**
     * 备注
     */
    var remark: String,
    /**
     * 状态
     */
    var status: String,
    /**
     * 时间
     */
    var timestamp: Int
)
