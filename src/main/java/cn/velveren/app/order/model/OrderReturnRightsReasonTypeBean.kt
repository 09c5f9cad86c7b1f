/*
 * Wraps a list of OrderRightsReasonTypeItem values in one object.
 */
package cn.velveren.app.order.model

data class OrderReturnRightsReasonTypeBean(
        var rightsReasonTypeList: List<OrderRightsReasonTypeItem>
)
