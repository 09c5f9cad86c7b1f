/*
 * Draws section headers for a city list in a RecyclerView, using the section string of the
 * AddressCityItem at each adapter position. getItemOffsets leaves a headerHeight gap above every
 * item whose section differs from the previous item's, and onDraw paints a header into that gap.
 * onDrawOver then paints a pinned header for the first visible item's section on top of the
 * children. All three read the same cities list, which must match the adapter position for
 * position. onDrawOver needs a LinearLayoutManager.
 */
package cn.velveren.app.selectaddress.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.selectaddress.model.AddressCityItem

import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class CitySectionDecoration(
    private var cities: List<AddressCityItem>?,
) :
    RecyclerView.ItemDecoration() {
    private val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()
    /**
     * Height in pixels of both the inline and the pinned headers; the offsets and the drawing code
     * must share it so the painted rectangle fills the reserved gap exactly.
     */
    private val headerHeight = DisplayUtil.dpToPx(30).toInt()
    private val headerColor = CodeUtil.getColorFromResource(R.color.color_f0f2f4)
    private val textColor = CodeUtil.getColorFromResource(R.color.color_898E92)

    private val textSize = DisplayUtil.spToPx(14f).toInt()

    init {
        headerPaint.color = headerColor
        textPaint.textSize = textSize.toFloat()
        textPaint.color = textColor
    }

    /**
     * Only swaps the list and triggers no layout itself, so offsets follow the new list on the
     * next layout pass.
     */
    fun setCities(cities: List<AddressCityItem>?) {
        this.cities = cities
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val paddingLeft = parent.paddingLeft
        val paddingRight = parent.width - parent.paddingRight
        val count = parent.childCount
        if (count > 0) {
            // Walks only the attached children, so inline headers are painted just for items
            // currently laid out.
            for (i in 0 until count) {
                val childAt = parent.getChildAt(i)
                val params = childAt.layoutParams as RecyclerView.LayoutParams
                val location = params.viewLayoutPosition
                // Children whose layout position falls outside the list, such as -1, are skipped,
                // which also keeps the lookups below in range.
                if (cities == null || cities!!.isEmpty() || location > cities!!.size - 1 || location <= -1) continue
                // A header is drawn above the first item of each section
                if (location == 0) {
                    drawSectionHeader(c, paddingLeft, paddingRight, childAt, params, location)
                } else {
                    val currentSection = this.cities!![location].getSection()
                    val previousSection = this.cities!![location - 1].getSection()
                    if (currentSection != previousSection) {
                        drawSectionHeader(c, paddingLeft, paddingRight, childAt, params, location)
                    }
                }
            }
        }
    }

    private fun drawSectionHeader(
        c: Canvas,
        left: Int,
        right: Int,
        child: View,
        params: RecyclerView.LayoutParams,
        position: Int,
    ) {
        // The rectangle spans the parent's padded width and sits directly above the child's top
        // margin, filling the gap that getItemOffsets reserved.
        c.drawRect(
            left.toFloat(),
            (child.top - params.topMargin).toFloat() - headerHeight,
            right.toFloat(),
            (child.top - params.topMargin).toFloat(),
            headerPaint
        )
        textPaint.getTextBounds(
            cities!![position].getSection(),
            0,
            cities!![position].getSection().length,
            textBounds
        )
        // The baseline sits (headerHeight / 2 - text height / 2) above the header's bottom edge,
        // using integer division; with a 60 px header and 28 px text bounds it lands 16 px above
        // the child's top margin.
        c.drawText(
            cities!![position].getSection(),
            (child.paddingLeft).toFloat(),
            (child.top - params.topMargin).toFloat() - (headerHeight / 2 - textBounds.height() / 2),
            textPaint
        )
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // A negative position means there is no first visible item, so nothing is pinned.
        if (findFirstVisibleItemPosition < 0) return
        if (cities != null && !cities!!.isEmpty()) {
            val sectionName = cities!![findFirstVisibleItemPosition].getSection()
            // Its bottom edge (top + height) decides whether the pinned header has to be pushed
            // up.
            val childInContact = parent.findViewHolderForLayoutPosition(findFirstVisibleItemPosition)!!.itemView
            var flag = false
            // Push the sticky header up while the next section's header scrolls in
            if (findFirstVisibleItemPosition + 1 < cities!!.size && sectionName != null) {
                // Example: with a 60 px header and the first visible child at top -30 and height
                // 70, its bottom is at 40, which is less than 60. The canvas shifts by 40 - 60 =
                // -20, so the pinned header's bottom meets the child's bottom.
                if (sectionName != cities!![findFirstVisibleItemPosition + 1].getSection() &&
                    childInContact.height + childInContact.top < headerHeight
                ) {
                    c.save()
                    flag = true
                    c.translate(
                        0f,
                        (childInContact.height + childInContact.top).toFloat() - headerHeight
                    )
                }
            }
            // Painted after the children, so it covers them from the top padding down by
            // headerHeight.
            c.drawRect(
                parent.paddingLeft.toFloat(),
                parent.paddingTop.toFloat(),
                parent.right.toFloat() - parent.paddingRight,
                (parent.paddingTop + headerHeight).toFloat(),
                headerPaint
            )

            textPaint.getTextBounds(sectionName, 0, sectionName.length, textBounds)
            c.drawText(
                sectionName,
                (childInContact.paddingStart).toFloat(),
                (parent.paddingTop + headerHeight).toFloat() - (headerHeight / 2 - textBounds.height() / 2),
                textPaint
            )
            // The canvas is restored only when it was saved above, which keeps the save count
            // balanced.
            if (flag) {
                c.restore()
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val params = view.layoutParams as RecyclerView.LayoutParams
        val location = params.viewLayoutPosition
        // Uses the same bounds checks as onDraw; positions outside the list get no extra offset.
        if (cities == null || cities!!.isEmpty() || location > cities!!.size - 1 || location <= -1) {
            return
        }
        // For sections A, A, B, positions 0 and 2 get a headerHeight top offset and position 1
        // gets none.
        if (location == 0) {
            outRect.top = headerHeight
        } else {
            val sectionName = cities!![location].getSection()
            val previousName = cities!![location - 1].getSection()
            if (sectionName != previousName) {
                outRect.top = headerHeight
            }
        }
    }
}
