/*
 * Pairs an Rgb object with a hex string, both required and mutable.
 */
package cn.velveren.app.home.model

data class PriceColor(
    var rgb: Rgb,
    var hex: String
)
