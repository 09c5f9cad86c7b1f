/*
 * Holds nullable r, g and b as Int and a as Float, with no defaults.
 */
package cn.velveren.app.home.model

data class Rgb(
    var r: Int?,
    var g: Int?,
    var b: Int?,
    var a: Float?
)
