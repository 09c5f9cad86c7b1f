package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own MembersBuyActivity (src/main/java/cn/velveren/app/members/MembersBuyActivity.kt, P6)
 * stays on left-out.txt until its buy window and map address requests compile. The part's other screens open it. Delete this file when that file comes off
 * left-out.txt.
 */
class MembersBuyActivity : BaseActivity() {
    companion object {
        fun start(context: Context, memberType: Int, phone: String, surname: String, name: String, isExchangeModel: Boolean = false, exchangeTicket: String? = "") {
            context.startActivity(Intent(context, MembersBuyActivity::class.java))
        }
    }
}
