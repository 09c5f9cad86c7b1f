/*
 * Holds a single remark string that stays mutable after construction.
 */
package cn.velveren.app.settle.model

data class SettlementRemark constructor(
    var remark: String
)
