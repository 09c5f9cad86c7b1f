/*
 * Immutable color value that may carry a hex string, an Rgb value, both or neither, since each is
 * nullable.
 */
package cn.velveren.app.home.model

data class BgColor(
    val hex: String?,
    val rgb: Rgb?
)
