/*
 * Lays out single-line text tags in rows, left to right, starting a new row when the next tag and
 * its left and right margins would pass the available width, with the number of rows capped by
 * maxLines. The add and set methods build each tag as a TextView, styled from XML attributes read
 * once at construction; onMeasure and onLayout walk the children in index order using the same
 * margins. Touch events go to a ViewDragHelper, so any tag can be dragged inside the view. On
 * release, the tag is re-added at the index of the child under its top-left corner, which changes
 * its place in the flow.
 */
package com.tencent.srm.tagview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil

class TagView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Applied to every tag created afterwards; defaults to black.
     */
    private var mTextColor: Int = 0
    /**
     * Already in pixels: the 12dp default is converted here, and tags set it with COMPLEX_UNIT_PX.
     */
    private var mTextSize: Float = 0.0f
    private var mTagPaddingLeft: Int = 0
    private var mTagPaddingRight: Int = 0
    private var mTagPaddingTop: Int = 0
    private var mTagPaddingBottom: Int = 0

    /**
     * Margins around every tag, in pixels, used by both measuring and layout; when the attributes
     * are absent, the defaults are raw pixels (10 left and right, 5 top and bottom), not dp.
     */
    private var mLeft: Int = 0
    private var mRight: Int = 0
    private var mTop: Int = 0
    private var mBottom: Int = 0

    /**
     * Given only to tags created after addListener; tags that already exist keep no listener.
     */
    private var mListener: View.OnClickListener? = null

    /**
     * Built at the end of init from call, which is declared earlier and so is already initialized
     * by then.
     */
    private val mHelp: ViewDragHelper
    private val call = object : ViewDragHelper.Callback() {

        // Every child can be captured, so any tag is draggable.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return true
        }

        // A positive range lets the helper begin a horizontal drag while intercepting touches.
        override fun getViewHorizontalDragRange(child: View): Int {
            return 10
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return 10
        }

        // Dragging right caps the left edge at width minus the tag width so its right edge stays
        // inside; dragging left floors it at 0. Example: width 300, tag 80 wide, dragged right to
        // 250, gives 220.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return if (dx > 0)
                Math.min(width - child.measuredWidth, left)
            else
                Math.max(0, left)
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return if (dy > 0)
                Math.min(height - child.measuredHeight, top)
            else
                Math.max(0, top)
        }

        // When no other child lies under the released tag's corner, it stays where it was dropped
        // until the next layout pass.
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            val index = searchIndex(releasedChild)
            if (index == -1) {
                return
            } else {
                // Removing first shifts later children down by one, so a target later in order
                // ends up just before the released tag, and an earlier target ends up just after
                // it; addView also requests a new layout.
                removeView(releasedChild)
                addView(releasedChild, index)
            }
        }
    }

    private var mTagBgDrawable: Drawable? = null


    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagView, defStyleAttr, 0)

        // If a read throws, the fields not yet read keep their initial zero rather than the
        // attribute defaults.
        try {
            mTextColor = typedArray.getColor(R.styleable.TagView_tag_text_color, Color.BLACK)
            mTextSize = typedArray.getDimension(R.styleable.TagView_tag_text_size, DisplayUtil.dpToPx(12).toFloat())
            mTagPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.TagView_tag_padding_left, 0)
            mTagPaddingRight = typedArray.getDimensionPixelSize(R.styleable.TagView_tag_padding_right, 0)
            mTagPaddingTop = typedArray.getDimensionPixelSize(R.styleable.TagView_tag_padding_top, 0)
            mTagPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.TagView_tag_padding_bottom, 0)
            mLeft = typedArray.getDimensionPixelSize(R.styleable.TagView_tag_margin_left, 10)
            mRight = typedArray.getDimensionPixelSize(R.styleable.TagView_tag_margin_right, 10)
            mTop = typedArray.getDimensionPixelSize(R.styleable.TagView_tag_margin_top, 5)
            mBottom = typedArray.getDimensionPixelSize(R.styleable.TagView_tag_margin_bottom, 5)
        } catch (e: Exception) {
            LogUtil.e("TagView", e)
        } finally {
            // In finally, so the TypedArray is recycled even when a read fails.
            typedArray.recycle()
        }

        mHelp = ViewDragHelper.create(this, call)
    }

    /**
     * Limits the rows that are measured and laid out; setTags overwrites it, and its default there
     * is 1.
     */
    var maxLines: Int = Int.MAX_VALUE

    /**
     * Children are measured first, then row wrapping is simulated. Height starts with one row
     * sized by the first child; each wrap adds the wrapping child's height plus vertical margins.
     * Example: width 300, no padding, margins 10, tags 120 wide: 140, then 280, then the third
     * wraps to row 2 with width 140.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        var heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val count = childCount
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom
        //总共的高度
        val firstChild = getChildAt(0)
        var totalHeight = paddingTop + paddingBottom + (firstChild?.measuredHeight
                ?: 0) + mTop + mBottom
        //总共的宽度
        var totalWidth = paddingLeft + paddingRight
        var maxWidth = 0
        var rowCount = 1
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (totalWidth + mLeft + mRight + child.measuredWidth > widthSize) {
                maxWidth = Math.max(totalWidth, maxWidth)
                rowCount += 1
                // The new row starts with this child already placed in it.
                totalWidth = paddingLeft + paddingRight + mLeft + mRight + child.measuredWidth
                if (rowCount > maxLines) {
                    // Forcing AT_MOST makes the height the rows counted so far, even when the
                    // parent asked for an exact height; the row that overflowed is not added.
                    heightMode = View.MeasureSpec.AT_MOST
                    break
                }
                totalHeight += child.measuredHeight + mTop + mBottom
            } else {
                totalWidth += child.measuredWidth + mLeft + mRight
            }
        }
        // Counts the last row, which the loop never closes.
        maxWidth = Math.max(totalWidth, maxWidth)
        setMeasuredDimension(
                if (widthMode == View.MeasureSpec.EXACTLY) widthSize else maxWidth,
                if (heightMode == View.MeasureSpec.EXACTLY) heightSize else totalHeight
        )
    }

    /**
     * paddingTop is reused as the running row top and childLeft as the running x. Each child falls
     * into one of three cases: wider than the row by itself, wrapping to the next row, or fitting
     * on the current row.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        var paddingTop = paddingTop
        val paddingBottom = paddingBottom
        var childLeft = paddingLeft
        val maxRowRight = width - paddingRight
        val maxBottom = height - paddingBottom
        var row = 1
        for (i in 0 until count) {
            val child = getChildAt(i)
            // A tag whose width plus margins alone passes maxRowRight gets a row to itself. A new
            // row is opened first if the current row holds anything, and the following tag starts
            // one row lower.
            if (mLeft + mRight + child.measuredWidth > maxRowRight) {
                // childLeft is past the left padding only when the current row already holds a
                // tag.
                if (childLeft > paddingLeft) {
                    paddingTop += mTop + mBottom + child.measuredHeight
                    row++
                    if (row > maxLines) {
                        break
                    }
                }
                child.layout(paddingLeft + mLeft,
                        paddingTop + mTop,
                        paddingLeft + mLeft + child.measuredWidth,
                        paddingTop + mTop + child.measuredHeight)
                childLeft = paddingLeft
                paddingTop += mTop + mBottom + child.measuredHeight
                row++
                if (row > maxLines) {
                    break
                }
            } else {
                if (childLeft + mLeft + mRight + child.measuredWidth > maxRowRight) {
                    // This uses the current row's top before it is advanced; when the check
                    // passes, layout stops, and this child and all later ones keep the bounds they
                    // had before.
                    if (paddingTop + mTop + child.measuredHeight + mBottom > maxBottom) {
                        return
                    }
                    val childRight = paddingLeft + mLeft + child.measuredWidth
                    paddingTop += mTop + mBottom + child.measuredHeight
                    row++
                    if (row > maxLines) {
                        break
                    }
                    child.layout(paddingLeft + mLeft,
                            paddingTop + mTop,
                            childRight,
                            paddingTop + mTop + child.measuredHeight)
                    // childLeft already includes the right margin, matching the fitting case.
                    // Example: padding 0, margins 10, tag 120 wide gives childRight 130 and
                    // childLeft 140, so the next tag's left edge is 150.
                    childLeft = childRight + mRight
                } else {
                    child.layout(childLeft + mLeft,
                            paddingTop + mTop,
                            childLeft + mLeft + child.measuredWidth,
                            paddingTop + mTop + child.measuredHeight)
                    childLeft += mLeft + mRight + child.measuredWidth
                }
            }
        }
    }


    /**
     * Adds the tags in iteration order after any existing ones.
     */
    fun addTag(tags: Collection<String>) {
        if (tags.isEmpty()) {
            return
        }

        for (tag in tags) {
            addTagImpl(tag)
        }
    }

    fun addTag(tag: String?) {
        if (tag == null) {
            return
        } else {
            addTagImpl(tag)
        }
    }

    /**
     * Each tag has a filled background with rounded 8dp corners and a 0.6dp stroke. It shows one
     * line, ellipsized at the end.
     */
    private fun addTagImpl(tag: String) {
        val textView = TextView(context)
        textView.setTextColor(mTextColor)
        val drawable = GradientDrawable()
        drawable.setColor(ActivityCompat.getColor(context, R.color.color_F4F9FF))
        drawable.setStroke(DisplayUtil.dpToPx(0.6f).toInt(), ActivityCompat.getColor(context, R.color.color_6B98D6))
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = DisplayUtil.dpToPx(8f)

        textView.setLines(1)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.background = drawable
        textView.setPadding(mTagPaddingLeft, mTagPaddingTop, mTagPaddingRight,
                mTagPaddingBottom)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
        // setOnClickListener makes the view clickable again, so only tags that get a listener
        // respond to clicks.
        textView.isClickable = false
        mListener?.apply {
            textView.setOnClickListener(this)
        }
        textView.text = tag
        addView(textView)
    }

    /**
     * A variant that appends tags with a transparent fill, a 0.5dp stroke and square corners; a
     * null list adds nothing.
     */
    fun addTagImpl(list: List<String>?) {
        list?.forEachIndexed { _, tag ->
            val textView = TextView(context)
            textView.setTextColor(mTextColor)
            val drawable = GradientDrawable()
            drawable.setColor(Color.TRANSPARENT)
            drawable.setStroke(DisplayUtil.dpToPx(0.5f).toInt(), ContextCompat.getColor(context, R.color.color_007ac9))
            drawable.shape = GradientDrawable.RECTANGLE

            textView.setLines(1)
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.background = drawable
            textView.setPadding(mTagPaddingLeft, mTagPaddingTop, mTagPaddingRight,
                    mTagPaddingBottom)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
            textView.isClickable = false
            mListener?.apply {
                textView.setOnClickListener(this)
            }
            textView.text = tag
            addView(textView)
        }
    }

    /**
     * Replaces every tag and sets maxLines, which defaults to 1 here. An empty array clears the
     * tags and leaves maxLines unchanged.
     */
    fun setTags(tags: Array<String>, maxLines: Int = 1) {
        if (tags.isEmpty()) {
            removeAllViews()
            return
        }
        this.maxLines = maxLines
        removeAllViews()
        for (tag in tags) {
            addTagImpl(tag)
        }
    }

    /**
     * Throws on null. Only tags created after this call receive the listener.
     */
    fun addListener(listener: View.OnClickListener?) {
        if (listener == null)
            throw RuntimeException("listener is null")
        mListener = listener
    }


    /**
     * Returns the first child other than the view itself whose bounds, edges included, contain the
     * view's top-left corner, or -1 if none does.
     */
    fun searchIndex(view: View): Int {
        val left = view.left
        val top = view.top
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child === view) continue
            // Uses measured sizes rather than current bounds; when several children match, the
            // lowest index wins.
            if (left >= child.left
                    && top >= child.top
                    && left <= child.left + child.measuredWidth
                    && top <= child.top + child.measuredHeight)
                return i
        }
        return -1
    }

    override fun computeScroll() {
        // continueSettling returns true while the helper is still animating a view, so a frame is
        // requested until it stops.
        if (mHelp.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        // Lets the drag helper decide when to take over the touch stream from the children.
        return mHelp.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        mHelp.processTouchEvent(ev)
        // Claims every event, including touches on empty space, so the helper receives whole
        // gestures.
        return true
    }
}
