package cn.velveren.app.personalcenter

import cn.velveren.app.cart.ui.TabScaffold

/**
 * TEMPORARY scaffold, not a stand-in: P6's personal centre tab (src/main/java/cn/velveren/app/personalcenter/
 * PersonalCenterFragment.kt) is being brought in on branch s3-p6. This copy shows its page title so that
 * MainActivity's last tab opens meanwhile. Delete this file when that file comes off left-out.txt.
 */
class PersonalCenterFragment : TabScaffold()
