/*
 * Draws a vertical column of distinct city initials, each centred in an equal slice of the view
 * height, and maps touches to one of them. setIndexItem rebuilds the initials and replays the last
 * size change, so the slot height matches the new count before redrawing. onSizeChanged sets that
 * slot height, and both onDraw and onTouchEvent rely on it. While a finger is down, the touched
 * initial is drawn with the selected paint, shown in an optional hint TextView and passed to the
 * listener. Lifting or cancelling clears the selection and hides the hint.
 */
package cn.velveren.app.selectaddress.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.selectaddress.model.AddressCityItem

import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

import kotlin.math.abs

/**
 * 右边侧边字母索引栏
 */

class AddressSideIndexBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Kept so initAttributes can read the styled attributes after construction.
     */
    var attrs: AttributeSet = attrs
    private var indexList: MutableList<String>? = ArrayList()
    private var itemHeight = 0f
    private var textSize = 0f
    private var textColor = 0
    private var selectedTextColor = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var topOffset = 0
    /**
     * -1 means no slot is selected, so onDraw uses textPaint for every initial.
     */
    private var selectedIndex = -1
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var hintView: TextView? = null
    private var indexListener: OnIndexChangedListener? = null
    private var navigationBarHeight = 0
    /**
     * These four hold the last w, h, oldw and oldh from onSizeChanged, so setIndexItem can replay
     * that call.
     */
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0

    fun setNavigationBarHeight(height: Int) {
        navigationBarHeight = height
    }

    private fun initAttributes(context: Context) {
        // Style indices 0, 1 and 2 are read as text colour, selected colour and text size. If
        // reading fails, the fields keep their current values, which are 0 at construction, and
        // the paints still receive them.
        val array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.AddressSideIndexBar)
        try {
            textSize = array.getDimension(2, DisplayUtil.dpToPx(11).toFloat())
            textColor = array.getColor(0, CodeUtil.getColorFromResource(R.color.color_222427))
            selectedTextColor = array.getColor(1, CodeUtil.getColorFromResource(R.color.color_222427))
        } catch (e: Exception) {
            LogUtil.e("AddressSideIndexBar", e)
        } finally {
            array.recycle()
        }
        textPaint.textSize = textSize
        textPaint.color = textColor
        textPaint.typeface = Typeface.DEFAULT_BOLD
        selectedPaint.textSize = textSize
        selectedPaint.color = selectedTextColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var x: Float
        var y: Float
        for (i in indexList!!.indices) {
            val index = indexList!![i]
            val fontMetrics = textPaint.fontMetrics
            x = (viewWidth - textPaint.measureText(index)) / 2 //文字x坐标
            // (bottom - top) / 2 - bottom moves the baseline down so the glyph box is centred in
            // its slot. Example: top -30, bottom 8, itemHeight 40 gives 11 + 20, so slot 0 has its
            // baseline at 31 + topOffset.
            y = +(fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + itemHeight / 2 + itemHeight * i + topOffset //文字y坐标，不能直接用y=itemHeight * i
            //                + topOffset --> 原因是绘制坐标为文字的baseLine，所以要加上一半itemHeight的高度
            val paint = if (i == selectedIndex) selectedPaint else textPaint
            canvas.drawText(index, x, y, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width
        //navigation bar的高度等于屏幕高度与去掉Navigation bar区域的高度的差值
        left = w
        top = h
        right = oldw
        bottom = oldh
        // When the height changed by exactly navigationBarHeight, the new height h is used as it
        // is; otherwise the value comes from maxOf(height, oldh).
        viewHeight = if (abs(h - oldh) != navigationBarHeight) {
            maxOf(height, oldh)
        } else {
            h
        }
        if (indexList != null) {
            // Example: viewHeight 520 with 26 initials gives slots of 20. Because itemHeight *
            // size equals viewHeight, topOffset is 0 apart from float rounding.
            itemHeight = viewHeight / indexList!!.size.toFloat()
            topOffset = ((viewHeight - itemHeight * indexList!!.size) / 2).toInt()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    public override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        performClick()
        val index: Int
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val y = event.y
                val size = indexList!!.size
                // topOffset is not subtracted here. Example: y 65 with itemHeight 20 selects slot
                // 3, and the clamp below pins out-of-range touches to the first or last slot.
                val touched = (y / itemHeight).toInt() // 计算所点击的索引
                index = when {
                    touched < 0 -> 0
                    touched >= size -> size - 1
                    else -> touched
                }
                // Without a listener, touches neither highlight a slot nor show the hint.
                if (null != indexListener) {
                    // Checking against selectedIndex keeps a move within the same slot from firing
                    // the callback again. With an empty list the index is -1, so this check fails.
                    if (index in 0 until size && index != selectedIndex) {
                        selectedIndex = index
                        if (null != hintView) {
                            hintView!!.visibility = VISIBLE
                            hintView!!.text = indexList!![index]
                        }
                        if (indexListener != null) {
                            indexListener!!.onIndexChanged(indexList!![index], index)
                        }
                        invalidate()
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedIndex = -1
                if (null != hintView) {
                    hintView!!.visibility = GONE
                }
                invalidate()
            }
            else -> {
            }
        }
        // Every event is consumed, so the MOVE and UP events of the same gesture keep arriving
        // here.
        return true
    }

    /**
     * Returns this so the setters can be chained.
     */
    fun setHintView(hintView: TextView): AddressSideIndexBar {
        this.hintView = hintView
        return this
    }

    fun setIndexListener(indexListener: OnIndexChangedListener): AddressSideIndexBar {
        this.indexListener = indexListener
        return this
    }

    fun setIndexItem(list: List<AddressCityItem>) {
        indexList!!.clear()
        // A LinkedHashMap removes repeated initials but keeps the order in which they first
        // appear; for example, A, A, B, A becomes A, B.
        val indexMap: MutableMap<String, String> = LinkedHashMap()
        for (i in list.indices) {
            indexMap[list[i].cityInitial] = list[i].cityInitial
        }
        for ((_, value) in indexMap) {
            indexList?.add(value)
        }
        // Replays the stored dimensions so itemHeight and topOffset are recomputed for the new
        // number of initials.
        onSizeChanged(left, top, right, bottom)
        invalidate()
    }

    init {
        initAttributes(context)
    }

    /**
     * Receives the selected initial and its position in the bar.
     */
    interface OnIndexChangedListener {
        fun onIndexChanged(letter: String?, position: Int)
    }
}
