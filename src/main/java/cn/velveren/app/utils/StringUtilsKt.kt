/*
 * Top-level functions that forward to NumericMath, so callers need no object reference.
 */
package cn.velveren.app.utils

fun isNumeric(str: String): Boolean = NumericMath.isNumeric(str)

fun divideRoundUp(v1: String, v2: String): String = NumericMath.divideRoundUp(v1, v2)

fun divideRoundUpScale2(v1: String, v2: String): String = NumericMath.divideRoundUpScale2(v1, v2)
