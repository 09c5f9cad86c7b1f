/*
 * Drives the first-level category popup menu for CategoryActivity. Dismissing the popup syncs the
 * title bar arrow with the popup's showing state. Picking an item updates the title and the
 * second-level category list and reports a click. Binding an item styles it by its selected flag.
 * Each step reads activity.firstLevelCategories by the clicked or bound index and writes report
 * params through CategoryActivity's static helpers.
 */
package cn.velveren.app.category

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.category.model.CategoryFirstData
import cn.velveren.app.category.views.CategoryGoodsTypeView
import cn.velveren.app.category.views.CategoryTitleBar
import cn.velveren.app.category.views.FilterMenuPopup
import cn.velveren.app.utils.DataReportHelper

internal class CategoryFilterMenuCallback(
    private val activity: CategoryActivity
) : FilterMenuPopup.Callback {
    override fun onDismissed() {
        val categoryTitleBar = activity.findViewById<CategoryTitleBar>(ViewIds.category_title_bar)
        // The arrow takes whatever isShowing reports at dismissal time, instead of being forced to
        // the collapsed state.
        categoryTitleBar.setArrowExpanded(activity.categoryMenuPopup.isShowing)
    }

    override fun onItemClick(view: View, i: Int) {
        // Second-level report params are set first, from level "2" and the clicked index, before
        // any view changes.
        CategoryActivity.setSecondLevelReportParams(
            activity.firstLevelCategories[i]
                ?.buildDataReportParamsMap("2", i))
        activity.categoryMenuPopup.resetSelectedPosition(i)
        val categoryTitleBar = activity.findViewById<CategoryTitleBar>(ViewIds.category_title_bar)
        categoryTitleBar.setTitle(activity.firstLevelCategories[i].title ?: "")
        val categoryGoodsTypeView = activity.findViewById<CategoryGoodsTypeView>(ViewIds.category_goods_type_view)
        
        // Only a category with a non-empty children list replaces the goods type view's data,
        // starting at index 0, and reports a click. Otherwise only the title and the popup
        // selection change.
        if (activity.firstLevelCategories[i].children != null && activity.firstLevelCategories[i].children!!.isNotEmpty()) {
            categoryGoodsTypeView.setData(activity.firstLevelCategories[i].children ?: arrayListOf(), 0)
            // 埋点统计分类点击事件
            var map: MutableMap<String, Any> = mutableMapOf()
            CategoryActivity.getCategoryBaseReportParams()?.let { map.putAll(it) }
            // The same params are set again before being read back. Base params are merged first,
            // so a second-level key overwrites a base key of the same name.
            CategoryActivity.setSecondLevelReportParams(
                activity.firstLevelCategories[i]
                    ?.buildDataReportParamsMap("2", i))
            CategoryActivity.getCategory2ReportParams()?.let { map.putAll(it) }
            DataReportHelper.reportElementTap(
                activity,
                CategoryActivity::class.java.simpleName,
                "click_category",
                "category" to map
            )
        }
    }

    override fun onBindItem(
        holder: FilterMenuPopup.ItemViewHolder,
        i: Int,
        o: Any?,
        z: Boolean
    ) {
        // The title bar also follows whichever row is bound at the popup's selected position; -1
        // means nothing is selected.
        if (activity.categoryMenuPopup.getSelectedPosition() != -1 && activity.categoryMenuPopup.getSelectedPosition() == i) {
            val categoryTitleBar = activity.findViewById<CategoryTitleBar>(ViewIds.category_title_bar)
            categoryTitleBar.setTitle((o as CategoryFirstData).title ?: "")
        }
        (holder.itemView.findViewById<TextView>(ViewIds.tv_menu_title))!!.text=(o as CategoryFirstData).title
        val imageView: AppCompatImageView =
            holder.itemView.findViewById<AppCompatImageView>(ViewIds.iv_menu_selected)
        // z marks this row as selected: it shows the check icon and blue text. Otherwise the icon
        // is INVISIBLE, which keeps its space, and the text is dark grey.
        var imageViewVisibility = if(z) View.VISIBLE else View.INVISIBLE
        imageView.visibility = imageViewVisibility
        var selectedColor: Int=Color.parseColor("#222427")
        if (z) selectedColor = Color.parseColor("#0165b8")
        val textviewSelected: TextView =
            holder.itemView.findViewById<TextView>(ViewIds.tv_menu_title)
        textviewSelected.setTextColor(selectedColor)
    }
}
