/*
 * A LineHeightSpan that enlarges a line's font metrics until the line reaches the requested
 * height, placing the extra space above, below or on both sides according to the alignment.
 */
package com.tencent.srmsdk.ext

import android.graphics.Paint
import android.text.style.LineHeightSpan

class KtxLineHeightSpan(val height: Int,
                       private val verticalAlignment: Int): LineHeightSpan{
    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv:
        Int, lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {

        fm.apply {
            // lineHeight is the line's top position here, so this is the height from the span's
            // first line down to this line's descent; e.g. ascent -20 and descent 5 on the span's
            // first line give 25.
            val originHeight = lineHeight + descent - ascent - spanstartv//取出系统给出的文字行高
            var disHeight = height - originHeight//计算出与设定的行高要调整的差值
            // Only growth is applied: a target at or below the current height leaves the metrics
            // alone. With target 60 and 25 above, the 35 is split 17 and 17 at center, integer
            // division dropping one pixel; any alignment other than 2 or 3 puts it all above.
            if (disHeight > 0) {
                when (verticalAlignment) {
                    ALIGN_CENTER -> {//居中对齐时
                        descent += disHeight / 2
                        ascent -= disHeight / 2
                    }
                    ALIGN_TOP -> {//向上对齐时
                        descent += disHeight
                    }
                    else -> {//向下对齐时（默认）
                        ascent -= disHeight
                    }
                }
            }
            // top and bottom are stretched the same way, measured from their own current values.
            disHeight = height - (lineHeight + bottom - top - spanstartv)//重新计算差值
            if (disHeight > 0) {
                when (verticalAlignment) {
                    ALIGN_CENTER -> {
                        bottom += disHeight / 2
                        top -= disHeight / 2
                    }
                    ALIGN_TOP -> {
                        bottom += disHeight
                    }
                    else -> {
                        top -= disHeight
                    }
                }
            }
        }

    }

    companion object{
        const val ALIGN_TOP = 3//向上对齐
        const val ALIGN_CENTER = 2//居中对齐

    }
}
