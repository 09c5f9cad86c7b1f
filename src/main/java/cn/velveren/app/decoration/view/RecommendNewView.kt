/*
 * A vertical view that shows one ViewPager2 page per category, with a tab strip of custom title
 * and subtitle views. setData rebuilds the pager adapter only when the category list differs from
 * the one it last applied. The adapter is built against the HomeFragment when hosted in
 * MainActivity, and against the activity otherwise. A second TabLayout found in the host screen is
 * attached to the same pager, so both tab bars track one page. Each tab selection sends an
 * "element" tap report that carries componentInfo.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.velveren.app.R
import cn.velveren.app.cart.ui.HomeFragment
import cn.velveren.app.dataReport.Component
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.decoration.DecorationPreViewActivity
import cn.velveren.app.decoration.adapter.CategoryPagerAdapter
import cn.velveren.app.decoration.viewmodule.RecommendViewModel
import cn.velveren.app.home.model.Categories
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.getPageTitle
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import kotlinx.android.synthetic.main.home_recommend_view.view.*

class RecommendNewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // This holds the last list applied. It is used for the change check and for the report's item
    // name.
    private val categories = mutableListOf<Categories>()
    private var componentInfo = Component()
    // Repeated setData rebuilds call setUpViews again, so this flag keeps a single selection
    // listener and avoids duplicate reports.
    private var tabListenerAdded = false

    // Set this before setData, because the adapter captures componentInfo when it is built, while
    // reportTabTap reads it at tap time.
    fun setComponentInfo(dcComponentInfo: Component) {
        componentInfo = dcComponentInfo
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.home_recommend_view, this)
        view_home_recommend_viewpager_view.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only selecting page 1 asks the parents to stop intercepting touches.
                if (position == 1) {
                    view_home_recommend_viewpager_view.requestDisallowInterceptTouchEvent(true)
                }
            }
        })
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT)
        // Height comes from the context if it implements HeightProvider, or else from
        // MainActivity's first fragment that does. Without a provider, the height stays
        // MATCH_PARENT.
        val heightProvider = when {
            context is HeightProvider -> context
            context is MainActivity -> {
                context
                    .supportFragmentManager
                    .fragments
                    .filterIsInstance<HeightProvider>()
                    .firstOrNull()
            }
            else -> null
        }
        heightProvider?.providerHeight {
            layoutParams = layoutParams.apply {
                height = it
            }
        }
    }

    private fun isSameCategories(item: PageModuleItem): Boolean {
        val listItems = item.renderContent?.categories
        // A null renderContent or null categories makes the sizes differ, so the data counts as
        // changed. Equal sizes plus containsAll treat [a, a, b] and [a, b, b] as the same.
        return categories.size == listItems?.size && categories.containsAll(listItems)
    }


    fun setData(pageModuleItem: PageModuleItem) {
        if (isSameCategories(pageModuleItem).not()) {
            // Clearing happens before the null and context checks. If either check fails, the old
            // adapter stays in place while categories is empty, so the next call always rebuilds.
            categories.clear()
            pageModuleItem.renderContent?.categories?.let { list ->
                val fragmentActivity = (context as? AppCompatActivity) ?: return
                categories.addAll(list)
                val adapter =
                    if (fragmentActivity is MainActivity) {
                        // first() throws NoSuchElementException when MainActivity holds no
                        // HomeFragment. Pages are then child fragments of that HomeFragment.
                        val homeFragment =
                            fragmentActivity
                                .supportFragmentManager
                                .fragments
                                .filterIsInstance<HomeFragment>().first()

                        CategoryPagerAdapter(pageModuleItem,
                            homeFragment.providerStoreInfo(),
                            list,
                            homeFragment.childFragmentManager,
                            homeFragment.lifecycle,
                            componentInfo
                        )
                    } else {
                        // Store info comes from the activity only when it implements
                        // RecommendViewModel.Listener, otherwise an empty list is used.
                        CategoryPagerAdapter(pageModuleItem,
                            if (fragmentActivity is RecommendViewModel.Listener) fragmentActivity.providerStoreInfo() else mutableListOf(),
                            list,
                            fragmentActivity.supportFragmentManager,
                            fragmentActivity.lifecycle,
                            componentInfo)
                    }
                view_home_recommend_viewpager_view.adapter = adapter
                // Each helper gets its own copy of the list, so the tab callbacks do not share the
                // categories field.
                setUpViews(list.toMutableList())
                setUpTab(list.toMutableList())
            }
        }
    }

    private fun setUpViews(list: MutableList<Categories>) {
        // This keeps every page alive. ViewPager2 accepts only a limit of at least 1 or its
        // default constant, so an empty list uses a limit of 1.
        view_home_recommend_viewpager_view.offscreenPageLimit = list.size.coerceAtLeast(1)
        tab_layout.apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            setSelectedTabIndicatorColor(CodeUtil.getColorFromResource(R.color.transparent))
            // Mode and indicator colour are reapplied on every call, but the listener is added
            // only the first time.
            if (tabListenerAdded) return@apply
            tabListenerAdded = true
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    reportTabTap(tab)
                }
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    private fun setUpTab(list: MutableList<Categories>) {
        // The mediator calls configureTab for each pager position, indexing the same list the
        // adapter was built from.
        TabLayoutMediator(tab_layout,
            view_home_recommend_viewpager_view) { tab: TabLayout.Tab, i: Int ->
            configureTab(list, tab, i)
        }.attach()


        // The second tab bar is decoration_tab_layout in the preview activity or home_tab_layout
        // in the HomeFragment's view. A missing HomeFragment throws, and a null fragment view
        // gives no second bar.
        val extraTabLayout: TabLayout? = when {
            context is DecorationPreViewActivity -> (context as DecorationPreViewActivity).findViewById<TabLayout>(R.id.decoration_tab_layout)
            context is MainActivity -> {
                (context as MainActivity)
                    .supportFragmentManager
                    .fragments
                    .filterIsInstance<HomeFragment>().first().view?.findViewById<TabLayout>(R.id.home_tab_layout)
            }
            else -> null
        }
        extraTabLayout?.apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            // Both mediators drive one pager, so selecting a tab in either bar moves the same
            // page.
            TabLayoutMediator(this,
                view_home_recommend_viewpager_view) { tab: TabLayout.Tab, i: Int ->
                setTabTitle(list, tab, i)
            }.attach()
        }
    }

    private fun configureTab(list: MutableList<Categories>, tab: TabLayout.Tab, i: Int) {
        // The tag is keyed by the title TextView's own id and holds the whole Categories object.
        tab.setCustomView(R.layout.dc_recommend_tab_item_view)
        list[i].apply {
            tab.customView?.findViewById<TextView>(R.id.dc_recommend_tab_name_tv)?.also {
                it.text = categoryTitle
                it.setTag(it.id, this)
            }
            tab.customView?.findViewById<TextView>(R.id.dc_recommend_tab_desc_tv)
                ?.also {
                    // A null or empty subtitle hides the line entirely, instead of leaving a blank
                    // row.
                    if (categorySubTitle.isNullOrEmpty()) {
                        it.text = ""
                        it.gone()
                    } else {
                        it.text = categorySubTitle
                    }
                }
        }
    }

    private fun setTabTitle(list: MutableList<Categories>, tab: TabLayout.Tab, i: Int) {
        tab.text = list[i].categoryTitle
    }

    private fun reportTabTap(tab: TabLayout.Tab?) {
        try {
            // A null tab reports index 0. With three categories, tapping the third gives
            // element_id "R-CATEGORY-2".
            val index = tab?.position ?: 0
            // The name is empty when no categories are held or the title is null.
            val itemName: String = if(categories.isNotEmpty()) categories[index].categoryTitle ?: "" else ""
            val pageName: String = DataReportHelper.getPageName(context)
            DataReport.ReportBuilder(context)
                .setType("element")
                .setPageName(pageName)
                .putParam("type", "tap")
                .putParam("element_id", "R-CATEGORY-$index")
                .putParam("element_name", "categoryTitle")
                .putParam("component", mapOf(Pair("component_id", componentInfo.component_id),
                    Pair("component_name", componentInfo.component_name)))
                .putParam("name", itemName)
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName(AddressManager.getStoreNamesString())
                .setPageTitle(getPageTitle(pageName, context))
                .send()
        } catch (e: Exception) {
            // Any failure, such as an index past the list, is logged and never reaches the tab
            // callback.
            LogUtil.e("DataUpReport-DcRecommendView-Error", e)
        }
    }

    // The implementer chooses when to call back. The value is assigned directly to
    // layoutParams.height, so it is in pixels.
    interface HeightProvider {
        fun providerHeight(callback: (height: Int) -> Unit)
    }
}
