/*
 * Date and calendar text helpers. They cover timestamp formatting with fixed or caller-given
 * patterns, and month and day labels that choose Chinese or other wording through LanguageUtil.
 * They also provide a chat-style relative time and a check for two instants falling in the same
 * minute. The four shared SimpleDateFormat objects take the default locale once, when they are
 * first created, so later Locale.setDefault calls don't change their weekday names. They are
 * shared mutable formatters, so callers are expected to use them from one thread at a time.
 */
@file:JvmName("DateFormatKt")

package cn.velveren.app.utils

import cn.velveren.app.R
import cn.velveren.app.system.VelverenApplication
import com.tencent.srmsdk.ext.BooleanExt
import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.WithData
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Today and yesterday use the same pattern; the yesterday text only differs by the string-resource
 * prefix added in formatRelativeTime.
 */
private val todayFormat = SimpleDateFormat("HH:mm")
private val yesterdayFormat = SimpleDateFormat("HH:mm")
private val weekFormat = SimpleDateFormat("EEEE HH:mm") // 周三 10:00
private val monthFormat = SimpleDateFormat("yyyy.MM.dd HH:mm") // 2019.11.11 10:00

/**
 * 日期格式化
 * @param time 时间戳
 * @param format SimpleDateFormat格式
 * @return
 */
fun formatTime(time: Long, format: String): String {
    // A zero timestamp gives an empty string rather than the epoch. An invalid pattern makes the
    // SimpleDateFormat constructor throw, which is logged and also gives an empty string.
    return if (0L == time) "" else try {
        SimpleDateFormat(format, Locale.getDefault()).format(Date(time))
    } catch (e: Exception) {
        LogUtil.e(e)
        ""
    }

}

/**
 * 获取月份缩写
 * @param month
 * @return 月份
 */
fun getMonthAbbreviation(month: Int): String {
    // The resource text is the default. For English, months 1 to 12 map to abbreviations and any
    // other number to an empty string. For every other language the resource text is returned as
    // it is, whatever the month.
    var result = CodeUtil.getStringFromResource(R.string.month)
    if (LanguageUtil.isEnglish()) {
        when (month) {
            1 -> result = "Jan"
            2 -> result = "Feb"
            3 -> result = "Mar"
            4 -> result = "Apr"
            5 -> result = "May"
            6 -> result = "Jun"
            7 -> result = "Jul"
            8 -> result = "Aug"
            9 -> result = "Sept"
            10 -> result = "Oct"
            11 -> result = "Nov"
            12 -> result = "Dec"
            else -> result = ""
        }
    }
    return result
}

/**
 * 获取月份
 * @param month
 * @return 月份
 */
fun getMonthLabel(month: Int): String {
    // Chinese puts the month resource after the number, e.g. 3 becomes "3" followed by that text;
    // other languages go through getMonthAbbreviation.
    val ext: BooleanExt<String> = if (LanguageUtil.isChinese()) {
        WithData("$month${CodeUtil.getStringFromResource(R.string.month)}")
    } else {
        Otherwise
    }
    return when (ext) {
        is Otherwise -> getMonthAbbreviation(month)
        is WithData -> ext.data
    }
}

/**
 * 获取日期
 * @param day
 * @return 日期
 */
fun getDayLabel(day: Int): String {
    val ext: BooleanExt<String> = if (LanguageUtil.isChinese()) {
        // In Chinese the day resource text follows the number; otherwise the bare number is
        // returned, e.g. 5 gives "5".
        WithData("$day${CodeUtil.getStringFromResource(R.string.day)}")
    } else {
        Otherwise
    }
    return when (ext) {
        is Otherwise -> "$day"
        is WithData -> ext.data
    }
}
/*
* 获取星期
* */

fun getWeekNumber(month: Int, day: Int): Int {
    val localDay = org.threeten.bp.LocalDate.now().withYear(month)
    val dayOfWeek = org.threeten.bp.Month.of(day).length(localDay.isLeapYear) + 1
    return dayOfWeek

}

/**
 * 格式化相对时间
 * @return
 */
fun formatRelativeTime(time: Long): String {
    // Checks run in order: same day, then the day before today, then same week of the same year,
    // else the full date.
    val calendar = Calendar.getInstance()
    calendar.clear()
    calendar.time = Date()
    val weekNow = calendar.get(Calendar.WEEK_OF_YEAR)
    val dayNow = calendar.get(Calendar.DAY_OF_YEAR)
    val yearNow = calendar.get(Calendar.YEAR)
    // Stepping the calendar back one day lets it cross a year boundary. On January 1, for example,
    // yesterday becomes December 31 of the previous year, which comparing day numbers alone would
    // miss.
    calendar.add(Calendar.DAY_OF_YEAR, -1)
    val yesterdayDay = calendar.get(Calendar.DAY_OF_YEAR)
    val yesterdayYear = calendar.get(Calendar.YEAR)
    calendar.clear()
    calendar.time = Date(time)
    // WEEK_OF_YEAR follows the default locale's first day of the week, so whether two dates share
    // a week depends on that locale.
    val weekThen = calendar.get(Calendar.WEEK_OF_YEAR)
    val dayThen = calendar.get(Calendar.DAY_OF_YEAR)
    val yearThen = calendar.get(Calendar.YEAR)
    // A future timestamp goes through the same checks, so a time later today still shows only as
    // hours and minutes.
    return when {
        // 当天 10:00
        yearNow == yearThen && dayNow == dayThen -> todayFormat.format(Date(time))
        // 昨天 10:00
        yesterdayYear == yearThen && yesterdayDay == dayThen -> VelverenApplication.getInstance().getString(R.string.yesterday) + yesterdayFormat.format(
            Date(time)
        )
        // 周三 10:00
        yearNow == yearThen && weekThen == weekNow -> weekFormat.format(Date(time))
        // 2019.11.11 10:00
        else -> monthFormat.format(Date(time))
    }

}

/**
 * 判断两个时间点是否是同一分钟
 */
fun isSameMinute(now: Long, last: Long): Boolean {
    // Compares calendar fields in the default time zone instead of the raw difference in
    // milliseconds. So 10:00:59 and 10:01:00 count as different minutes although they are one
    // second apart, while 10:00:00 and 10:00:59 match.
    val calendar = Calendar.getInstance()
    calendar.clear()
    calendar.time = Date(now)
    val yearNow = calendar.get(Calendar.YEAR)
    val dayNow = calendar.get(Calendar.DAY_OF_YEAR)
    val hourNow = calendar.get(Calendar.HOUR_OF_DAY)
    val minuteNow = calendar.get(Calendar.MINUTE)

    calendar.clear()
    calendar.time = Date(last)
    val yearLast = calendar.get(Calendar.YEAR)
    val dayLast = calendar.get(Calendar.DAY_OF_YEAR)
    val hourLast = calendar.get(Calendar.HOUR_OF_DAY)
    val minuteLast = calendar.get(Calendar.MINUTE)

    return yearNow == yearLast && dayNow == dayLast && hourNow == hourLast && minuteNow == minuteLast

}
