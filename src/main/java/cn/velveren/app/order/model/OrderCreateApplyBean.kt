/*
 * Carries an order-creation request: rights with their items, receiver contact, store, scene and
 * optional logistics.
 */
package cn.velveren.app.order.model

data class OrderCreateApplyBean(
    val rights: OrderCreateRights,
    val rightsItem: List<OrderCreateRightsItem>,
    val receiverName: String,
    val receiverPhone: String,
    val storeId: Long,
    val createScene: Int,
    val logistics: OrderCreateSimpleLogistics? = null,
    var backStoreId: String = "",
    var backStoreName: String = "",
    var backStoreAddress: String = "",
    var backTime: Long = 0L,
)
