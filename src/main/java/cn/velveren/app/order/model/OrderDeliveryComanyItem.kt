package cn.velveren.app.order.model

/**
 * 物流公司实体类
 */
data class OrderDeliveryComanyItem(
        var code: String,
        var firstChar: String,
        var name: String
)
