package cn.velveren.app.category

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: utils/binding/PageBindingKt.kt names the program's own CategoryActivity
 * (src/main/java/cn/velveren/app/category/CategoryActivity.kt, P7), which is not in the build yet, and the categories
 * tab (cart/ui/CategoriesFragment.kt) keeps its report parameters in its companion (the same members as that file's);
 * a link opens it by `launch`, as that file's, with the same extras.
 * Delete this file when that file comes off left-out.txt.
 */
class CategoryActivity : BaseActivity() {
    companion object {
        fun launch(ctx: Context, parentGroupingId: String?, groupingId: String?) {
            if (parentGroupingId == null || groupingId == null || groupingId.toInt() == -1 || parentGroupingId.toInt() == -1) return
            val intent = Intent(ctx, CategoryActivity::class.java).putExtra("grouping_id", groupingId.toInt())
                .putExtra("navigation_id", parentGroupingId.toInt())
            if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }

        /** The real screen merges the category levels' report params; no category is open here. */
        fun getMergedReportParams(): Map<String, Any> = emptyMap()
        /** The category a product page was opened from, for its add-to-cart report (the merged levels' params). */
        fun getSourceCategory(): Map<String, Any> = getMergedReportParams()
        private var categoryBaseReportParams: Map<String, Any>? = null
        private var secondLevelReportParams: Map<String, Any>? = null

        fun getCategoryBaseReportParams(): Map<String, Any>? = categoryBaseReportParams

        fun setCategoryBaseReportParams(params: Map<String, Any>?) {
            categoryBaseReportParams = params
        }

        fun setSecondLevelReportParams(params: Map<String, Any>?) {
            secondLevelReportParams = params
        }
    }
}
