/*
 * Pairs a name with an integer rightsReasonType code in a mutable data class.
 */
package cn.velveren.app.order.model

data class OrderRightsReasonTypeItem(
	var name: String,
	var rightsReasonType: Int
)
