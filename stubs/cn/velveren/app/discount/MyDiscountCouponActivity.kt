package cn.velveren.app.discount

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own MyDiscountCouponActivity
 * (src/main/java/cn/velveren/app/discount/MyDiscountCouponActivity.kt, P4) stays on left-out.txt until its part brings
 * it in. P6's personal centre and member screens and P4's coupon centre open it. Delete this file when that file comes off left-out.txt.
 */
class MyDiscountCouponActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyDiscountCouponActivity::class.java))
        }
    }
}
