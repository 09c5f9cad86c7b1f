/*
 * Extension helpers that select TagInfo entries by their tagPlace slot, treating a null collection
 * as empty. The place-0 and place-4 helpers return non-blank titles, with place 0 also matching a
 * null tagPlace. The place-2 helper pulls the first number out of the first matching title.
 */
package cn.velveren.app.model

import java.util.regex.Pattern

fun Collection<TagInfo>?.hasPlace1Tag() = this.orEmpty().any { it.tagPlace == 1 }
fun Collection<TagInfo>?.getPlace4Titles() = this.orEmpty().filter { it.tagPlace == 4 }.mapNotNull { it.title?.takeIf { t -> t.isNotBlank() } }
fun Collection<TagInfo>?.getPlace2Number() = this.orEmpty().find { it.tagPlace == 2 }?.title.extractNumber()

/**
 * 取出字符串中第一段数字(可带小数部分)
 */
fun String?.extractNumber(): String {
    if (isNullOrBlank()) return ""
    // The pattern is digits, an optional dot, then more digits, so "abc12.5kg" gives "12.5" and
    // "3.x" gives "3.".
    val matcher = Pattern.compile("[0-9]+\\.?[0-9]*").matcher(this)
    return if (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        if (start >= 0 && end >= 0) {
            this.substring(start, end)
        } else ""
    } else ""
}
fun Collection<TagInfo>?.getPlace0Titles() = this.orEmpty().filter { it.tagPlace == 0 || it.tagPlace == null }.mapNotNull { it.title?.takeIf { t -> t.isNotBlank() } }
