/*
 * Wraps one nullable ticket string, so callers must handle null.
 */
package cn.velveren.app.members.model

data class RedeemCodeCheckData(
        val ticket: String?
)
