/*
 * Title bar for coupon goods pages. It inflates its layout in init, then wires the back icon to
 * finish the host Activity and the home icon to MainActivity.openHome. Callers set a bold title
 * and a cart badge that hides at zero and shows a fixed string above 99.
 */
package cn.velveren.app.coupon.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.ResourceIds
import cn.velveren.app.ui.MainActivity
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.TouchScopeCompact

private fun CouponGoodsTitleBarView.onHomeClick(pView: View) {
    MainActivity.openHome(this.context)
}

/**
 * The host is finished only when the context is itself an Activity. A wrapped context that is not
 * an Activity makes the click do nothing.
 */
private fun CouponGoodsTitleBarView.onBackClick(pView: View) {
    if (this.context is Activity) {
        (this.context as Activity).finish()
    }

}

public class CouponGoodsTitleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The layout must be inflated and attached to this view before initListeners, which looks up
     * the icons with findViewById.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(cn.velveren.app.R.layout.coupon_goods_titlebar_view, this, true)
        this.initListeners()
    }

    private fun initListeners() {
        var imageView = this.findViewById(ResourceIds.ViewIds.coupon_goods_back_iv) as AppCompatImageView
        // Only the back icon is passed to TouchScopeCompact.expandTouchAreaDp, with 20 dp; the
        // home icon gets no such call.
        TouchScopeCompact.expandTouchAreaDp(imageView as View, 20.0F)
        imageView.setOnClickListener {
            this@CouponGoodsTitleBarView.onBackClick(it)
        }
        imageView = this.findViewById(ResourceIds.ViewIds.coupon_goods_home_iv) as AppCompatImageView

        // 使用 View.OnClickListener 来处理点击事件
        imageView.setOnClickListener {
            this@CouponGoodsTitleBarView.onHomeClick(it)
        }
    }

    /**
     * Example: 0 or -3 hides the badge, 42 shows "42", and 150 shows the common_message_count_plus
     * string resource instead of the number.
     */
    public fun setCartGoodsNum(count: Int) {
        var textView: TextView
        if (count > 0) {
            textView = this.findViewById(ResourceIds.ViewIds.coupon_goods_cart_num_tv) as TextView
            textView.setVisibility(View.VISIBLE)
            if (count > 99) {
                textView = this.findViewById(ResourceIds.ViewIds.coupon_goods_cart_num_tv) as TextView
                textView.setText(CodeUtil.getStringFromResource(cn.velveren.app.R.string.common_message_count_plus))
            } else {
                textView = this.findViewById(ResourceIds.ViewIds.coupon_goods_cart_num_tv) as TextView
                textView.setText(count.toString())
            }
        } else {
            textView = this.findViewById(ResourceIds.ViewIds.coupon_goods_cart_num_tv) as TextView
            textView.setVisibility(View.GONE)
        }
    }

    public fun setTile(title: String) {
        val titleView = this.findViewById(ResourceIds.ViewIds.coupon_goods_title_tv) as TextView
        // Fake bold is set on the TextView's paint on each call, before the text, so titles set
        // here render bold.
        titleView.getPaint().setFakeBoldText(true)
        val titleView2 = this.findViewById(ResourceIds.ViewIds.coupon_goods_title_tv) as TextView
        titleView2.setText(title)
    }
}
