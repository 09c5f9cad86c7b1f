package cn.velveren.app.product

import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own ProductDetailsActivity (src/main/java/cn/velveren/app/product/ProductDetailsActivity.kt) stays on left-out.txt
 * until its part brings it in. This copy of the class that P6's personal centre, favourites and member goods open lets them
 * compile meanwhile; launchActivityForResult is the member the product banner view calls (here it only opens the screen).
 * Delete this file when cn/velveren/app/product/ProductDetailsActivity.kt comes off left-out.txt.
 */
class ProductDetailsActivity : BaseActivity() {
    fun launchActivityForResult(intent: Intent) = startActivity(intent)
}
