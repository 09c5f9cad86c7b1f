/*
 * Shows the empty-cart header, whose recommendation text switches the hosting MainActivity to its
 * first page when tapped.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ui.MainActivity
import kotlinx.android.synthetic.main.cart_no_goods_header.view.*

/**
 * 购物车空态
 *
 */
class CartNoGoodsHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.cart_no_goods_header, this, true)
        initClickListeners()
    }

    /**
     * 点击后切换到首页tab
     */
    private fun initClickListeners() {
        // The view's context must be a MainActivity; with any other host context this cast throws
        // when the text is tapped.
        tv_recommend_goods.setOnClickListener { (context as MainActivity).setCurrentItem(0) }
    }

}
