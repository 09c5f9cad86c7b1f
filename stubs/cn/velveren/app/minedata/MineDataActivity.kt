package cn.velveren.app.minedata

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own MineDataActivity (src/main/java/cn/velveren/app/minedata/MineDataActivity.kt, P6)
 * stays on left-out.txt until its bindings are written. The part's other screens open it. Delete this file when that file comes off
 * left-out.txt.
 */
class MineDataActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineDataActivity::class.java))
        }
    }
}
