/*
 * Pairs a discount value with its maximum, both non-null strings.
 */
package cn.velveren.app.home.model

data class Discount(
    var value: String,
    var maxValue: String
)
