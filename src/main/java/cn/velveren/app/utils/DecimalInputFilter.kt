/*
 * Blocks any edit that would leave more integer or fraction digits than configured. It applies
 * each proposed change to a copy of the current text and tests the whole result against a regex.
 */
package cn.velveren.app.utils

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class DecimalInputFilter(integerDigits: Int, decimalDigits: Int) : InputFilter {

    private val mPattern: Pattern

    init {
        // With 3 and 2, for example, "123.45" and "" match while "1234" and "1.234" don't; the
        // possessive "{0,%d}+" never gives digits back.
        mPattern = Pattern.compile(String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", integerDigits, decimalDigits))
    }

    override fun filter(
        source: CharSequence,
        sourceStart: Int,
        sourceEnd: Int,
        dest: Spanned,
        destStart: Int,
        destEnd: Int
    ): CharSequence? {
        //返回null表示接受输入的字符,返回空字符表示不接受输入

        if ("." == source && "" == dest.toString()) {
            // Typing a lone dot into an empty field inserts "0." instead, since text returned from
            // an InputFilter replaces the typed source.
            return "0."
        }
        val _builder = StringBuilder(dest)
        // An empty source is a deletion, so only the replaced range is removed before matching.
        if ("" == source) {
            _builder.replace(destStart, destEnd, "")
        } else {
            _builder.replace(destStart, destEnd, source.subSequence(sourceStart, sourceEnd).toString())
        }
        val matcher = mPattern.matcher(_builder.toString())
        return if (!matcher.matches()) {
            ""
        } else {
            null
        }

    }
}
