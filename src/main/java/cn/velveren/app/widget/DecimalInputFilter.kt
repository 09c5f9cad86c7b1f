/*
 * Limits typed amounts to digits with at most one decimal point and two decimal places, with no
 * leading point, no leading zero before another digit, and a value no larger than Int.MAX_VALUE.
 */
package cn.velveren.app.widget

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import java.util.regex.Pattern

class DecimalInputFilter : InputFilter {
    private val maxValue = Int.MAX_VALUE
    private val decimalDigits = 2
    private val decimalPoint = "."
    private val zeroString = "0"
    private val pattern = Pattern.compile("([0-9]|\\.)*")

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val sourceText = source.toString()
        val destText = dest.toString()

        // 输入为空
        if (TextUtils.isEmpty(sourceText)) {
            return ""
        }
        val matcher = pattern.matcher(sourceText)
        if (destText.contains(decimalPoint)) {
            if (!matcher.matches()) {
                return ""
            } else {
                if (decimalPoint == sourceText) { // 已经输入小数点的情况下，只能输入数字
                    return ""
                }
                // 验证小数点最多两位小数
                if (dend - destText.indexOf(decimalPoint) > decimalDigits) {
                    return dest!!.subSequence(dstart, dend)
                }
            }
        } else {
            if (!matcher.matches()) {
                return ""
            } else {
                if (decimalPoint == sourceText && TextUtils.isEmpty(destText)) { // 首位不能输入小数点
                    return ""
                }
                // "0" followed by a digit is refused, while "0." is still allowed.
                if (decimalPoint != sourceText && zeroString == destText) { // 不允许输入两位数字且第一位为0
                    return ""
                }
            }
        }

        // 验证输入金额的大小，不能超过最大值
        if ((destText + sourceText).toDoubleOrNull()?.let { it > maxValue } != false) {
            return dest!!.subSequence(dstart, dend)
        } else {
            return null
        }
    }
}
