/*
 * Draws a horizontal scroll indicator for a RecyclerView: a rounded track across the padded width
 * and a thumb half that width. The thumb is placed by the list's horizontal scroll offset over its
 * scrollable range. setUpRecyclerView only stores the list; the scroll listener is added in
 * onAttachedToWindow and removed on detach, so the list must be set before the view is attached.
 * Each scroll updates the cached offset and range and invalidates the view, and onDraw reads them.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil

class StoreTopProgressView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    companion object {
        private const val BUSINESS_LINE_PROPORTION = 0.5f // 业务线占比
        private const val TRACK_PROPORTION = 1.0f // track total占比

        private const val DEFAULT_CORNER_RADIUS = 2f
        private const val DEFAULT_TRACK_COLOR = Color.GRAY
        private const val DEFAULT_PROGRESS_COLOR = Color.BLUE
    }

    private var recyclerView: RecyclerView? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private var cornerRadius = DisplayUtil.dpToPx(DEFAULT_CORNER_RADIUS).toFloat()
    private var trackColor = DEFAULT_TRACK_COLOR
    private var progressColor = DEFAULT_PROGRESS_COLOR
    private val rect = RectF()
    /**
     * Both values stay -1 until the first scroll, and any range of 0 or less draws the thumb at
     * the start.
     */
    private var scrollOffset = -1
    private var scrollRange = -1

    init {
        var array: TypedArray? = null
        try {
            // Styleable indices 0 to 2 are corner radius, track color and progress color, and
            // their defaults replace the companion defaults. Any failure is logged, and values
            // read before it are kept.
            array = context.obtainStyledAttributes(attributeSet, ResourceIds.Styleable.StoreTopProgressView)
            array?.let {
                cornerRadius = it.getDimensionPixelSize(
                    0, DisplayUtil.dpToPx(2)
                ).toFloat()
                trackColor = it.getColor(1, ContextCompat.getColor(context, R.color.color_EEEEEE))
                progressColor = it.getColor(2, ContextCompat.getColor(context, R.color.color_0165B8))
            }
        } catch (t: Throwable) {
            LogUtil.e(t)
        } finally {
            array?.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas == null) {
            return
        }

        // 绘制track
        rect.also {
            it.left = paddingLeft.toFloat()
            it.top = paddingTop.toFloat()
            it.right = (measuredWidth - paddingRight).toFloat()
            it.bottom = (measuredHeight - paddingBottom).toFloat()
        }

        paint.color = trackColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // 绘制业务部分
        val width = measuredWidth - paddingLeft - paddingRight
        val businessWidth = BUSINESS_LINE_PROPORTION * TRACK_PROPORTION * width
        // Until a positive range is known, the thumb is drawn from x = 0.
        if (scrollRange <= 0) {
            rect.left = 0f
        } else {
            // For a padded width of 300 the thumb is 150 wide. At offset 200 of range 400 it spans
            // x 75 to 225, and clamping keeps its left edge between 0 and 150. Top and bottom stay
            // from the track.
            rect.left = (TRACK_PROPORTION * businessWidth * scrollOffset / scrollRange)
                .coerceAtLeast(0f)
                .coerceAtMost(businessWidth)
        }
        rect.right = rect.left + businessWidth
        paint.color = progressColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    fun setUpRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recyclerView?.removeOnScrollListener(scrollListener)
    }

    /**
     * The listener is declared after init but only used once the view is attached, by which time
     * it is initialized.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            if (scrollRange <= 0) {
                // The range is computed at scrolls until it is positive, then cached. Later changes in
                // content width are not picked up.
                scrollRange =
                    recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()
            }

            // This compares the offset stored by an earlier scroll, before the current offset is
            // read.
            if (scrollOffset > scrollRange) {
                return
            }

            scrollOffset = recyclerView.computeHorizontalScrollOffset()
            invalidate()
        }
    }
}
