/*
 * Splits the goods into a normal list and an exception list, both of OrderAgainGoodsBean.
 */
package cn.velveren.app.order.bean

data class OrderAgainBuyBean(
    var normalGoodsList: List<OrderAgainGoodsBean>,
    var exceptionGoodsList: List<OrderAgainGoodsBean>,
)
