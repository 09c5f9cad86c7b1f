/*
 * Shows a goods title with an optional type icon in front. setType chooses the icon and, as a side
 * effect, sets hasTypeIcon. setTxt then reads that flag to choose between an indented title and
 * plain text, and setTypeAndText runs the two in that order. Calling setTxt before any setType
 * uses the initial true value.
 */
package cn.velveren.app.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds

class GoodsTitleView : FrameLayout {

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int): super(ctx,attrs,defStyleAttr){
        LayoutInflater.from(ctx).inflate(R.layout.widget_goods_title_view,this,true)
    }
    constructor(ctx: Context, attrs: AttributeSet?): this(ctx,attrs,0)
    constructor(ctx: Context): this(ctx,null)

    private var hasTypeIcon = true;

    fun setTypeAndText(type: Int, txt: String) {
        setType(type)
        setTxt(txt)
    }

    fun setType(type: Int) {
        val iconRes = getTypeIconRes(type)
        findViewById<ImageView>(ViewIds.type_icon).setImageResource(iconRes)
    }

    /**
     * Resets hasTypeIcon to true on each call, and only type 0 clears it. Types 1 to 4 map to
     * drawables.
     */
    private fun getTypeIconRes(type: Int): Int {
        hasTypeIcon = true
        return when (type) {
            0 -> {
                hasTypeIcon = false
                0
            }
            1 -> R.drawable.ic_product_details_tag_jsd

            2 -> R.drawable.cart_goods_global

            3 -> R.drawable.ic_product_details_tag_zt

            4 -> R.drawable.ic_product_details_tag_ys

            else -> 0
        }
    }

    fun setTxt(txt: String) {
        if (hasTypeIcon) {
            // Posted so the icon's laid-out width is known. A 40-pixel icon gives a 44-pixel
            // indent on the title's first line, and later lines are not indented.
            findViewById<ImageView>(ViewIds.type_icon).post {
                val iconWidth = findViewById<ImageView>(ViewIds.type_icon).width
                val spannableString = SpannableString(txt)
                spannableString.setSpan(
                    LeadingMarginSpan.Standard(iconWidth + 4, 0),
                    0,
                    spannableString.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(ViewIds.title_text).text = spannableString
            }
        } else {
            findViewById<TextView>(ViewIds.title_text).text = txt
        }
    }

}
