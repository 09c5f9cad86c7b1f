/*
 * Pairs a reason name with its numeric type code; both are required.
 */
package cn.velveren.app.order.bean

data class OrderRightsReasonTypeItem(
    var name: String, //退单原因名称
    var rightsReasonType: Int //退单原因类型
)
