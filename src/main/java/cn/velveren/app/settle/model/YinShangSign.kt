/*
 * Wraps a single non-null params string in a data class.
 */
package cn.velveren.app.settle.model

data class YinShangSign(
        val params: String
)
