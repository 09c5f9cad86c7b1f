/*
 * Wraps the list of rights reason types, each an OrderRightsReasonTypeItem.
 */
package cn.velveren.app.order.bean

data class OrderReturnRightsReasonTypeBean(
    var rightsReasonTypeList: List<OrderRightsReasonTypeItem>
)
