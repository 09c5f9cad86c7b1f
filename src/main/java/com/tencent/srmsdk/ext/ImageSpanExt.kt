package com.tencent.srmsdk.ext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image in text with room on its left and right. [align] -100 centres it on the line, any
 * other value is ImageSpan's own alignment; a [ratio] above 0 sizes it to that share of the
 * text's height, keeping its proportions.
 */
class ImageSpanExt(
    drawable: Drawable,
    private val align: Int,
    private val ratio: Float,
    private val leftPadding: Int,
    private val rightPadding: Int
) : ImageSpan(drawable, if (align == -100) ALIGN_BOTTOM else align) {

    private fun sized(paint: Paint): Drawable = drawable.apply {
        if (ratio > 0) {
            val h = ((paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent) * ratio).toInt()
            val w = if (bounds.height() > 0) bounds.width() * h / bounds.height() else h
            setBounds(0, 0, w, h)
        }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val d = sized(paint)
        if (fm != null) {
            val font = paint.fontMetricsInt
            fm.ascent = font.ascent
            fm.descent = font.descent
            fm.top = font.top
            fm.bottom = font.bottom
        }
        return leftPadding + d.bounds.width() + rightPadding
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = sized(paint)
        val transY = if (align == -100) {
            val font = paint.fontMetricsInt
            y + (font.descent + font.ascent) / 2 - d.bounds.height() / 2
        } else if (align == ALIGN_BASELINE) {
            y - d.bounds.height()
        } else {
            bottom - d.bounds.height()
        }
        canvas.save()
        canvas.translate(x + leftPadding, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
