/*
 * Shows a tab strip above a ViewPager2 for product detail sections. On every attach, setupTabs
 * styles the ScrollIndicatorView, gives it an empty TabAdapter, and installs a fresh
 * DetailsTabAdapter on the pager. Tab taps switch pages without animation. Page changes select the
 * matching tab and resize the pager to a height stored by the adapter. setTabsList pushes titles
 * and tab data into both adapters and shows or hides the whole view; it should be called after
 * attachment, because each attach replaces the adapters with empty ones.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import cn.velveren.app.R
import cn.velveren.app.category.tabviews.ScrollIndicatorContract
import cn.velveren.app.category.tabviews.ScrollIndicatorView
import cn.velveren.app.category.tabviews.indicator.TabIndicatorView
import cn.velveren.app.category.tabviews.text.TabTextAnimator
import cn.velveren.app.product.adapter.DetailsTabAdapter
import cn.velveren.app.product.adapter.TabAdapter
import cn.velveren.app.product.model.DetailsTabData
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.DisplayUtil

class ProductDetailsRichTabs : LinearLayout {

    /**
     * This is created in setupTabs, so it stays null before the first attach and setTabsList then
     * updates only the titles.
     */
    private var tabsAdapter: DetailsTabAdapter? = null

    /**
     * The callback is kept so that a repeated attach unregisters the old one instead of stacking
     * callbacks on the same pager.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {

        LayoutInflater
            .from(context)
            .inflate(
                R.layout.product_details_richtext_tabviews, this, true
            )
        orientation = VERTICAL
    }

    fun setTabsList(tabsList: List<DetailsTabData>?) {
        // Null or empty input hides the view, but empty lists are still passed below so any old
        // tabs are cleared.
        if (tabsList == null || tabsList.isEmpty()) {
            gone()
        } else {
            visible()
        }
        val titles = ArrayList<String>()
        if (tabsList != null) {
            for (details in tabsList) {
                titles.add(details.tabTitle)
            }
        }
        val scrollIndicatorView: ScrollIndicatorView? = findViewById(R.id.indicator_tabs)
        // The as? cast gives null when the strip's adapter is not a TabAdapter, and the title
        // update is then skipped.
        val adapter: TabAdapter? = scrollIndicatorView?.indicatorAdapter as? TabAdapter
        adapter?.setTabs(titles)
        tabsAdapter?.updateTabs(tabsList ?: ArrayList())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In the layout editor preview the setup is skipped and only the inflated layout shows.
        if (isInEditMode) {
            return
        }
        setupTabs()
    }

    /**
     * 商品详情 tab + viewpager2
     */
    private fun setupTabs() {
        val scrollIndicatorView: ScrollIndicatorView? = findViewById(R.id.indicator_tabs)
        if (scrollIndicatorView != null) {
            // Both scale bounds are 13, so tab text keeps one size and only its color changes
            // during transitions.
            val colorBarOrNull = TabTextAnimator()
                .setColorRange(Color.parseColor("#0165B8"), Color.parseColor("#4F5356"))
                .setScaleRange(13f, 13f)

            scrollIndicatorView.setOnTransitionListener(
                colorBarOrNull
            )
            scrollIndicatorView.setScrollBar(
                TabIndicatorView(
                    scrollIndicatorView.context as FragmentActivity,
                    Color.parseColor("#0165B8"),
                    DisplayUtil.dpToPx(20),
                    DisplayUtil.dpToPx(2)
                )
            )

            // Selects the first tab before any adapter is set; the empty title list is filled
            // later by setTabsList.
            scrollIndicatorView.setCurrentItem(0, false)
            val titleArray = ArrayList<String>()
            scrollIndicatorView.setAdapter(
                TabAdapter(titleArray, scrollIndicatorView.context as FragmentActivity)
            )

            // 点击切换 viewpager2
            scrollIndicatorView.setOnItemSelectListener(ScrollIndicatorContract.OnItemSelectListener { _, position, _ ->
                val viewpager2: ViewPager2? = findViewById(R.id.viewpager2)
                viewpager2?.setCurrentItem(position, false)
            })
        }
        /**
         * 商品详情  viewpager2
         */
        tabsAdapter = DetailsTabAdapter(arrayListOf<DetailsTabData>())
        tabsAdapter?.run {
            // When a tab's content finishes loading, the adapter reports that tab's position, and
            // the pager height is applied again from the freshly measured value.
            onTabLoadedListener = {
                setViewPagerDynamicHeight(it)
            }
        }
        val viewpager2: ViewPager2 = findViewById(R.id.viewpager2)
        // Swiping is disabled, so pages change only through tab taps or setCurrentItem.
        viewpager2.isUserInputEnabled = false
        // ViewPager2 keeps up to two pages on each side of the current one alive, so switching
        // tabs does not recreate them.
        viewpager2.offscreenPageLimit = 2
        viewpager2.adapter = tabsAdapter
        pageChangeCallback?.let { viewpager2.unregisterOnPageChangeCallback(it) }
        viewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val scrollIndicatorView: ScrollIndicatorView? =
                    findViewById(R.id.indicator_tabs)
                if (scrollIndicatorView != null) {
                    scrollIndicatorView.setCurrentItem(position, false)
                }
                //动态高度
                setViewPagerDynamicHeight(position)
            }

        }.also { pageChangeCallback = it })
        // Starts on the first page, which also triggers onPageSelected and the matching height for
        // position 0.
        viewpager2.setCurrentItem(0, false)
    }

    /**
     * viewpager2 动态高度调整
     */
    private fun setViewPagerDynamicHeight(position: Int) {
        // Only positions 0 and 1 resize; any other position keeps the current height. Position 0
        // reads the measured entry at key 4 and position 1 the entry at key 16. If that entry is
        // missing, the comparison with null still passes and the unchanged params are reassigned.
        when (position) {
            0 -> {
                val measureheight = tabsAdapter?.measuredHeights?.get(4)
                val viewpager2 = findViewById<ViewPager2>(R.id.viewpager2)
                val currentheight = viewpager2.layoutParams.height
                if (currentheight != measureheight) {
                    val params = findViewById<ViewPager2>(R.id.viewpager2)
                        .layoutParams as LayoutParams
                    measureheight?.run {
                        params.height = this
                    }
                    findViewById<ViewPager2>(R.id.viewpager2).layoutParams = params

                }


            }
            1 -> {

                val measureheight = tabsAdapter?.measuredHeights?.get(16)
                val viewpager2 = findViewById<ViewPager2>(R.id.viewpager2)
                val currentheight = viewpager2.layoutParams.height
                if (currentheight != measureheight) {
                    val params = findViewById<ViewPager2>(R.id.viewpager2).layoutParams as LayoutParams
                    measureheight?.run {
                        params.height = this
                    }
                    findViewById<ViewPager2>(R.id.viewpager2).layoutParams = params


                }

            }
        }
    }
}
