package cn.velveren.app.order.front.model

/**
 * 门店订单页item中的商品列表recycleview Item 实体
 */
data class OrderMainStoreRvItem(
        var goodsName: String,
        var goodsNumber: String,

        var goodsPrice: String,
        var goodsImage: String
)
