/*
 * Pairs an integer member type with an optional rebate description message.
 */
package cn.velveren.app.members.model

data class RebateDescData(
        val memType: Int,
        val message: String?
)
