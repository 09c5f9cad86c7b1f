package cn.velveren.app.comment

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: comment/viewholder/MineCommentViewHolder names the program's own
 * CmtMineAdditionActivity (src/main/java/cn/velveren/app/comment/CmtMineAdditionActivity.kt, P5), which is not in the
 * build yet. Delete this file when that file comes off left-out.txt.
 */
class CmtMineAdditionActivity : BaseActivity()
