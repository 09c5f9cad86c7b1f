package cn.velveren.app.cart.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.velveren.app.utils.getPageTitle

/**
 * TEMPORARY scaffolds, not stand-ins: the program's own tab fragments (src/main/java/cn/velveren/app/cart/ui/
 * HomeFragment.kt, CategoriesFragment.kt, CartFragment.kt, MineFragment.kt) stay on left-out.txt until the views,
 * view models and screens of other parts that they use are in (see the README's "left out P1"). Each copy shows its
 * page title so that MainActivity's tabs open meanwhile. Delete a class here when its file comes off left-out.txt.
 */
open class TabScaffold : BaseHomeFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = javaClass.simpleName.getPageTitle(inflater.context) }
}

class MineFragment : TabScaffold()
