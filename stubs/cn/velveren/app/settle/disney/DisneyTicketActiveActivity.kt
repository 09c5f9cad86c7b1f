package cn.velveren.app.settle.disney

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own DisneyTicketActiveActivity
 * (src/main/java/cn/velveren/app/settle/disney/DisneyTicketActiveActivity.kt, P4) stays on left-out.txt until its part
 * brings it in; the order list and order search (P5) open it for a ticket order. Delete this file when that file comes
 * off left-out.txt.
 */
class DisneyTicketActiveActivity : BaseActivity() {
    companion object {
        fun start(context: Context, orderNum: String) {
            context.startActivity(Intent(context, DisneyTicketActiveActivity::class.java).putExtra("order_num", orderNum))
        }
    }
}
