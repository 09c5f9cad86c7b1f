/*
 * A vertical letter index that reports the letter under the user's finger. onDraw splits the
 * height into equal rows and stores the row height and top offset. dispatchTouchEvent reuses those
 * stored values to map a touch to a row, so mapping depends on a prior draw. Reaching a new row
 * fires the listener, fills the optional popup TextView and highlights the letter; lifting or
 * cancelling clears the highlight and hides the popup.
 */
package cn.velveren.app.members.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R

/**
 * 右侧字母索引View
 */
class SideBar : View {
    private var offsetY = 0
    private var selectedIndex = -1
    private val paint = Paint()
    private var listener: OnTouchingLetterChangedListener? = null
    /**
     * The default entries are "#" followed by A to Z, 27 in all.
     */
    private var letters = arrayOf("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J","K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    private var letterList = arrayListOf<String>()
    private var itemHeight = 0
    private var popupView: TextView? = null
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        letterList = ArrayList(letters.toList())
    }

    fun setLetterList(data: List<String>?) {
       letterList = ArrayList(data!!)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height =
            height
        // Example: a height of 500 with 27 letters gives rows of 18, using 486. offsetY is (500 -
        // 486) / 2 = 7, which centres the list.
        itemHeight = if (letterList.isEmpty()) 0 else height / letterList.size
        // 算出文字开始绘制的y轴的位置
        offsetY = (height - itemHeight * letterList.size) / 2
        for (i in letterList.indices) {
            paint.color = ContextCompat.getColor(context, R.color.color_0165b8)
            paint.strokeWidth = 0.01f
            paint.typeface = Typeface.DEFAULT
            paint.isAntiAlias = true
            if (i == selectedIndex) {
                paint.color =
                    ContextCompat.getColor(context, R.color.color_222427)
                paint.isFakeBoldText = true
            }
            val x = width / 2 - paint.measureText(letterList[i]) / 2
            // y is the text baseline at the middle of row i, shifted down by offsetY.
            val y = itemHeight * i + itemHeight / 2 + offsetY
            canvas.drawText(letterList[i], x, y.toFloat(), paint)
            // Resetting drops the color and bold set for the selected row, so they do not carry
            // over to the next letter.
            paint.reset()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y //点击y坐标
        val oldSelectedIndex = selectedIndex
        val listener =
            listener
        // With the numbers above, a touch at y 100 gives (100 - 7) / 18 = 5.2, truncated to 5,
        // which is "E" in the default list.
        val index = ((y - offsetY) / itemHeight).toInt()
        when (action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setBackgroundColor(Color.parseColor("#00FFFFFF"))
                selectedIndex = -1
                invalidate()
                popupView?.visibility = GONE
            }
            else -> if (oldSelectedIndex != index && index >= 0) {
                if (index < letterList.size) {
                    listener?.onTouchingLetterChanged(letterList[index])

                    popupView?.let {
                        it.text = letterList[index]
                        it.visibility = VISIBLE
                    }
                    selectedIndex = index
                    invalidate()
                }
            }
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true
    }

    fun setTextView(textView: TextView?) {
        popupView = textView
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        this.listener = listener
    }

    interface OnTouchingLetterChangedListener {
        /**
         * 触摸事件
         * @param s
         */
        fun onTouchingLetterChanged(s: String)
    }
}
