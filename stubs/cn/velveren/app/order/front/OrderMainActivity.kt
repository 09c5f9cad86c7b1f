package cn.velveren.app.order.front

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: comment/CommentMineActivity names the program's own OrderMainActivity
 * (src/main/java/cn/velveren/app/order/front/OrderMainActivity.kt, P5), which is not in the build yet: its order list
 * fragments wait for P4's SettlePayPresenter and DisneyTicketActiveActivity. Delete this file when that file comes off
 * left-out.txt.
 */
class OrderMainActivity : BaseActivity() {
    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, OrderMainActivity::class.java).putExtra("ORDER_GO_INDEX", type))
        }
    }
}
