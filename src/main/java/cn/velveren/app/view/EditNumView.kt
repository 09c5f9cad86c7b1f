/*
 * Edit text that draws a "current / max" character counter near its bottom-right corner whenever a
 * LengthFilter limits its input. The limit is read from the filters at init and read again in
 * setFilters; a limit of zero hides the counter. The counter is drawn before the normal text
 * drawing, and its position is worked out from the widest counter string, so it stays still while
 * the count changes.
 */
package cn.velveren.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import cn.velveren.app.chat.utils.DensityUtil
import com.tencent.srmsdk.ext.TextWatcherConfiguration
import com.tencent.srmsdk.ext.addOnTextChangedListener

class EditNumView : AppCompatEditText {

    private lateinit var paint: Paint
    private var textSize: Int = 0
    private var maxLength: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Reads the filters again so a limit already in place when the view is made, such as one from
     * XML, is picked up.
     */
    fun init() {
        paint = Paint()
        // The counter text size is 12 dp, converted to pixels once.
        textSize = DensityUtil.dpToPx(12f)
        addOnTextChangedListener(function)
        filters.forEach { filter ->
            if (filter is InputFilter.LengthFilter) {
                maxLength = filter.max
            }
        }
    }

    private val function: TextWatcherConfiguration.() -> Unit
        get() {
            return {
                invalidate()
            }
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun setFilters(filters: Array<out InputFilter>?) {
        super.setFilters(filters)
        // Reset first, so removing every LengthFilter hides the counter. If several LengthFilters
        // are present, the last one wins.
        maxLength = 0
        this.filters.forEach { filter ->
            if (filter is InputFilter.LengthFilter) {
                maxLength = filter.max
            }
        }
    }

    // Draws a "length / max" counter in the bottom right corner
    override fun onDraw(canvas: Canvas) {
        if (maxLength>0) {
            val number = "${text?.length ?: 0} / $maxLength"
            paint.color = currentTextColor
            paint.textSize = textSize.toFloat()
            paint.style = Paint.Style.FILL
            val viewHeight = height
            val viewWidth = width
            val rect = Rect()
            // Measures "max / max", for example "100 / 100", so the counter's position does not
            // move as the current count grows.
            val measureText = "$maxLength / $maxLength"
            paint.getTextBounds(measureText, 0, measureText.length, rect)
            // Places the baseline one and a half text heights above the bottom edge. For example,
            // a height of 120 with a text height of 20 gives a y of 90.
            val textY = viewHeight - rect.height() - rect.height() / 2
            // Leaves one text height of margin on the right. For example, a width of 600 with a
            // text width of 80 and a height of 20 gives an x of 500.
            val textX = viewWidth - rect.width() - rect.height()
            // Adding the scroll offsets keeps the counter fixed in the visible area, because the
            // canvas is shifted by the scroll.
            canvas.drawText(number, (textX + scrollX).toFloat(), (textY + scrollY).toFloat(), paint)
        }
        super.onDraw(canvas)
    }
}
