package cn.velveren.app.members

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: BaseActivity names the program's own InviteFriendsActivity
 * (src/main/java/cn/velveren/app/members/InviteFriendsActivity.kt, P6), which is not in the build yet. Delete this file
 * when that file comes off left-out.txt.
 */
class InviteFriendsActivity : BaseActivity()
