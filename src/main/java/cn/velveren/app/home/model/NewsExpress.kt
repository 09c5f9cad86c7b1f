/*
 * Read-only holder of two content strings, a link and a fontColor, all nullable.
 */
package cn.velveren.app.home.model

data class NewsExpress(
    val enContent: String?,
    val zhContent: String?,
    val link: Link?,
    val fontColor:BgColor?
)
