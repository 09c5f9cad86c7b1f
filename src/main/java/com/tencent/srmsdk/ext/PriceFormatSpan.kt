/*
 * Appends a formatted price to a SpannableStringBuilder as currency unit, integer part and
 * fractional part, each with its own optional text size, then colors the builder. with() must
 * store the TextView before show(), which runs the block and sets the builder on the view. Input
 * that isValidPrice rejects becomes the literal NAN with no spans. Calls accumulate, since the
 * builder is never cleared.
 */
package com.tencent.srmsdk.ext

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.TextView

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class PriceFormatSpan {
    private val TAG = "PriceFormatSpan"

    private var mFlag: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

    lateinit var mTextView: TextView

    val mSpanBuilder: SpannableStringBuilder by lazy { SpannableStringBuilder() }

    private var mForegroundColor = -1

    private var mTextSizePrefix = -1

    private var mTextSizeSuffix = -1

    private var mTextSize = -1

    private var mIsDp: Boolean = true

    fun with(view: TextView): PriceFormatSpan {
        this.apply {
            mTextView = view
        }
        return this
    }

    private fun getCusDecimalFormat(pattern: String): DecimalFormat {
        // RoundingMode.DOWN truncates extra digits instead of rounding, so with the default
        // pattern 3.999 formats as 3.99.
        return DecimalFormat(pattern).apply { roundingMode = RoundingMode.DOWN }
    }

    fun price(
        price: CharSequence,
        textUnit: String = "￥",
        textUnitSize: Int = -1,
        textSizePrefix: Int = -1,
        textSizeSuffix: Int = -1,
        foregroundColor: Int = Color.parseColor("#DE1C24"),
        isDp: Boolean = true,
        formatPattern: String = "#,###.##",
    ): PriceFormatSpan {
        // On rejected input the size and color fields keep their earlier values and nothing is
        // styled.
        if (!price.toString().isValidPrice()) {
            Log.e(TAG, "pls input valid numbers to format！")
            mSpanBuilder.append("NAN")
            return this
        }
        this.mTextSizePrefix = textSizePrefix
        this.mTextSizeSuffix = textSizeSuffix
        this.mIsDp = isDp
        this.mForegroundColor = foregroundColor

        val unitStart = mSpanBuilder.length
        mSpanBuilder.append(textUnit)
        val unitEnd = mSpanBuilder.length
        if (textUnitSize != -1) {
            mSpanBuilder.setSpan(
                AbsoluteSizeSpan(textUnitSize, isDp),
                unitStart,
                unitEnd,
                mFlag
            )
        }

        //        format price
        val formatPrice = getCusDecimalFormat(formatPattern).format(
            BigDecimal(price.toString())
        )

        // Splitting at the first '.' gives the integer and fractional parts: where '.' is the
        // decimal separator, 12345.678 becomes 12,345.67, so prefix is 12,345 and suffix 67; a
        // whole value like 100 has no '.', so suffix is empty.
        val prefix = formatPrice.substringBefore(".")
        val suffix = formatPrice.substringAfter(".", "")

        val prefixStart = mSpanBuilder.length
        mSpanBuilder.append(prefix)
        val prefixEnd = mSpanBuilder.length
        if (textSizePrefix != -1) {
            mSpanBuilder.setSpan(
                AbsoluteSizeSpan(textSizePrefix, isDp),
                prefixStart,
                prefixEnd,
                mFlag
            )
        }

        if (suffix.isNotEmpty()) {
            mSpanBuilder.append(".").append(suffix)
        }
        val suffixEnd = mSpanBuilder.length

        // The suffix size starts at prefixEnd, so it covers the '.' as well as the digits.
        if (textSizeSuffix != -1) {
            mSpanBuilder.setSpan(
                AbsoluteSizeSpan(textSizeSuffix, isDp),
                prefixEnd,
                suffixEnd,
                mFlag
            )
        }

        // The color span starts at 0, so it also colors anything earlier calls appended, not only
        // this price.
        if (mForegroundColor != -1) {
            mSpanBuilder.setSpan(
                ForegroundColorSpan(mForegroundColor),
                0,
                suffixEnd,
                mFlag
            )
        }

        return this
    }

    fun show(func: PriceFormatSpan.() -> Unit): PriceFormatSpan {
        this.func()
        mTextView.setText(mSpanBuilder)
        return this
    }
}
