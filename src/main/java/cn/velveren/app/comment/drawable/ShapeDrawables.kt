/*
 * Builds bordered GradientDrawable backgrounds in code, either as a single shape or as a
 * StateListDrawable that switches between two shapes on the checked state. Widths are in pixels,
 * and the default border width is converted from 1dp.
 */
package cn.velveren.app.comment.drawable

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * shape 相关绘制
 * 主要包含selector和shape
 */
object ShapeDrawables {

    /**
     * 创建选中和未选中情况的shape
     * @param unCheckedColor 未选中时边框和背景填充的颜色
     * @param checkedColor 选中时边框的颜色，背景默认是白色
     */
    fun buildSelector(strokeWidth: Int = DisplayUtil.dpToPx(1),
                      unCheckedColor: Int = Color.parseColor("#F0F2F4"),
                      checkedColor: Int = Color.parseColor("#0165B8"))
            : StateListDrawable {

        val selector = StateListDrawable()

        // When checked, the shape has a coloured border on a white fill. When unchecked, the
        // border and fill share one colour, so the border does not stand out.
        val checkedDrawable = GradientDrawable().apply {
            setStroke(strokeWidth, checkedColor)
            setColor(Color.WHITE)
        }
        val unCheckedDrawable = GradientDrawable().apply {
            setStroke(strokeWidth, unCheckedColor)
            setColor(unCheckedColor)
        }
        // StateListDrawable uses the first state set that matches. The negated attribute matches
        // any view that is not checked, so the two entries cover both cases.
        selector.addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        selector.addState(intArrayOf(-android.R.attr.state_checked), unCheckedDrawable)
        return selector
    }

    /**
     * @param strokeWidth 边框宽度
     * @param uncheckedStrokeColor 未选中状态下的颜色
     * @param checkedStrokeColor  选中颜色
     * @param uncheckedFillColor  未选中状态下的填充色
     * @param checkedFillColor  选中状态下的填充色
     */
    fun buildCheckedSelector(strokeWidth: Int= DisplayUtil.dpToPx(1)
                             ,uncheckedStrokeColor: Int = Color.parseColor("#DCE0E4")
                             ,checkedStrokeColor: Int = Color.parseColor("#0165B8")
                             ,uncheckedFillColor: Int = Color.WHITE
                             ,checkedFillColor: Int = Color.WHITE): StateListDrawable{
        // Same layout as buildSelector, but every stroke and fill colour is a parameter. With the
        // defaults, only the border colour differs between the two states.
        val selector = StateListDrawable()

        val checkedDrawable = GradientDrawable().apply {
            setStroke(strokeWidth, checkedStrokeColor)
            setColor(checkedFillColor)
        }
        val unCheckedDrawable = GradientDrawable().apply {
            setStroke(strokeWidth, uncheckedStrokeColor)
            setColor(uncheckedFillColor)
        }
        selector.addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        selector.addState(intArrayOf(-android.R.attr.state_checked), unCheckedDrawable)
        return selector
    }

    /**
     * Builds one stateless shape with a border and a fill. GradientDrawable defaults to a
     * rectangle.
     */
    fun buildShape(strokeWidth: Int = DisplayUtil.dpToPx(1),
                   strokeColor: Int = Color.parseColor("#DCE0E4"),
                   fillColor: Int = Color.WHITE): GradientDrawable {

        val shapeDrawable = GradientDrawable()
        shapeDrawable.setStroke(strokeWidth, strokeColor)
        shapeDrawable.setColor(fillColor)

        return shapeDrawable
    }
}
