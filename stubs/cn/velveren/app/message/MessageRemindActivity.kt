package cn.velveren.app.message

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own MessageRemindActivity (src/main/java/cn/velveren/app/message/MessageRemindActivity.kt, P6)
 * stays on left-out.txt until its view model and bindings are written. The part's other screens open it. Delete this file when that file comes off
 * left-out.txt.
 */
class MessageRemindActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageRemindActivity::class.java))
        }
    }
}
