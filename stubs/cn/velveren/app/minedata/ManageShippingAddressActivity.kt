package cn.velveren.app.minedata

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own ManageShippingAddressActivity (src/main/java/cn/velveren/app/minedata/ManageShippingAddressActivity.kt, P6)
 * stays on left-out.txt until the address screens of other parts are in. The part's other screens open it. Delete this file when that file comes off
 * left-out.txt.
 */
class ManageShippingAddressActivity : BaseActivity() {
    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, ManageShippingAddressActivity::class.java))
        }
    }
}
