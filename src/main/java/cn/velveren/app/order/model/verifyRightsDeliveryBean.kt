/*
 * Pairs a blocked area id with a support flag held as Int.
 */
package cn.velveren.app.order.model

data class verifyRightsDeliveryBean(
    val areaBlockId: Long,// 不在可免邮屏蔽区域ID
    val isSupport: Int//  是否支持全部商品一键免邮寄
)
