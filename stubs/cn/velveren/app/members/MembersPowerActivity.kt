package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the login screens open the program's own MembersPowerActivity
 * (src/main/java/cn/velveren/app/members/MembersPowerActivity.kt, P6), which is not in the build yet (its buy fragments
 * are out). Delete this file when that file comes off left-out.txt.
 */
class MembersPowerActivity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MembersPowerActivity::class.java))
        }
    }
}
