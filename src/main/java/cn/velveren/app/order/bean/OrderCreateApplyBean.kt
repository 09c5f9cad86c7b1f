package cn.velveren.app.order.bean

//发起申请的请求bean
data class OrderCreateApplyBean(
        val rights: OrderCreateRights,
        val rightsItem: List<OrderCreateRightsItem>,
        val receiverName: String,
        val receiverPhone: String,
        val storeId: Long,
        val createScene: Int,
        val logistics: OrderCreateSimpleLogistics? = null
)
