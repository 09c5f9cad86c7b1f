package com.tencent.srmsdk.ext

import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(this) }

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

val View.isGone: Boolean
    get() = visibility == View.GONE

@JvmName("isGoneNow")
fun View.isGone(): Boolean = visibility == View.GONE

/**
 * Sets the given margins in px; a margin left null keeps its value. Views without margin layout
 * params are left as they are.
 */
fun View.margin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left ?: params.leftMargin, top ?: params.topMargin, right ?: params.rightMargin, bottom ?: params.bottomMargin)
    layoutParams = params
}

/** A price in fen as yuan with two decimals: 1299 gives "12.99". */
fun Long.priceFormat(): String = BigDecimal.valueOf(this).divide(BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString()

fun Int.priceFormat(): String = toLong().priceFormat()

/** A price in fen as yuan with thousands separators: 123456 gives "1,234.56". */
fun Long.moneyFormatWithSeparator(): String =
    DecimalFormat("#,##0.00").format(BigDecimal.valueOf(this).divide(BigDecimal(100), 2, RoundingMode.HALF_UP))

fun Int.moneyFormatWithSeparator(): String = toLong().moneyFormatWithSeparator()

class TextWatcherConfiguration : TextWatcher {
    private var before: ((String, Int, Int, Int) -> Unit)? = null
    private var changed: ((String, Int, Int, Int) -> Unit)? = null
    private var after: ((Editable) -> Unit)? = null

    fun beforeTextChanged(block: (String, Int, Int, Int) -> Unit) {
        before = block
    }

    fun onTextChanged(block: (String, Int, Int, Int) -> Unit) {
        changed = block
    }

    fun afterTextChanged(block: (Editable) -> Unit) {
        after = block
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        before?.invoke(s?.toString() ?: "", start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        changed?.invoke(s?.toString() ?: "", start, before, count)
    }

    override fun afterTextChanged(s: Editable) {
        after?.invoke(s)
    }
}

fun TextView.addOnTextChangedListener(config: TextWatcherConfiguration.() -> Unit) =
    addTextChangedListener(TextWatcherConfiguration().apply(config))

/** True when the text is not empty and every character is a CJK ideograph. */
fun String.isChinese(): Boolean = isNotEmpty() && all { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }

fun String.isEmail(): Boolean = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matches(this)

/** Colours the characters from [range]'s first up to, not including, its last. */
fun String.toColorSpan(range: IntRange, color: Int): SpannableString = SpannableString(this).apply {
    setSpan(ForegroundColorSpan(color), range.first, range.last.coerceAtMost(length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** Appends [text] in [color] to what the view shows. */
fun TextView.appendColorSpan(text: String, color: Int): TextView {
    append(text.toColorSpan(0..text.length, color))
    return this
}

/**
 * Shows [text] (or the view's own text when null) with the characters in [range] in [color],
 * calling [onClick] when they are tapped.
 */
fun TextView.clickSpan(text: CharSequence?, range: IntRange, color: Int, underline: Boolean = false, onClick: () -> Unit) {
    val span = SpannableString(text ?: this.text)
    span.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = underline
        }
    }, range.first, range.last.coerceAtMost(span.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = span
    movementMethod = LinkMovementMethod.getInstance()
}

/** Checks a price text before it is formatted: digits with at most one decimal point. */
fun String.isValidPrice(): Boolean = Regex("^-?\\d+(\\.\\d+)?$").matches(this)
