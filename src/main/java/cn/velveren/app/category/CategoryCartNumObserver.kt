/*
 * Pushes the total goods count from each TotalGoodsNumItem onto the activity's category title bar.
 */
package cn.velveren.app.category

import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.cart.model.TotalGoodsNumItem
import cn.velveren.app.category.views.CategoryTitleBar

internal class CategoryCartNumObserver(
    private val activity: CategoryActivity
) : (TotalGoodsNumItem) -> Unit {
    override fun invoke(it: TotalGoodsNumItem) {
        val num = it.totalGoodsNum
        // The view is looked up as nullable on every call, so a layout without the title bar just
        // skips the update.
        activity.findViewById<CategoryTitleBar?>(ViewIds.category_title_bar).let {
            it?.setCarNumber(num)
        }
    }
    
}
