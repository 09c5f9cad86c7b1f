/*
 * Immutable member card data. Omitted arguments default to false or an empty string, but null can
 * still be passed.
 */
package cn.velveren.app.home.model

data class MemberCardInfo (
    val bindMemCard: Boolean? = false,
    val autoRenew: Boolean? = false,
    val cardName: String? = "",
    val memCode: String? = "",
    val memName: String? = ""
)
