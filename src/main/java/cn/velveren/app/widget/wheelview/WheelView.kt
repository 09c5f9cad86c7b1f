/*
 * The scroll position is held as two values: a starting item, initPosition, and a pixel offset,
 * totalScrollY. The item shown at the centre is initPosition plus the offset rounded to whole
 * rows, which indexAt then wraps or clamps. A drag changes the offset directly, while flings and
 * snaps run as repeating tasks on a single-thread scheduled executor. Each new task first cancels
 * the previous one through cancelFuture. onDraw reads the same two values to place every visible
 * row. Detaching the view stops the task and shuts the executor down, and scheduler builds a new
 * executor when one is needed again.
 */
package cn.velveren.app.widget.wheelview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A wheel picker: the adapter's items on rows of equal height, the middle row selected. A drag moves the rows,
 * a fling runs a [FlingTask], and each ends by snapping to the nearest row with a [ScrollTask]; the
 * tasks run off the main thread and post to [WheelHandler], which redraws and reports the selection.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    enum class ACTION { CLICK, FLING, DAGGLE }

    enum class DividerType { FILL, WRAP }

    private val wheelHandler = WheelHandler(this)
    private val gestureDetector = GestureDetector(context, FlingListener(this)).apply { setIsLongpressEnabled(false) }
    /**
     * Once shut down, this is replaced by scheduler(), so a view that is detached and attached
     * again can still scroll.
     */
    private var executor = Executors.newSingleThreadScheduledExecutor()
    private var future: ScheduledFuture<*>? = null
    private val paintOuter = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val paintCenter = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val paintDivider = Paint().apply { color = Color.LTGRAY }

    private var onItemSelectedListener: cn.velveren.app.widget.wheelview.OnScrollChangeListener? = null
    private var dividerType = DividerType.FILL
    private var itemsVisible = 7
    private var lineSpacingMultiplier = 2f
    /**
     * This is the pixel offset from initPosition, and positive values bring later items to the
     * centre. It is volatile because the scroll tasks, which are handed this view, run on the
     * executor's thread rather than the main thread.
     */
    @Volatile
    private var totalScrollY = 0
    /**
     * This is the item at offset zero. The currentItem setter moves the selection by changing this
     * value and zeroing the offset, not by scrolling.
     */
    private var initPosition = 0
    private var itemSelectDelay = 200L
    private var previousY = 0f
    private var startTime = 0L

    var adapter: WheelAdapter<*>? = null
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /** Selects the item with no animation; the index is kept within the items when the wheel does not loop. */
    var currentItem: Int
        get() = indexAt(if (itemHeight == 0) 0 else (totalScrollY.toFloat() / itemHeight).roundToInt())
        set(value) {
            cancelFuture()
            val count = getItemsCount()
            // For example, with 5 items and no loop, setting 9 keeps 4 and setting -2 keeps 0. A
            // looping wheel stores the raw value, and indexAt and onDraw wrap it when they read
            // it.
            initPosition = if (isLoop || count == 0) value else value.coerceIn(0, count - 1)
            // Zeroing the offset puts the new item at the centre at once; otherwise the old scroll
            // would be added on top of it.
            totalScrollY = 0
            invalidate()
        }

    /**
     * This is the row height in pixels. measureItemHeight keeps it at least 1 from the init block
     * on, so the divisions by it in smoothScroll and onDraw have a non-zero divisor.
     */
    var itemHeight = 0
        private set

    var isLoop = true
        private set

    init {
        // Applies the default 16sp text, which also computes itemHeight for the first time.
        setTextSize(16f)
    }

    /**
     * Callers that ask this view for its handler get the WheelHandler.
     */
    override fun getHandler(): Handler = wheelHandler

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running fling or snap so it no longer acts on a detached view. The shut-down
        // executor is replaced on the next scroll by scheduler.
        cancelFuture()
        executor.shutdown()
    }

    private fun scheduler(): ScheduledExecutorService {
        if (executor.isShutdown) {
            executor = Executors.newSingleThreadScheduledExecutor()
        }
        return executor
    }

    /** The same as assigning [adapter], for the callers that set it by a call. */
    @JvmName("setAdapterByCall")
    fun setAdapter(adapter: WheelAdapter<*>?) {
        this.adapter = adapter
    }

    /** The same as assigning [currentItem], for the callers that set it by a call. */
    @JvmName("setCurrentItemByCall")
    fun setCurrentItem(currentItem: Int) {
        this.currentItem = currentItem
    }

    /** The same as reading [currentItem], for the callers that read it by a call. */
    @JvmName("getCurrentItemByCall")
    fun getCurrentItem(): Int = currentItem

    fun getItemsCount(): Int = adapter?.getItemsCount() ?: 0

    /**
     * Turns a row count from initPosition into an item index. When looping, floorMod keeps
     * negative sums in range: with 5 items and initPosition 3, a change of 4 gives 7 mod 5 = 2,
     * and a change of -5 gives -2 mod 5 = 3. Otherwise the result is clamped to 0..count-1, and
     * with no items it is 0.
     */
    private fun indexAt(change: Int): Int {
        val count = getItemsCount()
        if (count == 0) {
            return 0
        }
        val index = initPosition + change
        if (isLoop) {
            return Math.floorMod(index, count)
        }
        return index.coerceIn(0, count - 1)
    }

    fun getInitPosition(): Int = initPosition

    fun getTotalScrollY(): Int = totalScrollY

    /**
     * Sets the raw offset with no clamping or snapping. The value only shows on the next draw.
     */
    fun setTotalScrollY(totalScrollY: Int) {
        this.totalScrollY = totalScrollY
    }

    fun setCyclic(cyclic: Boolean) {
        isLoop = cyclic
    }

    /**
     * Sets how many rows the view's measured height covers. onDraw draws itemsVisible / 2 + 1 rows
     * on each side of the centre.
     */
    fun setItemsVisible(count: Int) {
        itemsVisible = count
        requestLayout()
    }

    fun setTextSize(sp: Float) {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
        paintOuter.textSize = px
        paintCenter.textSize = px
        measureItemHeight()
    }

    fun setLineSpacingMultiplier(multiplier: Float) {
        lineSpacingMultiplier = multiplier
        measureItemHeight()
    }

    private fun measureItemHeight() {
        val fm = paintCenter.fontMetrics
        // For example, an ascent of -15 and a descent of 4 at multiplier 2 give (4 + 15) * 2 = 38
        // pixels a row.
        itemHeight = max(1, ((fm.descent - fm.ascent) * lineSpacingMultiplier).roundToInt())
        requestLayout()
    }

    fun setTextColorCenter(color: Int) {
        paintCenter.color = color
    }

    fun setTextColorOut(color: Int) {
        paintOuter.color = color
    }

    fun setDividerColor(color: Int) {
        paintDivider.color = color
    }

    fun setDividerType(type: DividerType) {
        dividerType = type
    }

    fun setItemSelectDelayed(millis: Int) {
        itemSelectDelay = millis.toLong()
    }

    fun setOnItemSelectedListener(listener: cn.velveren.app.widget.wheelview.OnScrollChangeListener?) {
        onItemSelectedListener = listener
    }

    /** Reports the row the wheel came to rest on, after the item-select delay. */
    fun onItemSelected() {
        val listener = onItemSelectedListener ?: return
        // The item is read now, so the listener gets the row the wheel stopped on even if the
        // wheel moves again during the delay.
        val item = currentItem
        wheelHandler.postDelayed({ listener.onScrolled(item) }, itemSelectDelay)
    }

    fun cancelFuture() {
        future?.let {
            if (!it.isCancelled) {
                // Passing true interrupts the task if it is in the middle of a run.
                it.cancel(true)
                future = null
            }
        }
    }

    /** Flings the rows with the given velocity (pixels a second). */
    fun scrollBy(velocityY: Float) {
        cancelFuture()
        // Repeats FlingTask every 5 ms, starting at once, until the future is cancelled.
        future = scheduler().scheduleWithFixedDelay(FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS)
    }

    /** Snaps to the nearest row, or after a tap to the row tapped. */
    fun smoothScroll(action: ACTION) {
        smoothScroll(action, 0f)
    }

    private fun smoothScroll(action: ACTION, tapOffset: Float) {
        cancelFuture()
        // Rounds the offset to a whole row, first adding the tap's distance from the centre for a
        // click. With itemHeight 40 and totalScrollY 95, a drag snaps to 2 rows = 80, an offset of
        // -15. A tap 50 px below the centre gives (95 + 50) / 40 = 3.625, which rounds to 4 rows =
        // 160, an offset of 65.
        val target = ((totalScrollY + if (action == ACTION.CLICK) tapOffset else 0f) / itemHeight).roundToInt() * itemHeight
        val offset = target - totalScrollY
        // When the wheel is already on a row, the selection is reported straight away and no task
        // starts.
        if (offset == 0) {
            onItemSelected()
            return
        }
        // Otherwise a ScrollTask for the remaining offset runs every 10 ms.
        future = scheduler().scheduleWithFixedDelay(ScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS)
    }

    /**
     * The height asks for itemsVisible rows, for example 7 rows of 38 px = 266, and resolveSize
     * keeps it within the parent's limit. The width takes whatever the spec gives.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(itemHeight * itemsVisible, heightMeasureSpec))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event first. When it reports an event handled, an up or cancel
        // skips the snap below.
        val flung = gestureDetector.onTouchEvent(event)
        val count = getItemsCount()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startTime = System.currentTimeMillis()
                // A new touch stops any running fling or snap where it is.
                cancelFuture()
                previousY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = previousY - event.rawY
                previousY = event.rawY
                // Dragging up makes rawY fall, so dy is positive and later items move towards the
                // centre. toInt drops the fraction of each move.
                totalScrollY += dy.toInt()
                if (!isLoop && count > 0) {
                    // Without looping, the offset stays between the first item and the last item
                    // at the centre. For example, with initPosition 2 and 5 items, top is -2 rows
                    // and bottom is 2 rows.
                    val top = -initPosition * itemHeight
                    val bottom = (count - 1 - initPosition) * itemHeight
                    totalScrollY = max(top, min(totalScrollY, bottom))
                }
            }
            else -> if (!flung) {
                // Every other action, including up and cancel, ends the touch here. A touch
                // shorter than 120 ms counts as a tap and snaps to the row at event.y measured
                // from the centre; a longer one snaps to the nearest row.
                val tap = System.currentTimeMillis() - startTime < 120
                smoothScroll(if (tap) ACTION.CLICK else ACTION.DAGGLE, event.y - height / 2f)
            }
        }
        // Redraws after every event so a drag shows at once. Returning true keeps the rest of the
        // gesture coming to this view.
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val count = getItemsCount()
        val adapter = adapter
        if (count == 0 || itemHeight == 0 || adapter == null) {
            return
        }
        val center = height / 2f
        // floorDiv and the remainder split the offset into whole rows and a pixel part, even when
        // the offset is negative. For example, totalScrollY -50 with itemHeight 40 gives base -2
        // and frac 30.
        val base = Math.floorDiv(totalScrollY, itemHeight)
        val frac = (totalScrollY - base * itemHeight).toFloat()
        // Drawing one row beyond half the visible count on each side covers rows sliding in at the
        // edges; 7 visible rows gives i from -4 to 4.
        val half = itemsVisible / 2 + 1
        var widest = 0f
        for (i in -half..half) {
            var index = initPosition + base + i
            if (isLoop) {
                index = Math.floorMod(index, count)
            } else if (index < 0 || index >= count) {
                continue
            }
            val y = center + i * itemHeight - frac
            // Only the row within half a row of the centre uses the centre paint.
            val paint = if (abs(y - center) < itemHeight / 2f) paintCenter else paintOuter
            val text = getContentText(adapter.getItem(index))
            val w = paint.measureText(text)
            widest = max(widest, w)
            // Centres the text horizontally, and vertically on y by using the paint's ascent and
            // descent.
            canvas.drawText(text, (width - w) / 2f, y - (paint.descent() + paint.ascent()) / 2f, paint)
        }
        // WRAP dividers span the widest text drawn plus a quarter row on each side, and they stay
        // symmetric because right mirrors left. FILL dividers span the full width.
        val left = if (dividerType == DividerType.FILL) 0f else (width - widest) / 2f - itemHeight / 4f
        val right = width - left
        // The two dividers sit half a row above and below the centre, framing the selected row.
        canvas.drawLine(left, center - itemHeight / 2f, right, center - itemHeight / 2f, paintDivider)
        canvas.drawLine(left, center + itemHeight / 2f, right, center + itemHeight / 2f, paintDivider)
    }

    private fun getContentText(item: Any?): String = when (item) {
        null -> ""
        is TextProvider -> item.getText()
        else -> item.toString()
    }
}
