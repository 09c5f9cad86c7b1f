package com.tencent.srmsdk.ext

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat

/**
 * [text] with the drawable [icon] in front of it, centred on the line and sized to the text (a goods title behind its
 * tag). Without the drawable, the plain text.
 */
fun setLeftImage(context: Context, icon: Int, text: String): CharSequence {
    val drawable = ContextCompat.getDrawable(context, icon) ?: return text
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val rightPadding = (4 * context.resources.displayMetrics.density).toInt()
    return SpannableString(" $text").apply {
        setSpan(ImageSpanExt(drawable, -100, 1f, 0, rightPadding), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
