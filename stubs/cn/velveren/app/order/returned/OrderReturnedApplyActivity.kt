package cn.velveren.app.order.returned

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own OrderReturnedApplyActivity
 * (src/main/java/cn/velveren/app/order/returned/OrderReturnedApplyActivity.kt, P5) stays on left-out.txt until its part
 * brings it in; view/PhotoPickView names it and it needs PhotoPickView. Delete this file when that file comes off
 * left-out.txt.
 */
class OrderReturnedApplyActivity : BaseActivity() {
    fun receCurrentAddr(filepath: String) {}
    fun removeCurrentAddr(index: Int) {}
}
