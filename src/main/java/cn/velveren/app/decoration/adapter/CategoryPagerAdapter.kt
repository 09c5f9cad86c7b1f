/*
 * Supplies the pages of a ViewPager2, one page per entry in mCategoryList. Each page is a new
 * RecommendFragment built for its category, with the module's content id, crowd list, module id,
 * store list and the report component.
 */
package cn.velveren.app.decoration.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.velveren.app.dataReport.Component
import cn.velveren.app.home.model.Categories
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.home.model.StoreInfo
import cn.velveren.app.cart.ui.RecommendFragment

class CategoryPagerAdapter(private val pageModuleItem: PageModuleItem,
                           private val storeInfoList: List<StoreInfo>,
                           private val mCategoryList: List<Categories>,
                           fragmentManager: FragmentManager,
                           lifecycle: Lifecycle,private val component: Component
) :
    FragmentStateAdapter(
        fragmentManager,
        lifecycle
    ) {

    override fun getItemCount() = mCategoryList.size

    override fun createFragment(position: Int): Fragment {
        val categories = mCategoryList[position]
        // Null module ids are passed as empty strings, so the fragment always receives a non-null
        // id.
        val pageContentId = pageModuleItem.pageContentId ?: ""
        val pageModuleId = pageModuleItem.pageModuleId ?: ""
        return RecommendFragment(component,
            categories,
            pageContentId,
            pageModuleItem.crowdList,
            pageModuleId,
            storeInfoList.toMutableList()
        )
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The value 0 is RecyclerView's TOUCH_SLOP_DEFAULT constant, so the pager's inner
        // RecyclerView uses the default scaled touch slop and not the paging slop.
        recyclerView.setScrollingTouchSlop(0)
    }
}
