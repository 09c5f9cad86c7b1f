/*
 * Shows a coupon title with a type label in front. The layout is inflated into this FrameLayout by
 * the three-argument constructor, which both shorter constructors reach. setType fills the label,
 * and setActive recolors the label and enables or disables both texts together. setTxt indents the
 * title's first line by the label's measured width so the text starts beside it.
 */
package cn.velveren.app.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import com.tencent.srmsdk.utils.CodeUtil

class CouponTitleView  : FrameLayout {

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int): super(ctx,attrs,defStyleAttr){
        LayoutInflater.from(ctx).inflate(R.layout.widget_coupon_title_view,this,true);
    }
    constructor(ctx: Context, attrs: AttributeSet?): this(ctx,attrs,0){}
    constructor(ctx: Context): this(ctx,null){}

    fun setActive(isActive: Boolean) {
        findViewById<TextView>(ViewIds.coupon_type_text).setBackgroundColor(
            if (isActive) CodeUtil.getColorFromResource(R.color.color_0055aa) else CodeUtil.getColorFromResource(
                R.color.color_acb1b6
            )
        )
        findViewById<TextView>(ViewIds.coupon_type_text).isEnabled = isActive
        findViewById<TextView>(ViewIds.title_text).isEnabled = isActive
    }

    /**
     * The Int is turned into a string before matching, so 3 and any other unlisted value fall back
     * to the settle_coupon_type_all label.
     */
    fun setType(type: Int) {
        findViewById<TextView>(ViewIds.coupon_type_text).setText(getTypeLabel(type.toString()))
    }

    private fun getTypeLabel(type: String): String {
        return when (type) {
            "1" -> CodeUtil.getStringFromResource(R.string.settle_coupon_type_all)
            "2" -> CodeUtil.getStringFromResource(R.string.coupon_category_stamps)
            "4" -> CodeUtil.getStringFromResource(R.string.settle_coupon_type_product)
            "5" -> CodeUtil.getStringFromResource(R.string.settle_coupon_type_freight)
            "6" -> CodeUtil.getStringFromResource(R.string.coupon_category)
            else -> CodeUtil.getStringFromResource(R.string.settle_coupon_type_all)
        }
    }

    fun setTxt(txt: String) {
        // Posted so the label's width is read after layout; before layout it can still be 0. The
        // first line is indented by that width plus 4 pixels and later lines by 0, so a 60-pixel
        // label gives a 64-pixel indent.
        findViewById<TextView>(ViewIds.coupon_type_text).post {
            val iconWidth = findViewById<TextView>(ViewIds.coupon_type_text).width
            val spannableString = SpannableString(txt)
            spannableString.setSpan(
                LeadingMarginSpan.Standard(iconWidth + 4, 0),
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(ViewIds.title_text).text = spannableString
        }
    }

}
