package cn.velveren.app.selectaddress

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: P3's home and decoration rows open the program's own SelectAddressActivity
 * (src/main/java/cn/velveren/app/selectaddress/SelectAddressActivity.kt, P7), which is not in the build yet. Delete this file when that file comes off
 * left-out.txt.
 */
class SelectAddressActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SelectAddressActivity::class.java))
        }
    }
}
