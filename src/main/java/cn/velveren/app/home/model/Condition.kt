/*
 * Pairs a value with a type, both non-null strings without defaults.
 */
package cn.velveren.app.home.model

data class Condition(
    var value: String,
    var type: String
)
