package cn.velveren.app.category

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: utils/binding/PageBindingKt.kt names the program's own CategoryActivity
 * (src/main/java/cn/velveren/app/category/CategoryActivity.kt, P7), which is not in the build yet, and the categories
 * tab (cart/ui/CategoriesFragment.kt) keeps its report parameters in its companion (the same members as that file's).
 * Delete this file when that file comes off left-out.txt.
 */
class CategoryActivity : BaseActivity() {
    companion object {
        /** The real screen merges the category levels' report params; no category is open here. */
        fun getMergedReportParams(): Map<String, Any> = emptyMap()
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
