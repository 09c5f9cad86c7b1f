/*
 * Builds a one-row calculator banner in code. A RelativeLayout container inside this FrameLayout
 * holds a title on the start side and a single-line summary, with an end arrow, that fills the
 * rest of the row. Callers set the container's gradient background, the title's start icon and a
 * three-part summary whose middle part is bold. Visibility changes go to the container.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.newdc.module.ModuleType
import com.tencent.srmsdk.utils.DisplayUtil

class SaveMoneyCalculatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.color_4D2512))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        setText(R.string.dc_save_money_calculator)
        // The id lets summaryView's END_OF rule place the summary after the title.
        id = R.id.home_item_calculator_title_tv
        compoundDrawablePadding = DisplayUtil.dpToPx(7)
    }

    private val summaryView = TextView(context).apply {
        compoundDrawablePadding = DisplayUtil.dpToPx(6)
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_sm_right_arrow, 0)
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * The container is built with this view's attrs and defStyleAttr. Its padding plus the margins
     * added in init inset the content by horizontalPadding twice on each side.
     */
    private val container = RelativeLayout(context, attrs, defStyleAttr).apply {
        setPadding(
            ModuleType.horizontalPadding,
            ModuleType.mediumSpacing,
            ModuleType.horizontalPadding,
            ModuleType.mediumSpacing
        )
        addView(titleView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        })
        // MATCH_PARENT together with END_OF makes the summary take the width left after the title,
        // and its END gravity pushes the text and arrow to the right edge.
        addView(summaryView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.END_OF, R.id.home_item_calculator_title_tv)
        })
    }

    init {
        addView(
            container,
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                leftMargin = ModuleType.horizontalPadding
                rightMargin = ModuleType.horizontalPadding
            }
        )
    }

    fun setGradientBackground(@ColorInt vararg elements: Int) {
        // The gradient runs from top-left to bottom-right through the given colors. It is set on
        // the container, so the outer margins stay outside the rounded 6dp shape.
        container.background = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            elements
        ).apply {
            cornerRadius = DisplayUtil.dpToPx(6F).toFloat()
        }
    }

    fun setStartIcon(@DrawableRes startIcon: Int) {
        // All four compound drawables are set at once, so only the start icon remains on the
        // title.
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(startIcon, 0, 0, 0)
    }

    fun setSaveMoneyCopy(saveMoneyLeftCopy: String, saveMoneyMiddleCopy: String, saveMoneyRightCopy: String) {
        // When all three parts are empty, the current summary is left unchanged.
        if (saveMoneyLeftCopy.isEmpty() && saveMoneyMiddleCopy.isEmpty() && saveMoneyRightCopy.isEmpty()) {
            return
        }
        // Only the plain concatenated text is compared. A call with the same total text but a
        // different split, such as "ab", "c", "" after "a", "bc", "", keeps the old bold range.
        if (summaryView.text?.toString() == (saveMoneyLeftCopy + saveMoneyMiddleCopy + saveMoneyRightCopy)) {
            return
        }
        summaryView.text = buildSpannableText(saveMoneyLeftCopy, saveMoneyMiddleCopy, saveMoneyRightCopy)
    }

    private fun buildSpannableText(leftStr: String, midStr: String, rightStr: String): CharSequence {
        val text = SpannableString(leftStr + midStr + rightStr).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4C2512)),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(12, true),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // Only the middle part is bold: for "Save ", "30", " yuan" the span covers indexes 5
            // to 7, while color and 12dp size cover the whole text.
            setSpan(
                StyleSpan(Typeface.BOLD),
                leftStr.length,
                length - rightStr.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return text
    }

    override fun setVisibility(visibility: Int) {
        // Only the container changes visibility; the outer FrameLayout's own visibility is never
        // updated through this method.
        container.visibility = visibility
    }
}
