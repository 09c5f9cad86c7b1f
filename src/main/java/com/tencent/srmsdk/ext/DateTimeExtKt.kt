/*
 * Converts between date strings and epoch milliseconds with SimpleDateFormat in the default
 * locale, and checks whether a millisecond time falls on today's or tomorrow's calendar date.
 */
@file:JvmName("DateTimeExtKt")

package com.tencent.srmsdk.ext

import android.text.format.Time
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期转换成时间戳
 */
@Throws(ParseException::class)
fun String.toDateMills(format: String = "yyyy-MM-dd HH:mm:ss"): Long {
    val f = SimpleDateFormat(format, Locale.getDefault())
    // Throws ParseException when the start of the text does not match the pattern.
    return f.parse(this).time
}

/**
 * 毫秒转换成日期字符串
 */
fun Long.toDateString(format: String = "yyyy-MM-dd HH:mm:ss"): String {
    val f = SimpleDateFormat(format, Locale.getDefault())
    return f.format(Date(this))
}

/**
 * 判断给定的毫秒数是否是今天
 */
fun Long.isToday(): Boolean {
    // Both instants are read in the fixed GMT+8 zone rather than the device zone, so the day
    // boundary is midnight in GMT+8.
    val time = Time("GMT+8")
    time.set(this)
    val thenYear = time.year
    val thenMonth = time.month
    val thenDay = time.monthDay
    time.set(System.currentTimeMillis())
    return thenYear == time.year && thenMonth == time.month && thenDay == time.monthDay
}

/**
 * 判断给定的毫秒数是否是明天
 */
fun Long.isTomorrow(): Boolean {
    val time = Time("GMT+8")
    time.set(this)
    val thenYear = time.year
    val thenMonth = time.month
    val thenDay = time.monthDay
    // 当前时间加一天，跨月、跨年时也能正确比较
    time.set(System.currentTimeMillis() + 24 * 60 * 60 * 1000L)
    return thenYear == time.year && thenMonth == time.month && thenDay == time.monthDay
}
