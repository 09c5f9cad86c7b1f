/*
 * Hosts the order screen, which switches between an online-order area (a tab strip over a pager
 * with one fragment per title in R.array.order_order_tab) and a store-order area (a second pager
 * holding a single store fragment). onCreate reads the start tab from the intent, builds both
 * adapters, then wires the header, pager listener and click handlers. tabIndex is the shared
 * state: set from the intent, updated whenever a pager page is selected, and reapplied when the
 * user returns to the online area. Each page view and each area switch sends a "browse_wxapp_page"
 * report, and any exception from reporting is only logged.
 */
package cn.velveren.app.order.front

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.databinding.OrderMainBindingBase
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.order.front.adapter.OrderPagerAdapter
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil
import com.google.android.material.tabs.TabLayout
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.TouchScopeCompact

/**
 * 订单主页面
 */
class OrderMainActivity : BaseActivity(), View.OnClickListener {

    companion object {
        private const val EXTRA_GO_INDEX = "ORDER_GO_INDEX"
        /**
         * Public alias of the private extra name, so other code can build the intent extra without
         * calling start.
         */
        val extraKey: String = EXTRA_GO_INDEX

        /**
         * @param type 默认选中的标签位置
         */
        fun start(context: Context, type: Int) {
            // Example: start(ctx, 2) stores 2 under EXTRA_GO_INDEX; initIntent reads it and the
            // online pager opens on its third tab.
            val intent = Intent()
            intent.setClass(context, OrderMainActivity::class.java)
            intent.putExtra(EXTRA_GO_INDEX, type)
            // A non-Activity context has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var mBinding: OrderMainBindingBase

    /**
     * Position in the online pager. It defaults to 0 when the extra is absent and is kept while
     * the store area is shown.
     */
    private var tabIndex = 0
    private var orderPagerAdapter: OrderPagerAdapter? = null
    private var storePagerAdapter: OrderPagerAdapter? = null
    /**
     * Filled in parallel with tabTitles, one entry per resource title, so index i of both lists
     * refers to the same tab.
     */
    private val tabFragments: MutableList<BaseFragment> = mutableListOf()
    private val tabTitles: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.order_activity_main)
        // initIntent must run before setupTabsAndAdapters, because that method sets the pager's
        // currentItem from tabIndex.
        initIntent()
        setupTabsAndAdapters()
        initHeaderAndPager()
        initClickListeners()
    }

    /**
     * Dispatches by view id. Ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.order_main_search_iv -> {
                openSearch()
            }

            R.id.order_main_type_net_tv -> {
                showNetTab()
            }

            R.id.order_main_type_store_tv -> {
                showStoreTab()
            }

            R.id.order_main_back_iv -> {
                finish()
            }
        }
    }

    private fun initIntent() {
        // getIntExtra falls back to 0, so a missing or wrongly typed extra selects the first tab.
        intent?.let {
            tabIndex = it.getIntExtra(EXTRA_GO_INDEX, 0)
        }
    }


    private fun initClickListeners() {
        mBinding.backImageView.setOnClickListener(this)
        mBinding.netTypeText.setOnClickListener(this)
        mBinding.storeTypeText.setOnClickListener(this)
        mBinding.searchImageView.setOnClickListener(this)
    }

    private fun initHeaderAndPager() {
        val backIcon = findViewById<ImageView>(R.id.order_main_back_iv)
        // Enlarges the back icon's touch area by 32dp so the small icon is easier to hit.
        TouchScopeCompact.expandTouchAreaDp(backIcon, 32f)

        // Only the online label is styled here. The store label keeps its layout styling until a
        // switch restyles both labels.
        mBinding.netTypeText.isSelected = true
        mBinding.netTypeText.setTextColor(ContextCompat.getColor(this, R.color.white))

        // The listener is added after setupTabsAndAdapters sets currentItem, so the starting page
        // is not reported. Only later page changes are.
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Remembering the position lets showNetTab return to this tab after a visit to the
                // store area.
                tabIndex = position
                try {
                    // The title is read again from the same array used to build the pages, so
                    // position matches its title. An out-of-range index is caught below and only
                    // logged.
                    val tabTitle = resources.getStringArray(R.array.order_order_tab)
                    DataReport.ReportBuilder(this@OrderMainActivity)
                        .setType("browse_wxapp_page")
                        .setPageName("OnlineShoppingOrder")
                        .setPageTitle(tabTitle[position])
                        .setShopId(AddressManager.getStoreIdsString())
                        .setShopName(AddressManager.getStoreNamesString())
                        .send()
                } catch (e: Exception) {
                    LogUtil.e("DataUpReport-OrderMainActivity-Error", e)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    private fun setupTabsAndAdapters() {
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager)
        // Scrollable tabs for the REGION_TYPE_IN_SET region and fixed tabs for every other
        // language type.
        if (LanguageUtil.languageType == Language.RegionTypeHolder.REGION_TYPE_IN_SET) {
            mBinding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            mBinding.tabLayout.tabMode = TabLayout.MODE_FIXED
        }
        val tabTitle = resources.getStringArray(R.array.order_order_tab)
        for (i in tabTitle.indices) {
            tabTitles.add(tabTitle[i])
            mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().setText(tabTitle[i]))
            // Each fragment gets a Bundle whose "name" is its tab title.
            tabFragments.add(OrderMainOnlineFragment.newInstance(createArgs(tabTitle[i])))
        }
        orderPagerAdapter = OrderPagerAdapter(supportFragmentManager)
        orderPagerAdapter?.setData(tabFragments, tabTitles)
        mBinding.viewPager.adapter = orderPagerAdapter
        // Applies the intent's start index before the pager is shown.
        mBinding.viewPager.currentItem = tabIndex

        // The store adapter holds one fragment with no titles, since no tab strip is shown over
        // it.
        storePagerAdapter = OrderPagerAdapter(supportFragmentManager)
        storePagerAdapter?.setData(
            listOf<BaseFragment>(
                OrderMainStoreFragment.newInstance(
                    createArgs("store")
                )
            ), null
        )
        // The store pager starts hidden, so the online area is what first appears.
        mBinding.viewPagerStore.visibility = View.GONE
        mBinding.viewPagerStore.adapter = storePagerAdapter
    }

    /**
     * The key "name" is the only argument set, for both fragment types.
     */
    private fun createArgs(name: String): Bundle {
        return Bundle().apply { putString("name", name) }
    }

    /**
     * Shows the search icon, swaps the label colours (selected is white, the other is
     * color_0165B8) and reveals the tab strip and online pager. It then restores tabIndex and
     * reports the online area.
     */
    private fun showNetTab() {
        val searchIcon = findViewById<ImageView>(R.id.order_main_search_iv)
        searchIcon.visible()
        mBinding.netTypeText.isSelected = true
        mBinding.netTypeText.setTextColor(ContextCompat.getColor(this, R.color.white))
        mBinding.storeTypeText.isSelected = false
        mBinding.storeTypeText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_0165B8
            )
        )
        mBinding.tabLayout.visibility = View.VISIBLE
        mBinding.viewPager.visibility = View.VISIBLE
        mBinding.viewPagerStore.visibility = View.GONE
        mBinding.viewPager.currentItem = tabIndex
        // 数据上报
        try {
            DataReport.ReportBuilder(this)
                .setType("browse_wxapp_page")
                .setPageName("OnlineShoppingOrder")
                .setPageTitle(CodeUtil.getStringFromResource(R.string.order_net))
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName(AddressManager.getStoreNamesString())
                .send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-OrderMainActivity-Error", e)
        }
    }

    /**
     * Mirror of showNetTab: hides the search icon, tab strip and online pager, shows the store
     * pager and reports the store area. tabIndex is left unchanged.
     */
    private fun showStoreTab() {
        val searchIcon = findViewById<ImageView>(R.id.order_main_search_iv)
        // 切换到门店Tab 隐藏搜索图标
        searchIcon.gone()
        mBinding.storeTypeText.isSelected = true
        mBinding.storeTypeText.setTextColor(ContextCompat.getColor(this, R.color.white))
        mBinding.netTypeText.isSelected = false
        mBinding.netTypeText.setTextColor(ContextCompat.getColor(this, R.color.color_0165B8))
        mBinding.tabLayout.visibility = View.GONE
        mBinding.viewPager.visibility = View.GONE
        mBinding.viewPagerStore.visibility = View.VISIBLE
        // The store pager has a single page, so 0 is its only valid item.
        mBinding.viewPagerStore.currentItem = 0
        try {
            DataReport.ReportBuilder(this)
                .setType("browse_wxapp_page")
                .setPageName("StoreOder")
                .setPageTitle(CodeUtil.getStringFromResource(R.string.order_store))
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName(AddressManager.getStoreNamesString())
                .send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-OrderMainActivity-Error", e)
        }
    }

    /**
     * Search is reachable only while the online area is shown, because showStoreTab hides the
     * icon.
     */
    private fun openSearch() {
        OrderSearchActivity.start(this)
    }

}
