/*
 * Pairs a hex string with an Rgb value, and generated equality and copy cover both fields.
 */
package cn.velveren.app.home.model

data class BackgroundColor(
    var hex: String,
    var rgb: Rgb
)
