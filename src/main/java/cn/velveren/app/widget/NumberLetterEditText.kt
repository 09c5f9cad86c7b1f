/*
 * EditText that switches the keyboard between a number layout and a text layout when its text is
 * set in code, based on the character before the cursor. Both key listeners accept the same digits
 * and letters and differ only in the input type they report, which decides the keyboard shown. The
 * switching is skipped while the default input method name contains sogou. That name is checked at
 * construction and again on each touch release.
 */
package cn.velveren.app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.text.InputType
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.tencent.srmsdk.logutil.LogUtil
import kotlin.math.max
import kotlin.math.min

/**
 * 只能输入数字和字母的EditText
 */
open class NumberLetterEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr) {
    private var sogouInputMethod = false

    init {
        getInputMethodType()
    }

    // 动态改变输入内容时，根据光标前的字符适配对应的keyListener
    fun setTextAvoidChanged(text: CharSequence?, unavailableKey: Char, position: Int = -1) {
        if (text != null && text.isNotEmpty() && !sogouInputMethod) {
            val realPosition = if (position < 0) selectionStart else position
            // Example: text "ab12" with the cursor at 4 starts at index 3; characters equal to
            // unavailableKey are skipped going left, so "12-" with '-' skipped still finds '2'.
            val charPos = max(0, min(realPosition - 1, text.length - 1))
            var c: Char? = null
            for (i in charPos downTo 0) {
                if (i >= text.length) {
                    break
                }
                if (text[i] != unavailableKey) {
                    c = text[i]
                    break
                }
            }
            // A digit picks the number keyboard and any other character the text keyboard; if
            // every scanned character is unavailableKey the listener stays as it was.
            if (c != null && "0123456789".contains(c!!)) {
                keyListener = NumberInputKeyListener()
            } else if (c != null) {
                keyListener = EmailInputKeyListener()
            }
        }
        setText(text)
    }

    class NumberInputKeyListener : NumberKeyListener() {
        override fun getAcceptedChars(): CharArray {
            return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_NUMBER
        }
    }

    class EmailInputKeyListener : NumberKeyListener() {
        override fun getAcceptedChars(): CharArray {
            return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
        }

        override fun getInputType(): Int {
            return InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
        }
    }

    private fun getInputMethodType() {
        try {
            val method = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
            sogouInputMethod = method != null && method.contains("sogou", true)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            // Rechecking on release picks up a change of input method made while the view exists.
            getInputMethodType()
        }
        return super.onTouchEvent(event)
    }
}
