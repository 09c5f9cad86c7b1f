/*
 * Builds one SpannableStringBuilder piece by piece: image() appends a placeholder carrying an
 * ImageSpanExt, and text() appends a run with optional line-height, background, size and color
 * spans. with() must store the TextView before show(), which runs the given block on this object
 * and then hands the accumulated builder to the view. The builder is never cleared, so a second
 * show() call adds to everything appended before.
 */
package com.tencent.srmsdk.ext

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.DrawableRes

import androidx.core.content.ContextCompat

// 设置图级属性：大小尺寸，padding
// 设置文案属性：一般属性加 前置 后置背景，padding，
class KtImgTxtSpan {
    /**
     * Every span is set with this flag, so text appended afterwards never extends an earlier span.
     */
    private var mFlag: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

    lateinit var mTextView: TextView

    val mSpanBuilder: SpannableStringBuilder by lazy { SpannableStringBuilder() }

    private var mText: CharSequence = ""

    /**
     * For these style fields -1 means unset; text() overwrites all of them on every call, so no
     * style carries over from one run to the next.
     */
    private var mLineHeight: Int = -1

    private var mBackgroundColor = -1

    private var mForegroundColor = -1

    private var mTextSize = -1

    private var mIsDp: Boolean = true

    fun with(view: TextView): KtImgTxtSpan {
        this.apply {
            mTextView = view
        }
        return this
    }

    fun image(
        @DrawableRes resId: Int,
        align: Int = -100,
        leftPadding: Int = 0,
        rightPadding: Int = 0,
        width: Int = -1,
        height: Int = -1,
        padding: Int = 0, // dp
        ratio: Float = -1f
    ) {
        // The placeholder characters are what the image span draws over; with resId -1 nothing is
        // appended, start equals end and no span is set.
        mText = "[icon]"
        if (resId == -1) {
            mText = ""
        }
        val start = mSpanBuilder.length
        mSpanBuilder.append(mText)
        val end = mSpanBuilder.length
        var drawable: Drawable? = null
        if (resId != -1) {
            drawable = ContextCompat.getDrawable(KExt.application, resId)
        }

        // Width or height -1 falls back to the drawable's intrinsic size, e.g. width 40 with
        // height -1 on a 24x24 icon gives bounds 40x24.
        drawable?.apply {
            var w = intrinsicWidth
            if (width != -1) {
                w = width
            }
            var h = intrinsicHeight
            if (height != -1) {
                h = height
            }
            setBounds(Rect(0, 0, w, h))
            val span =
                ImageSpanExt(
                    this,
                    align,
                    ratio,
                    leftPadding,
                    rightPadding
                )
            // The span covers exactly the placeholder appended above.
            mSpanBuilder.setSpan(span, start, end, mFlag)
        }
    }

    fun text(
        text: CharSequence,
        lineHeight: Int = -1,
        backgroundColor: Int = -2, // 背景  padding 占位
        textSize: Int = -1,
        isDp: Boolean = true,
        foregroundColor: Int = -1
    ): KtImgTxtSpan {
        this.mLineHeight = lineHeight
        this.mBackgroundColor = backgroundColor
        this.mTextSize = textSize
        this.mIsDp = isDp
        this.mForegroundColor = foregroundColor

        mText = text.toString()
        val start = mSpanBuilder.length
        mSpanBuilder.append(mText)
        val end = mSpanBuilder.length
        // Each span is attached only when its argument differs from its sentinel: -1 for line
        // height, size and foreground color, -2 for background. Because a color of -1 is opaque
        // white, a white foreground cannot be requested while a white background can.
        if (mLineHeight != -1) {
            val span = KtxLineHeightSpan(
                mLineHeight,
                KtxLineHeightSpan.ALIGN_CENTER
            )
            mSpanBuilder.setSpan(span, start, end, mFlag)
        }
        if (mBackgroundColor != -2) {
            val span =
                BackgroundColorSpan(mBackgroundColor)
            mSpanBuilder.setSpan(span, start, end, mFlag)
        }
        if (mTextSize != -1) {
            // With isDp true the size is read as dp, otherwise as pixels.
            val span = AbsoluteSizeSpan(mTextSize, mIsDp)
            mSpanBuilder.setSpan(span, start, end, mFlag)
        }
        if (mForegroundColor != -1) {
            val span = ForegroundColorSpan(mForegroundColor)
            mSpanBuilder.setSpan(span, start, end, mFlag)
        }
        return this
    }

    /**
     * mTextView must have been set by with() first; otherwise reading the lateinit property
     * throws.
     */
    fun show(func: KtImgTxtSpan.() -> Unit): KtImgTxtSpan {
        this.func()
        mTextView.setText(mSpanBuilder)
        return this
    }
}
