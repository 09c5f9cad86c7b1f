package cn.velveren.app.decoration

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: utils/PageTitle.kt names the program's own DecorationPreViewActivity
 * (src/main/java/cn/velveren/app/decoration/DecorationPreViewActivity.kt, P3), which is not in the build yet.
 * Delete this file when that file comes off left-out.txt.
 */
class DecorationPreViewActivity : BaseActivity() {
    var mPageTitle: String? = null
}
