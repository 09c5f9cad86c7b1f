package cn.velveren.app.comment

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: utils/binding/PageBindingKt.kt names the program's own CommentMineActivity
 * (src/main/java/cn/velveren/app/comment/CommentMineActivity.kt, P5), which is not in the build yet.
 * Delete this file when that file comes off left-out.txt.
 */
class CommentMineActivity : BaseActivity()
