/*
 * Normalizes decimal input as it is typed, all inside onTextChanged. It trims fraction digits
 * beyond two, turns a lone dot into "0." and cuts a leading zero that isn't followed by a dot back
 * to "0". Each setText call fires this watcher again with the new text, and the checks then find
 * nothing left to change.
 */
package cn.velveren.app.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class DecimalTextWatcher(private val editText: EditText) : TextWatcher {

    private var mMaxDecimal = 2

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        var ss = s
        // 限制小数位数
        if (ss.toString().contains(".")) {
            // For example, "1.234" has its dot at index 1 and length 5, so 5-1-1=3 is more than 2;
            // it is cut before index 4, giving "1.23".
            if (ss.length - 1 - ss.toString().indexOf(".") > mMaxDecimal) {
                ss = ss.toString()
                    .subSequence(0, ss.toString().indexOf(".") + mMaxDecimal + 1)
                editText.setText(ss)
                editText.setSelection(ss.length)
            }
        }
        //如果仅写入"."则在"."前加"0"
        if (ss.toString().trim { it <= ' ' }.substring(0) == ".") {
            // Only text that is exactly a dot, once spaces are trimmed, gets the zero prefix; the
            // cursor goes after "0.".
            ss = "0$ss"
            editText.setText(ss)
            editText.setSelection(2)
        }
        // 防止输入0打头
        if (ss.toString().startsWith("0")
            && ss.toString().trim { it <= ' ' }.length > 1
        ) {
            if (ss.toString()
                .substring(1, 2) != "."
            ) {
                // For example, "05" becomes "0", with the cursor placed after it.
                editText.setText(ss.subSequence(0, 1))
                editText.setSelection(1)
                return
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
    }

}
