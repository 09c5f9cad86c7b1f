package cn.velveren.app.utils

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A time text ("01:30:00", or a date and time) as a Date; null when it is none of those. Written from its callers. */
object DateParser {
    private val patterns = arrayOf("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", "HH:mm")

    fun parse(text: String?): Date? {
        if (text.isNullOrBlank()) return null
        for (pattern in patterns) {
            val position = ParsePosition(0)
            val date = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(text.trim(), position)
            if (date != null && position.index == text.trim().length) return date
        }
        return null
    }
}
