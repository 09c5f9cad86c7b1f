package cn.velveren.app.selectaddress.model

/**
 * 配送类型列表
 * @param deliveryTypeId 配送类型ID
 * @param deliveryTypeName 配送类型名称
 */
data class DeliveryTypeListModel(
    val deliveryTypeId: Long? = 0L,
    val deliveryTypeName: String? = "",
)
