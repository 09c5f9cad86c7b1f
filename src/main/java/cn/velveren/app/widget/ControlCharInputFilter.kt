/*
 * Rejects a whole insertion when any of its characters is a surrogate or an other symbol, such as
 * an emoji; the empty string drops the insertion, while null keeps it as typed.
 */
package cn.velveren.app.widget

import android.text.InputFilter
import android.text.Spanned

class ControlCharInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        var i = start
        while (i < end) {
            val type = Character.getType(source!![i])
            // 过滤代理字符和其他符号（如表情）
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                return ""
            }
            i++
        }
        return null
    }
}
