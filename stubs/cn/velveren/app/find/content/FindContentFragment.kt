package cn.velveren.app.find.content

import cn.velveren.app.cart.ui.TabScaffold

/**
 * TEMPORARY scaffold, not a stand-in: P3's discover tab (src/main/java/cn/velveren/app/find/content/
 * FindContentFragment.kt) stays on left-out.txt until its view model and adapters are in. This copy shows its page
 * title so that MainActivity's discover tab opens meanwhile. Delete this file when that file comes off left-out.txt.
 */
class FindContentFragment : TabScaffold()
