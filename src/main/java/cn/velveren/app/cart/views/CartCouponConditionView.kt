/*
 * Inflates a coupon-condition row into this RelativeLayout, and bind fills its tag view and text
 * from the values passed in.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import cn.velveren.app.R
import kotlinx.android.synthetic.main.cart_coupon_condition_view.view.*

class CartCouponConditionView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.cart_coupon_condition_view, this, true)
    }

    fun bind(index: Int, bg: String? = "", leftTag: String? = "", conditionHint: String = "") {
        // A null bg becomes one empty tag rather than no tag, so the tag view always gets a
        // one-element array.
        discount_coupon_tag.setTags(arrayOf(bg ?: ""))
        tv_content.text = leftTag

    }

}
