/*
 * Formats a card number as groups of four characters separated by spaces while the user types, and
 * reports the value without spaces. The three TextWatcher callbacks work together:
 * beforeTextChanged keeps the prior text, onTextChanged records the cursor and the change sizes,
 * and afterTextChanged regroups the text, adjusts the cursor and notifies mListener. selfChanging
 * marks the window in which the view writes its own text, so that write does not overwrite the
 * recorded edit.
 */
package cn.velveren.app.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet

class CardNumberLetterEditText : NumberLetterEditText, TextWatcher {
    private var cursorPosition = 0
    private var changeStart = 0
    private var changeCount = 0
    private var selfChanging = false
    var mListener: ((String) -> Unit)? = null
    private var lastText = ""

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        attachTextWatcher()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    companion object

    private fun attachTextWatcher() {
        addTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable?) {
        selfChanging = false
        val right = text?.toString() ?: ""

        // Regroups only when at least four characters are present and the text differs from its
        // state before the edit. Example: 123456789 becomes 1234 5678 9. With exactly eight
        // characters the last chunk is empty, giving 1234 5678 with no trailing space.
        if (right.length >= 4 && !TextUtils.equals(right, lastText)) {
            val arr = right.split(' ')
            val sb = StringBuffer()
            //重写过滤掉空格
            for (str in arr) {
                sb.append(str)
            }
            val left = sb.toString().trim()
            val strbTmp = StringBuffer()
            for (i in 0..(left.length / 4)) {
                if ((i + 1) * 4 >= left.length) {
                    strbTmp.append(left.substring(i * 4, left.length))
                } else {
                    if (i * 4 <= left.length) {
                        strbTmp.append(left.substring(i * 4, (i + 1) * 4) + " ")
                    }
                }
            }
            selfChanging = true
            var selection = cursorPosition
            // count minus before is positive for an insertion and negative for a deletion. A
            // cursor at a multiple of five is moved one step forward or back; for example, typing
            // one character with the cursor at 5 moves it to 6. It is then clamped to the
            // formatted length.
            if (changeCount - changeStart > 0) {
                if (selection % 5 == 0) {
                    selection++
                }
            } else if (changeCount - changeStart < 0) {
                if (selection % 5 == 0) {
                    selection--
                }
            }
            if (selection < 0) {
                selection = 0
            } else if (selection > strbTmp.toString().length) {
                selection = strbTmp.toString().length
            }
            setTextAvoidChanged(strbTmp.toString(), ' ', selection)
            setSelection(selection)
        }
        // Below four characters no grouping applies, so any spaces left behind, for instance after
        // deleting down to three characters, are stripped.
        if (!TextUtils.isEmpty(right) && right.length < 4) {
            if (right.contains(' ')) {
                val arr = right.split(' ')
                val sb = StringBuffer()
                //重写过滤掉空格
                for (str in arr) {
                    sb.append(str)
                }
                val left = sb.toString().trim()
                setTextAvoidChanged(left, ' ')
            }
        }
        mListener?.invoke(content)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        lastText = s?.toString() ?: ""
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!selfChanging) {
            cursorPosition = selectionStart
            changeStart = before
            changeCount = count
        }
    }

    /**
     * 获取实际的输入内容
     */
    val content: String
    get() {
        // Trimming, splitting on spaces and joining removes every space, so 1234 5678 9 yields
        // 123456789. Null text yields an empty string.
        val arr = text?.toString()?.trim()?.split(' ')
        val sb = StringBuffer()
        //重写过滤掉空格
        if (arr != null && arr.isNotEmpty()) {
            for (str in arr) {
                sb.append(str)
            }
        }
        return sb.toString()
    }

    fun setOnAfterTextChangedListener(listener: (String) -> Unit) {
        this.mListener = listener
    }

}
