/*
 * Pins a header at the top of a RecyclerView naming the section of the first visible item, read
 * from the stickyHeadName and itemType of the AddressRegroupItem at that position. It reserves no
 * offsets and paints no inline headers; it only draws over the children. When the next item has
 * itemType 3 and the first visible child's bottom is above headerHeight, the canvas shifts up so
 * the header moves out with that child. The list must match adapter positions, and a
 * LinearLayoutManager is required.
 */
package cn.velveren.app.selectaddress.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.selectaddress.model.AddressRegroupItem

import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class RegroupSectionDecoration(
    context: Context,
    private var regroupItems: List<AddressRegroupItem>?,
) : RecyclerView.ItemDecoration() {

    private val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()
    /**
     * Kept as a Float so the rectangle and the baseline arithmetic below avoid integer division.
     */
    private val headerHeight = DisplayUtil.dpToPx(30).toFloat()
    private val headerColor = CodeUtil.getColorFromResource(R.color.color_f0f2f4)
    private val textColor = CodeUtil.getColorFromResource(R.color.color_898E92)

    private val textSize = DisplayUtil.spToPx(13f).toInt()

    init {
        headerPaint.color = headerColor
        textPaint.textSize = textSize.toFloat()
        textPaint.color = textColor
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (findFirstVisibleItemPosition < 0) return
        // A null or empty list draws nothing.
        if (regroupItems.isNullOrEmpty()) return

        val childInContact = parent.findViewHolderForLayoutPosition(findFirstVisibleItemPosition)!!.itemView

        var flag = false
        // Push the sticky header up while the next item of type 3 scrolls in
        if (findFirstVisibleItemPosition + 1 < regroupItems!!.size) {
            val nextItem = regroupItems!![findFirstVisibleItemPosition + 1]
            // Example: with a 60 px header and the first visible child's bottom at 45, the canvas
            // shifts by 45 - 60 = -15.
            if (nextItem.itemType == 3 &&
                (childInContact.height + childInContact.top) < headerHeight
            ) {
                c.save()
                flag = true
                c.translate(
                    0f,
                    (childInContact.height + childInContact.top).toFloat() - headerHeight
                )
            }
        }

        // Items of type 1 get no sticky header
        if (regroupItems!![findFirstVisibleItemPosition].itemType != 1) {
            val sectionName = regroupItems!![findFirstVisibleItemPosition].stickyHeadName
            // Covers the padded width from the top padding down by headerHeight.
            c.drawRect(
                parent.paddingLeft.toFloat(),
                parent.paddingTop.toFloat(),
                parent.right.toFloat() - parent.paddingRight,
                (parent.paddingTop + headerHeight),
                headerPaint
            )

            textPaint.getTextBounds(sectionName, 0, sectionName.length, textBounds)
            // The baseline centres the text in the header, measured from the canvas top; with a 60
            // px header, ascent -28 and descent 8, it is 30 + 18 - 8 = 40, so the glyphs span 12
            // to 48 around 30.
            c.drawText(
                sectionName,
                childInContact.paddingStart.toFloat(),
                (headerHeight / 2 + (textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent) / 2 - textPaint.fontMetrics.descent),
                textPaint
            )
            if (flag) {
                c.restore()
            }
        }
    }
}
