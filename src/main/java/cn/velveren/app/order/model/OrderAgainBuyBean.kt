/*
 * Holds goods for buying again, split into a normal list and an exception list.
 */
package cn.velveren.app.order.model

data class OrderAgainBuyBean(var normalGoodsList: List<OrderAgainGoodsBean>, var exceptionGoodsList: List<OrderAgainGoodsBean>)
