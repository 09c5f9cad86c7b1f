package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own MembersBuyOkActivity (src/main/java/cn/velveren/app/members/MembersBuyOkActivity.kt, P6)
 * stays on left-out.txt until its recommended goods list compiles. The part's other screens open it. Delete this file when that file comes off
 * left-out.txt.
 */
class MembersBuyOkActivity : BaseActivity() {
    companion object {
        fun start(context: Context, page: Int, isAutoRenew: Boolean = false) {
            context.startActivity(Intent(context, MembersBuyOkActivity::class.java))
        }
    }
}
