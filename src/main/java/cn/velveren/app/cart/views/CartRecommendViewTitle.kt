/*
 * Inflates the fixed cart recommendation title layout into itself. It holds no state and has no
 * behavior beyond showing that layout.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R

class CartRecommendViewTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.cart_recommend_title_view, this, true)
    }
}
