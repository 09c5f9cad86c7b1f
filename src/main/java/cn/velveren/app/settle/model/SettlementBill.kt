/*
 * Holds the bill as one string field.
 */
package cn.velveren.app.settle.model

data class SettlementBill(val bill: String)
