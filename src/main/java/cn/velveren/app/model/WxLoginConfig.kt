/*
 * Holds an optional list of version strings and an open flag that defaults to true.
 */
package cn.velveren.app.model

data class WxLoginConfig(
    val fixCloseVersion: List<String>?,
    val isOpen: Boolean = true
)
