/*
 * Immutable value holding an amount, a number and the settle goods items.
 */
package cn.velveren.app.settle.model

data class SettlementGoodsInfo constructor(
    val amount: Int,
    val number: Int,
    val goodsList: List<SettleGoodsItem>
)
