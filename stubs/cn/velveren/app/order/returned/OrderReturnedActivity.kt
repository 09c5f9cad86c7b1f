package cn.velveren.app.order.returned

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own OrderReturnedActivity
 * (src/main/java/cn/velveren/app/order/returned/OrderReturnedActivity.kt, P5) stays on left-out.txt until its part brings
 * it in. P6's personal centre order menus open it. Delete this file when that file comes off left-out.txt.
 */
class OrderReturnedActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderReturnedActivity::class.java))
        }
    }
}
