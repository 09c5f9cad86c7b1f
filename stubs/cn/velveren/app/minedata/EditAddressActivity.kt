package cn.velveren.app.minedata

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.selectaddress.model.AddressInfoItem

/**
 * TEMPORARY scaffold, not a stand-in: the program's own EditAddressActivity (src/main/java/cn/velveren/app/minedata/EditAddressActivity.kt, P6)
 * stays on left-out.txt until its binding and the address screens of other parts are in. The part's other screens open it. Delete this file when that file comes off
 * left-out.txt.
 */
class EditAddressActivity : BaseActivity() {
    companion object {
        fun start(context: Context, data: AddressInfoItem) {
            context.startActivity(Intent(context, EditAddressActivity::class.java))
        }
    }
}
