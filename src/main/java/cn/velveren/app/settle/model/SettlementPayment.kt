/*
 * Immutable data class of five strings, compared and copied by value.
 */
package cn.velveren.app.settle.model

data class SettlementPayment constructor(
    val delivery: String,
    val pack: String,
    val fullReduce: String,
    val coupon: String,
    val payment: String
)
