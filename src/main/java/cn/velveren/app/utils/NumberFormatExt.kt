package cn.velveren.app.utils

// The Kotlin forms of NumberFormatKt's functions, called on the value or with it.

fun Long.formatLongWithSuffix(format: String): String = NumberFormatKt.formatLongWithSuffix(this, format)

@JvmName("formatLongWithSuffixOf")
fun formatLongWithSuffix(time: Long, format: String): String = NumberFormatKt.formatLongWithSuffix(time, format)

fun Int.toLabel(): Int = NumberFormatKt.toLabel(this)

@JvmName("toLabelOf")
fun toLabel(iconRes: Int): Int = NumberFormatKt.toLabel(iconRes)

fun Int.formatIntPadded(): String = NumberFormatKt.formatIntPadded(this)

@JvmName("formatIntPaddedOf")
fun formatIntPadded(month: Int): String = NumberFormatKt.formatIntPadded(month)

fun Int.formatIntTwoDigits(): String = NumberFormatKt.formatIntTwoDigits(this)

@JvmName("formatIntTwoDigitsOf")
fun formatIntTwoDigits(day: Int): String = NumberFormatKt.formatIntTwoDigits(day)

fun formatRange(month: Int, day: Int): Int = NumberFormatKt.formatRange(month, day)

@JvmName("formatIntOf")
fun formatInt(month: Int): String = NumberFormatKt.formatInt(month)
