/*
 * Pairs a colour's hex string with its Rgb value; both are required and mutable.
 */
package cn.velveren.app.home.model

data class SeparatorColor(
    var hex: String,
    var rgb: Rgb
)
