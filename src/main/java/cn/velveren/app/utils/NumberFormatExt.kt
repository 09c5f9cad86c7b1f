package cn.velveren.app.utils

// The Kotlin forms of NumberFormatKt's functions, called on the value.

fun Long.formatTime(format: String): String = NumberFormatKt.formatTime(this, format)

fun Int.getTagHeight(): Int = NumberFormatKt.getTagHeight(this)

fun Int.getMonthLabel(): String = NumberFormatKt.getMonthLabel(this)

fun Int.getDayLabel(): String = NumberFormatKt.getDayLabel(this)
