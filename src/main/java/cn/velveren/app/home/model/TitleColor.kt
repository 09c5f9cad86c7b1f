/*
 * Pairs a color's hex string with its Rgb form; both are mutable and required.
 */
package cn.velveren.app.home.model

data class TitleColor(
    var hex: String,
    var rgb: Rgb
)
