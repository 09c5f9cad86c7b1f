/*
 * Builds a horizontal banner in code: a text on a light background with a close icon at the end
 * that removes the banner from its parent when tapped. The init block styles the row and then adds
 * the children, and setContent either fills the text or hides the banner.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import com.tencent.srmsdk.ext.gone
import cn.velveren.app.widget.clickWithTrigger
import com.tencent.srmsdk.utils.DisplayUtil

class CartDelayBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Ids are generated at runtime because the views are created in code, not inflated.
     */
    private val textId = View.generateViewId()
    private val iconId = View.generateViewId()

    private val titleView = TextView(context).apply {
        setTextColor(ActivityCompat.getColor(context, cn.velveren.app.R.color.color_4f5356))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        id = textId
        gravity = Gravity.CENTER_VERTICAL
    }

    private val container = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private val closeIcon = AppCompatImageView(context).apply {
        id = iconId
        setBackgroundResource(cn.velveren.app.R.drawable.ic_product_details_share_close)
    }

    init {
        orientation = HORIZONTAL
        minimumHeight = DisplayUtil.dpToPx(48)
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        background = ActivityCompat.getDrawable(context, cn.velveren.app.R.color.color_DBEFFF)
        // Right padding is zero; the icon's 12dp side margins give the end spacing.
        setPadding(
            DisplayUtil.dpToPx(12),
            DisplayUtil.dpToPx(8),
            0,
            DisplayUtil.dpToPx(8)
        )
        buildChildViews()
    }

    private fun buildChildViews() {
        // Width 0 with weight 1 lets the title take all the space the close icon leaves, so long
        // text wraps instead of pushing the icon out.
        addView(
            titleView,
            LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        )
        val iconParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(DisplayUtil.dpToPx(12), 0, DisplayUtil.dpToPx(12), 0)
        }
        container.addView(closeIcon, iconParams)
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The click is set on the wrapper, so the 12dp margins around the icon are tappable too.
        container.clickWithTrigger {
            dismiss()
        }
    }

    /**
     * Does nothing when the banner has no ViewGroup parent.
     */
    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun setContent(content: String) {
        // Whitespace-only text counts as blank; a non-blank value sets the text but leaves
        // visibility unchanged.
        if (content.isBlank()) {
            gone()
        } else {
            titleView.text = content
        }
    }
}
