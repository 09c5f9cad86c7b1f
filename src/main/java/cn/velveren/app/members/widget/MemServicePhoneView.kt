/*
 * Displays a text in which the first match of a key, used as a regular expression, becomes a
 * clickable span drawn in color_0165b8 with no underline. A click invokes the call callback with
 * the key itself, not the matched text.
 */
package cn.velveren.app.members.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import cn.velveren.app.R
import com.tencent.srmsdk.utils.CodeUtil
import java.util.regex.Pattern

class MemServicePhoneView : AppCompatTextView {
    var call: ((String) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0) : super(context, attrs, defStyleAttr)

    private fun buildClickableSpan(text: String, regex: String): SpannableString {
        val spannableString = SpannableString(text)
        // An invalid pattern throws here. The exception is caught, and the text comes back with no
        // span.
        try {
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(text)
            // Only the first match is made clickable; later matches stay plain.
            if (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        call?.invoke(regex)
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = CodeUtil.getColorFromResource(R.color.color_0165b8)
                        ds.isUnderlineText = false
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Throwable) { }
        return spannableString
    }

    fun setClickableText(key: String, str: String) {
        // An empty key or text returns early and leaves the current text unchanged.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(str)) { return }
        val spannableString = buildClickableSpan(str, key)
        this.setText(spannableString, TextView.BufferType.SPANNABLE)
        // LinkMovementMethod routes taps to the ClickableSpan; without it, onClick would never
        // run.
        this.movementMethod = LinkMovementMethod.getInstance()
    }
}
