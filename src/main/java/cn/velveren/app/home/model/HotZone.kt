/*
 * Immutable holder for an icon, a link and a name, all required non-null strings.
 */
package cn.velveren.app.home.model

data class HotZone(
    val icon: String,
    val link: String,
    val name: String
)
