/*
 * Builds a vertical block with a tab strip above a ViewPager2 of category pages, whose fragments
 * CategoryPagerAdapter hosts. setData rebuilds the adapter and tabs only when the category set
 * changes. When a decoration fragment is present, it supplies the fragment manager, the lifecycle,
 * the page list, a second tab strip and a height callback. Tab selections go to reportTabClick,
 * which sends an analytics event and an element tap report tagged with the component from
 * setComponentInfo. That call should therefore come before the user can tap.
 */
package cn.velveren.app.decoration.component.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.velveren.app.R
import cn.velveren.app.b.RecommendNewBinding
import cn.velveren.app.dataReport.Component
import cn.velveren.app.dataReport.DataReporter
import cn.velveren.app.decoration.a.CategoryPagerAdapter
import cn.velveren.app.decoration.a.DecorationAdapter
import cn.velveren.app.home.model.Categories
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.manager.AnalyticsManager
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.NetworkUtil
import cn.velveren.app.utils.currentPage
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.otherwise
import com.tencent.srmsdk.ext.withData
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil

class RecommendNewView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var decorationAdapter: DecorationAdapter?
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = RecommendNewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // 设置recommendViewPager的滑动监听
        binding.dcRecommendViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Only the second page, position 1, asks the pager's ancestors to stop intercepting
            // touch events; other positions leave interception unchanged.
            override fun onPageSelected(position: Int) {
                when (position){
                    1 -> binding.dcRecommendViewPager.requestDisallowInterceptTouchEvent(true)
                }
            }
        })
        orientation = VERTICAL
        // The layout params are the RecyclerView kind and start at match_parent in both
        // directions; the height callback below changes only the height.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (decorationAdapter?.decorationFragment as? HeightProvider)?.setOnHeightChange { height ->
            layoutParams = layoutParams.apply {
                // Assigning layoutParams back, rather than only mutating them, makes the view
                // request a new layout with the new height.
                this.height = height
            }
        }
    }

    /**
     * A host fragment implements this to report a height for this view; the view is resized only
     * when the adapter's decorationFragment implements it.
     */
    interface HeightProvider {
        fun setOnHeightChange(block:(Int) -> Unit)
    }
    /**
     * Holds the categories currently bound to the pager. It is used to skip rebuilding and to look
     * up titles for click reports, and it stays empty until a setData call completes.
     */
    private val categories = mutableListOf<Categories>()

    private var componentInfo: Component = Component()

    fun setComponentInfo(dcComponentInfo: Component) {
        this.componentInfo = dcComponentInfo
    }

    /**
     * Compares by size plus containsAll, so order is ignored and [A, B] matches [B, A]. A null
     * category list in the item counts as different.
     */
    private fun isSameCategories(item: PageModuleItem): Boolean {
        return item.renderContent?.categories?.let {
            categories.size == it.size && categories.containsAll(it)
        } ?: false
    }

    fun setData(pageModuleItem: PageModuleItem) {
        // 已经设置过了就不设置了
        if (!isSameCategories(pageModuleItem)) {
            // Clearing happens before the early returns, so a null list or a context that is not
            // an AppCompatActivity leaves this empty, and the next setData call tries again.
            categories.clear()

            val categoryList = pageModuleItem.renderContent?.categories ?: return
            val context = context
            if (context !is AppCompatActivity) {
                return
            }
            categories.addAll(categoryList)

            // Without a decoration fragment, the pages go to a new empty list and the activity's
            // fragment manager and lifecycle host them.
            binding.dcRecommendViewPager.adapter = CategoryPagerAdapter(pageModuleItem, decorationAdapter?.decorationFragment?.pages ?: mutableListOf(),categoryList,
                decorationAdapter?.decorationFragment?.childFragmentManager ?: context.supportFragmentManager,
                decorationAdapter?.decorationFragment?.lifecycle ?: context.lifecycle, componentInfo)
            // The adapter must be set before setUpTab, because TabLayoutMediator.attach fails on a
            // ViewPager2 that has no adapter.
            setUpViews(categoryList)
            setUpTab(categoryList)
        }
    }


    private fun setUpViews(categoryList: List<Categories>) {
        // Keeps every category page alive. ViewPager2 rejects a limit below 1 other than its
        // default, so an empty category list uses the default.
        binding.dcRecommendViewPager.offscreenPageLimit =
            if (categoryList.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else categoryList.size
        binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        binding.tabLayout.setSelectedTabIndicatorColor(CodeUtil.getColorFromResource(R.color.transparent))
        // Removing the listener first keeps a single registration when setData rebuilds the tabs
        // more than once.
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                reportTabClick(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        }

    private fun setUpTab(categoryList: List<Categories>) {
        // Two mediators follow the same pager: this view's own strip gets custom two-line tabs,
        // and the host fragment's strip, if there is one, gets plain titles.
        TabLayoutMediator(binding.tabLayout, binding.dcRecommendViewPager) { tab, position ->
            bindTabItem(categoryList, tab, position)
        }.attach()

        decorationAdapter?.decorationFragment?.tabLayout?.let {
            it.tabMode = TabLayout.MODE_SCROLLABLE
            TabLayoutMediator(it, binding.dcRecommendViewPager) { tab,position ->
                bindTabTitle(categoryList, tab, position)
            }.attach()
        }

    }

    private fun bindTabItem(categoryList: List<Categories>, tab: TabLayout.Tab, index: Int) {
        // categoryList is indexed by the mediator's position, so the pager's item count must not
        // exceed the list size.
        tab.setCustomView(R.layout.dc_recommend_tab_item_view)
        val category = categoryList[index]
        tab.customView?.findViewById<TextView>(R.id.dc_recommend_tab_name_tv)?.let {
            it.text = category.categoryTitle
            // The category object is stored as a tag keyed by the TextView's own id.
            it.setTag(it.id,category)
        }
        tab.customView?.findViewById<TextView>(R.id.dc_recommend_tab_desc_tv)?.let {
            // A null or empty subtitle clears and hides the description line; otherwise the
            // subtitle becomes its text.
            category.categorySubTitle.isNullOrEmpty() withData {
                it.text = ""
                it.gone()
            } otherwise {
                it.text = category.categorySubTitle
            }
        }
    }
    
    private fun bindTabTitle(categoryList: List<Categories>, tab: TabLayout.Tab, index: Int) {
        val category = categoryList[index]
        tab.text = category.categoryTitle
    }

    private fun reportTabClick(tab: TabLayout.Tab?) {
        // Any exception while building or sending either report is caught and logged, so tab
        // selection is not interrupted.
        try {
            // A null tab reports position 0, and when no categories are bound the title is empty.
            val position = tab?.position ?: 0
            val categoryTitle = if (categories.isNotEmpty()) categories[position].categoryTitle ?: "" else ""

            AnalyticsManager.trackEvent("sams_home_tab_clicked", mapOf(Pair("title", categoryTitle)))
            val page = context.currentPage()
            // The element id carries the tab index, so the third tab reports R-CATEGORY-2. The
            // component fields come from the last setComponentInfo call, or from an empty
            // Component if it was never called.
            DataReporter.Builder(context)
                .eventType("element")
                .page(page)
                .param("type", "tap")
                .param(
                    "element_id",
                    "R-CATEGORY-$position"
                )
                .param("element_name", "categoryTitle")
                .param(
                    "component",
                    mapOf(
                        Pair("component_id", componentInfo.component_id),
                        Pair("component_name", componentInfo.component_name)
                    )
                )
                .param("name", categoryTitle)
                .cityCode(AddressManager.cityCode())
                .districtCode(AddressManager.districtCode())
                .networkType(NetworkUtil.networkType(page, context))
                .build()
                .report()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-DcRecommendView-Error", e)
        }
    }

    /**
     * Returns the pager that both tab strips are attached to.
     */
    fun getRecommendViewPager(): ViewPager2 {
        return binding.dcRecommendViewPager
    }
}
