/*
 * An EditText that keeps its digits grouped in blocks of four, separated by spaces, as the user
 * types or deletes. beforeTextChanged saves the old text, onTextChanged records the cursor and the
 * inserted and removed counts, and afterTextChanged rebuilds the text from them. After each change
 * it passes the space-free digits to an optional listener.
 */
package cn.velveren.app.members.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CardNumberEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : AppCompatEditText(context, attrs, defStyle), TextWatcher {
    var mListener: ((String) -> Unit)? = null
    private var previousText = ""
    private var cursorPosition = 0
    private var lengthAfter = 0
    private var lengthBefore = 0
    /**
     * Set while afterTextChanged replaces the text itself, so onTextChanged does not record that
     * programmatic edit as user input.
     */
    private var ignoreChange = false

    init {
        attachWatcher()
    }

    private fun attachWatcher() {
        addTextChangedListener(this)
    }

    // Regroups the digits into blocks of four separated by spaces and keeps the cursor beside the edited digit
    override fun afterTextChanged(s: Editable?) {
        ignoreChange = false
        val string = text.toString()
        // Only text of four or more characters is regrouped. The reformatting setText re-enters
        // this watcher, and the equality check ends that recursion once the text is already
        // formatted.
        if (string.length >= 4) {
            if (!TextUtils.equals(string, previousText)) {
                val numStr = string.split(" ").joinToString("").trim()
                // Example: "123456789" becomes "1234 5678 9". With exactly eight digits, the last
                // index appends an empty substring, so the result is "1234 5678" with no trailing
                // space.
                val buffer = StringBuilder().also {
                    (0..(numStr.length / 4)).forEach { index ->
                        val temp = 4 * (index + 1)
                        if (temp >= numStr.length) {
                            it.append(numStr.substring(4 * index, numStr.length))
                        } else if (4 * index <= numStr.length) {
                            it.append(numStr.substring(4 * index, temp) + " ")
                        }
                    }
                }
                ignoreChange = true
                setText(buffer.toString())
                var selection = cursorPosition
                when {
                    // Cursor positions 0, 5, 10 and so on fall at block boundaries. Typing "5"
                    // after "1234" leaves the cursor at 5, which is moved to 6, the end of "1234
                    // 5". Deleting moves it back one instead.
                    lengthAfter - lengthBefore > 0 -> if (selection % 5 == 0) {
                        ++selection
                    }
                    lengthAfter - lengthBefore < 0 -> if (selection % 5 == 0) {
                        --selection
                    }
                    else -> {
                    }
                }
                when {
                    selection < 0 -> selection = 0
                    selection > buffer.toString().length -> selection = buffer.toString().length
                }
                setSelection(selection)
            }
        }
        // Short text that still holds a space, such as "123 ", is reduced to its digits.
        if (!TextUtils.isEmpty(string) && string.length < 4 && string.contains(" ")) {
            setText(string.split(" ").joinToString("").trim())
        }
        mListener?.invoke(getContent())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        previousText = s.toString()

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!ignoreChange) {
            cursorPosition = selectionStart
            lengthAfter = count
            lengthBefore = before
        }
    }

    /**
     * Example: "1234 5678" gives "12345678".
     */
    fun getContent(): String {
        return text.toString().trim().split(" ").joinToString("")
    }

    fun setOnAfterTextChangedistener(listener: ((String) -> Unit)) {
        this.mListener = listener
    }
}
