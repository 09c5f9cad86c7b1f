/*
 * Lays out text tags as outlined single-line TextViews that flow left to right and wrap into rows.
 * Styled attributes read in init set the text colour, text size, per-tag padding and the margins
 * that onMeasure and onLayout add around every tag. Both passes walk the children in order with
 * the same wrap test and stop at maxLines rows or when the next row will not fit. The setters
 * clear the children and rebuild them from strings. A ViewDragHelper takes the touches, lets any
 * tag be dragged inside the view, and moves it to a new child index on release.
 */
package cn.velveren.app.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

import cn.velveren.app.R
import cn.velveren.app.base.log.LogUtil
import cn.velveren.app.ResourceIds.Styleable
import cn.velveren.app.model.TagInfo
import cn.velveren.app.chat.utils.DensityUtil

import kotlin.math.max
import kotlin.math.min

/**
 * 标签
 *
 */
class TagView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
        , defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {
    private var textColor = 0
    private var textSize = 0f
    private var tagPaddingLeft = 0
    private var tagPaddingRight = 0
    private var tagPaddingTop = 0
    private var tagPaddingBottom = 0
    private var marginStart = 0
    private var marginEnd = 0
    private var marginTop = 0
    private var marginBottom = 0
    private var onTagClickListener: OnClickListener? = null
    /**
     * No row limit until setTagsWithExtras or setTagInfoWithTags sets one; setTags and setTagInfo
     * leave it unchanged.
     */
    private var maxLines = Int.MAX_VALUE
    private val dragHelper: ViewDragHelper
    private val dragCallback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {
        // Any positive range lets ViewDragHelper treat the child as movable on this axis when it
        // checks touch slop.
        override fun getViewVerticalDragRange(child: View): Int {
            return 10
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return 10
        }

        // Every tag can be picked up, with no check on which child or pointer.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return true
        }

        // Only the edge the tag is moving toward is limited. Moving right, left is capped at width
        // minus the tag width: with width 300 and a tag 80 wide, a left of 250 becomes 220. Moving
        // left, it is floored at 0. Padding is not considered.
        override fun clampViewPositionHorizontal(child: View, left: Int,  dx: Int): Int {
            return if (dx > 0) {
                min(width - child.measuredWidth, left)
            } else {
                max(0, left)
            }
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return if (dy > 0) {
                min(height - child.measuredHeight, top)
            } else {
                max(0, top)
            }
        }

        // Removing the released child and re-adding it at that index changes its draw and layout
        // order. The index belongs to the first other child whose box holds its top-left corner.
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            val index = getChildIndexAt(releasedChild)
            // With -1, no other tag holds the released corner and the child order stays the same.
            if (index == -1) {
                return
            }
            // removeView and addView request a new layout, so the dragged tag snaps back into the
            // flow at its new position.
            removeView(releasedChild)
            addView(releasedChild, index)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Children are measured first because the wrap test below needs their measured widths.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // 标签数量
        val childCount = childCount
        // 内边距
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom
        // 子视图
        val childAt = getChildAt(0)
        // The starting height is a single row sized from the first tag. Each wrap later adds the
        // height of the tag that starts the new row.
        var height = if (null != childAt) {
            paddingTop + paddingBottom + childAt.measuredHeight
        } else {
            paddingTop + paddingBottom
        }
        height += marginTop + marginBottom
        var currentWidth = paddingLeft + paddingRight
        // 最大宽度
        var width = 0
        // 有几行
        var column = 1
        for (i in 0 until childCount) {
            // 子视图
            val child = getChildAt(i)
            // A tag takes its width plus marginStart and marginEnd. With widthSize 300, no
            // padding, 10 px margins and tags 100 wide, the rows reach 120 and then 240, so the
            // third tag (240 + 120 > 300) wraps.
            if (currentWidth + child.measuredWidth + marginStart + marginEnd > widthSize) {
                //换行
                width = max(currentWidth, width)
                currentWidth = paddingLeft + paddingRight + child.measuredWidth + marginStart + marginEnd
                // The new row is not counted if it would overflow a bounded height.
                if (heightMode != MeasureSpec.UNSPECIFIED
                        && height + child.measuredHeight + marginTop + marginBottom > heightSize) {
                    break
                }
                column += 1
                if (column > maxLines) {
                    // Switching to AT_MOST makes the result below use the computed height even if
                    // an exact height was requested. With maxLines 1, the first wrap stops here at
                    // one row.
                    heightMode = MeasureSpec.AT_MOST
                    break
                }
                height += child.measuredHeight + marginTop + marginBottom
            } else {
                currentWidth += child.measuredWidth + marginStart + marginEnd
            }
        }
        // The final width is the widest row seen, including padding and margins.
        width = max(currentWidth, width)
        // 测量
        setMeasuredDimension(
                if (widthMode == MeasureSpec.EXACTLY) {
                    widthSize
                } else {
                    width
                }
                , if (heightMode == MeasureSpec.EXACTLY) {
            heightSize
        } else {
            height
        })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // 标签数量
        val childCount = childCount
        // 内边距
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        // Used as the top of the current row and advanced by one row height on each wrap.
        var paddingTop = paddingTop
        val paddingBottom = paddingBottom
        val parentWidth = width - paddingRight
        val parentHeight = height - paddingBottom
        // 有几行
        var column = 1
        // 当前布局的左
        var left = paddingLeft
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (left + child.measuredWidth + marginStart + marginEnd > parentWidth) {
                // 换行布局
                if (paddingTop + 2 * (child.measuredHeight + marginTop + marginBottom) > parentHeight) {
                    //如果换行的高度超过父控件，则不进行绘制布局
                    return
                }
                // left becomes the right edge of the wrapped tag, which now starts the new row at
                // paddingLeft + marginStart.
                left = paddingLeft + marginStart + child.measuredWidth
                paddingTop += marginTop + marginBottom + child.measuredHeight
                column += 1
                if (column > maxLines) {
                    return
                }
                child.layout(paddingLeft + marginStart, paddingTop + marginTop
                        , left, paddingTop + marginTop + child.measuredHeight)
                left += marginEnd
            } else {
                // 当前行布局
                val right = left + marginStart + child.measuredWidth
                child.layout(left + marginStart, paddingTop + marginTop
                        , right, paddingTop + child.measuredHeight + marginTop)
                left = right + marginEnd
            }
        }
    }

    /**
     * 创建子视图并添加
     */
    private fun addTagView(text: String) {
        val textView = TextView(context)
        textView.setTextColor(textColor)
        val gradientDrawable = GradientDrawable()
        with(gradientDrawable) {
            setColor(Color.TRANSPARENT)
            // The outline is a 0.5 dp stroke over a transparent fill.
            setStroke(DensityUtil.dpToPx(0.5f), resources.getColor(R.color.color_007ac9))
            shape = GradientDrawable.RECTANGLE
        }
        textView.setLines(1)
        textView.setBackground(gradientDrawable)
        textView.setPadding(tagPaddingLeft, tagPaddingTop, tagPaddingRight, tagPaddingBottom)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        textView.isClickable = false
        // setOnClickListener makes the view clickable again, so only tags without a listener stay
        // non-clickable.
        onTagClickListener?.let { textView.setOnClickListener(it) }
        textView.text = text
        addView(textView)
    }

    /**
     * Builds each tag the same way as addTagView. A null list adds nothing.
     */
    private fun addTagViews(textList: List<String>?) {
        textList?.let { it ->
            for (text in it) {
                val textView = TextView(context)
                textView.setTextColor(textColor)
                val gradientDrawable = GradientDrawable()
                with(gradientDrawable) {
                    setColor(Color.TRANSPARENT)
                    setStroke(DensityUtil.dpToPx(0.5f),
                            ContextCompat.getColor(context, R.color.color_007ac9))
                    shape = GradientDrawable.RECTANGLE
                }
                textView.setLines(1)
                textView.setBackground(gradientDrawable)
                textView.setPadding(tagPaddingLeft, tagPaddingTop, tagPaddingRight, tagPaddingBottom)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                textView.isClickable = false
                onTagClickListener?.let { textView.setOnClickListener(it) }
                textView.text = text
                addView(textView)
            }
        }
    }

    fun setTagInfo(tagInfos: List<TagInfo>?) {
        val labels = mutableListOf<String>()
        tagInfos?.forEach {
            // A null title becomes an empty tag. A null or empty list reaches setTags empty, and
            // the current tags are kept.
            labels.add(it.title ?: "")
        }
        setTags(labels.toTypedArray())
    }

    fun setTagsWithExtras(tagOne: String?, tagTwo: String?, tagInfos: List<TagInfo>?, maxLines: Int): Boolean {
        this.maxLines = maxLines
        removeAllViews()
        val labels = mutableListOf<String>()
        // The order is TagInfo titles first, then tagOne, then tagTwo; a null or empty extra is
        // skipped. The result is false when nothing is added, and the view is then empty because
        // it was cleared above.
        tagInfos?.forEach {
            labels.add(it.title ?: "")
        }
        if (!tagOne.isNullOrEmpty()) {
            labels.add(tagOne)
        }
        if (!tagTwo.isNullOrEmpty()) {
            labels.add(tagTwo)
        }
        if (labels.size > 0) {
            addTagViews(labels)
            return true
        }
        return false
    }

    fun setTagInfoWithTags(tagInfos: List<TagInfo>?, tags: List<String>?, maxLines: Int): Boolean {
        this.maxLines = maxLines
        removeAllViews()
        val labels = mutableListOf<String>()
        tagInfos?.forEach {
            labels.add(it.title ?: "")
        }
        // The TagInfo titles come first and the given strings follow. Here too, false means the
        // cleared view stays empty.
        tags?.let {
            if (it.isNotEmpty()) {
                labels.addAll(it)
            }
        }
        if (labels.size > 0) {
            addTagViews(labels)
            return true
        }
        return false
    }

    /**
     * 设置标签文字
     */
    fun setTags(tags: Array<String>) {
        // 值
        if (tags.isEmpty()) {
            return
        }
        // 重置
        removeAllViews()
        for (tag in tags) {
            addTagView(tag)
        }
    }

    /**
     * 获得为xLeft,yTop的子view的索引
     */
    fun getChildIndexAt(view: View): Int {
        // The view's current left and top are used, which after a drag is where it was dropped.
        // The containment test includes both edges and uses the measured size. For example, a
        // corner at (130, 5) falls inside a tag at left 120, top 0, 100 by 30.
        val xLeft = view.left
        val yTop = view.top
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child === view) {
                continue
            }
            if (xLeft < child.left || yTop < child.top) {
                continue
            }
            if (xLeft > child.left + child.measuredWidth) {
                continue
            }
            if (yTop > child.top + child.measuredHeight) {
                continue
            }
            return i
        }
        return -1
    }

    override fun computeScroll() {
        // The view keeps invalidating on each animation frame while the helper is still settling.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The drag helper takes the touch stream from the children once a drag starts.
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Every event is consumed so the drag helper receives the whole gesture, not just its
        // first event.
        return true
    }

    init {
        // Attributes are read by position in Styleable.TagView. The defaults are black text, 12 dp
        // text size, zero padding, 10 px horizontal margins and 5 px vertical margins. If reading
        // throws, the error is logged and the fields not yet set keep their initial values. The
        // typed array is recycled in every case.
        context.obtainStyledAttributes(attrs, Styleable.TagView, defStyleAttr, 0).run {
            try {
                textColor = getColor(9, Color.BLACK)
                textSize = getDimension(10, DensityUtil.dpToPx(12f).toFloat())
                tagPaddingLeft = getDimension(6, 0F).toInt()
                tagPaddingRight = getDimension(7, 0F).toInt()
                tagPaddingTop = getDimension(8, 0F).toInt()
                tagPaddingBottom = getDimension(5, 0F).toInt()
                marginStart = getDimension(2, 10F).toInt()
                marginEnd = getDimension(3, 10F).toInt()
                marginTop = getDimension(4, 5F).toInt()
                marginBottom = getDimension(1, 5F).toInt()
            } catch (e: Exception) {
                LogUtil.error("TagView", e)
            } finally {
                recycle()
            }
        }
        // dragCallback is declared above this block, so its initializer has already run when the
        // helper is created.
        dragHelper = ViewDragHelper.create(this, dragCallback)
    }
}
