package cn.velveren.app.order.returned

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own OrderReturnedAuditDetailActivity
 * (src/main/java/cn/velveren/app/order/returned/OrderReturnedAuditDetailActivity.kt, P5) stays on left-out.txt until its
 * part brings it in; view/PhotoPickView names it and it needs PhotoPickView. Delete this file when that file comes off
 * left-out.txt.
 */
class OrderReturnedAuditDetailActivity : BaseActivity() {
    fun receCurrentAddr(filepath: String) {}
}
