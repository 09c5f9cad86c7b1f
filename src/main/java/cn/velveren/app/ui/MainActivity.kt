/*
 * Hosts the app's five-tab main screen, built from a ViewPager whose inner
 * FragmentStatePagerAdapter also listens to page changes and navigation-bar taps. That adapter
 * keeps currentPosition, the pager and the bar's selection in step. Launch intents from the
 * companion starters carry the tab index under KEY_LAST_POS and, optionally, category ids.
 * onResume and setCurrentItem apply the index, and onPageSelected copies the ids into the
 * categories fragment's arguments. An advertisement is requested only after both the upgrade-check
 * callback and checkStoreSuccessful have run, in either order, and at most once per instance. The
 * navigation-bar cart badge is refetched when the network reconnects and set to zero when it
 * drops.
 */
package cn.velveren.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.util.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager.widget.ViewPager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.device.DeviceId
import cn.velveren.app.base.network.NetworkMonitor
import cn.velveren.app.cart.ui.BaseHomeFragment
import cn.velveren.app.cart.ui.CartFragment
import cn.velveren.app.cart.ui.CategoriesFragment
import cn.velveren.app.cart.ui.FindWebFragment
import cn.velveren.app.cart.ui.HomeFragment
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.category.views.CategoryTitleBar
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.decoration.coupon.CardNumberListener
import cn.velveren.app.find.content.FindContentFragment
import cn.velveren.app.home.advertising.AdvertisingViewModel
import cn.velveren.app.home.model.AdvertisingModel
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.LocationManager
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.personalcenter.PersonalCenterFragment
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.statusbar.ImmersiveStatusBarHelper
import cn.velveren.app.upgrade.UpgradeManager
import cn.velveren.app.utils.AppEnvironmentUtils
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.PushTokenRegister
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.view.NavigationBar
import cn.velveren.app.widget.AdvertisingDialog
import cn.velveren.app.widget.ViewPagerEx
import cn.velveren.app.widget.dialog.PrivacyDialog
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.AppExit
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.setStatusBarColor
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements CardNumberListener so child pages can ask for the category title bar's cart count to
 * be refreshed, and for the currently entered fragment to report browsing.
 */
class MainActivity : BaseActivity(), CardNumberListener {
    /**
     * Index of the selected tab, in 0..4. It is written by tab taps, by the pager settling, by
     * setCurrentItem and by state restore, and it is overwritten from the intent's KEY_LAST_POS
     * extra in every onResume.
     */
    private var currentPosition = 0
    private var adViewModel: AdvertisingViewModel? = null
    private var pagerAdapter: MainPagerAdapter? = null
    /**
     * Last BaseHomeFragment entered through onPageSelected. Back handling and browse reporting go
     * to it, and it stays null until a cached page is selected.
     */
    private var currentFragment2: BaseHomeFragment? = null
    private var adShown = false
    /**
     * Set before anything else in loadAdvertisement, so a second trigger does nothing, even when
     * the first found no store ids.
     */
    private var adRequested = false
    private var loadingDialog: PrivacyDialog? = null
    /**
     * upgradeFinished and storeChecked form a two-way join: whichever of the upgrade callback or
     * checkStoreSuccessful runs second calls loadAdvertisement.
     */
    private var upgradeFinished = false
    private var storeChecked = false
    private var pagerOffscreenSet = false
    /**
     * Copied from the "scheme_param_url_dispatch" extra in onResume. setCurrentItem clears it once
     * it has re-run onPageSelected for the categories tab.
     */
    private var urlDispatchPending = false

    /**
     * Constructing it wires it as the listener of both the navigation bar and the pager, so one
     * instance built in initViewPager drives all tab switching.
     */
    private inner class MainPagerAdapter(
        fm: FragmentManager,
        private val pager: ViewPager,
        navigationBar: NavigationBar
    ) : FragmentStatePagerAdapter(fm), ViewPager.OnPageChangeListener, NavigationBar.NavigationListener {

        /**
         * Array order fixes the tab indices: 0 home, 1 categories, 2 discover, 3 cart, 4 personal
         * center. Which discover class is used is decided once, when the adapter is built, from
         * the gray flag.
         */
        private val fragmentNames = arrayOf(
            HomeFragment::class.java.name,
            CategoriesFragment::class.java.name,
            if (AppEnvironmentUtils.isDiscoverGrayEnabled()) {
                FindWebFragment::class.java
            } else {
                FindContentFragment::class.java
            }.name,
            CartFragment::class.java.name,
            PersonalCenterFragment::class.java.name
        )
        /**
         * Live fragments keyed by position. Only fragments present here get leave/enter callbacks,
         * and onResume reads its size to tell whether any page has been built yet.
         */
        val fragmentCache = SparseArray<Fragment>()

        init {
            navigationBar.setOnNavigationListener(this)
            pager.addOnPageChangeListener(this)
        }

        override fun getCount(): Int = fragmentNames.size

        /**
         * The fragment manager may hand back a restored fragment instead of calling getItem, so
         * the returned instance is recorded to keep the cache matching what is actually attached.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            if (fragmentCache[position] != fragment) {
                fragmentCache.put(position, fragment)
            }
            return fragment
        }

        /**
         * Returns the cached instance when there is one, so direct calls such as the 1001 result
         * forwarding reach the live page. Otherwise it instantiates the class by name with no
         * arguments and caches it.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentCache[position] ?: createFragment(position)
        }

        private fun createFragment(position: Int): Fragment {
            val fragment = Fragment.instantiate(this@MainActivity, fragmentNames[position], null)
            fragmentCache.put(position, fragment)
            return fragment
        }

        /**
         * Removing the entry before the superclass tears the fragment down stops later
         * onPageSelected calls from notifying it.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            fragmentCache.remove(position)
            super.destroyItem(container, position, `object`)
        }

        /**
         * First calls onPageLeave on every cached BaseHomeFragment, including the target, then
         * onPageEnter on the target only. For example, moving to tab 3 with tabs 0 and 3 cached
         * gives leave(0), leave(3), enter(3).
         */
        override fun onPageSelected(position: Int) {
            fragmentCache.forEach { _, fragment ->
                if (fragment is BaseHomeFragment) {
                    fragment.onPageLeave()
                }
            }

            // If the target page has not been instantiated yet, it gets no enter call and
            // currentFragment2 keeps its previous value.
            val fragment = fragmentCache[position]
            if (fragment != null && fragment is BaseHomeFragment) {
                currentFragment2 = fragment
                //处理：点击分类按钮跳转分类页面的特殊逻辑
                if (currentFragment2 is CategoriesFragment) {
                    // The ids come from startWithNavigation extras, and -1 means absent, so both
                    // must be present. They are applied only when currentPosition already points
                    // at the categories tab.
                    if (currentPosition == 1) {
                        val groupingId = intent?.getIntExtra("groupingId", -1) ?: -1
                        val navigationId = intent?.getIntExtra("navigationId", -1) ?: -1
                        if (groupingId != -1 && navigationId != -1) {
                            if (currentFragment2?.arguments == null) {
                                currentFragment2?.arguments = Bundle()
                            }
                            currentFragment2?.arguments?.putInt("groupingId", groupingId)
                            currentFragment2?.arguments?.putInt("navigationId", navigationId)
                            // Once the navigation id is removed from the intent, the both-present
                            // check fails on later selections, so each intent's ids are applied
                            // once.
                            intent?.removeExtra("navigationId")
                            intent?.removeExtra("navigationId")
                        }
                    }
                }
                fragment.onPageEnter()
            }
            // Every tab except index 0 switches the status bar to immersive mode.
            ImmersiveStatusBarHelper.setImmersiveMode(
                this@MainActivity,
                position != 0
            )
        }

        /**
         * When the pager comes to rest on a page other than currentPosition, the bar selection and
         * currentPosition are moved to match it.
         */
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE && currentPosition != pager.currentItem) {
                val i = pager.currentItem
                findViewById<NavigationBar>(ResourceIds.ViewIds.main_navigation_bar).setSelectedStatus(i)
                currentPosition = i
            }
        }

        /**
         * Taps on the already-selected tab are ignored. The position is also written into the
         * intent because onResume re-reads KEY_LAST_POS, so coming back restores the tapped tab
         * instead of the launch tab.
         */
        override fun onTabSelected(position: Int) {
            if (currentPosition == position) {
                return
            }
            currentPosition = position
            intent.putExtra(KEY_LAST_POS, currentPosition)
            pager.setCurrentItem(currentPosition, false)
        }

        override fun onPageScrolled(
            positon: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }
    }

    /**
     * Fetches the count asynchronously and writes it into the category title bar found in this
     * activity's views. Errors are ignored and leave the old number in place.
     */
    override fun getAndSetCardNumber() {
        CartManager.getTotalGoodsNum(this) {
            setOnSuccess {
                val totalGoodsNum = it.totalGoodsNum
                findViewById<CategoryTitleBar>(ResourceIds.ViewIds.category_title_bar)
                    .setCarNumber(totalGoodsNum)
            }
            setOnError { }
        }
    }

    /**
     * Does nothing until some page has been entered through onPageSelected.
     */
    override fun uploadDataReport() {
        currentFragment2?.reportBrowse()
    }

    companion object {
        const val KEY_LAST_POS = "key_last_pos"
        const val KEY_IS_AD_ACTIVITY_SHOWED = "key_is_ad_activity_showed"
        /**
         * Computed once, when the companion is first initialized: the launch time in milliseconds
         * followed by the device id. getTrackingId returns it.
         */
        val sessionId = System.currentTimeMillis().toString() + DeviceId.getDeviceId()

        /**
         * Always opens tab 3 in a new task. openCart and openSearch both route here.
         */
        fun startHome(ctx: Context) {
            val intent = Intent()
            intent.setClass(ctx, MainActivity::class.java)
            intent.putExtra(KEY_LAST_POS, 3)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
        }

        /**
         * Reuses the caller's intent and keeps its extras, but replaces its flags with CLEAR_TOP.
         * NEW_TASK is added only when the context is not an Activity.
         */
        fun startWithIntent(context: Context, intent: Intent) {
            intent.setClass(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * NEW_TASK is set only when starting from a non-Activity context.
         */
        fun startAtPosition(context: Context, position: Int) {
            val intent = Intent()
            intent.setClass(context, MainActivity::class.java)
            intent.putExtra(KEY_LAST_POS, position)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Opens tab 1 with the category ids, plus the flag that onResume turns into
         * urlDispatchPending.
         */
        fun startWithNavigation(groupingId: Int, navigationId: Int, isUrlDispatch: Boolean, ctx: Context) {
            val intent = Intent()
            intent.setClass(ctx, MainActivity::class.java)
            intent.putExtra(KEY_LAST_POS, 1)
            intent.putExtra("groupingId", groupingId)
            intent.putExtra("navigationId", navigationId)
            intent.putExtra("scheme_param_url_dispatch", isUrlDispatch)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
        }

        @JvmStatic @JvmOverloads
        fun start(context: Context, position: Int = 3) = startAtPosition(context, position)

        @JvmStatic
        fun start(context: Context, intent: Intent) = startWithIntent(context, intent)

        fun startWithCategory(groupingId: Int, navigationId: Int, isUrlDispatch: Boolean, ctx: Context) =
            startWithNavigation(groupingId, navigationId, isUrlDispatch, ctx)

        fun startMain(context: Context) = startAtPosition(context, 0)

        fun openHome(context: Context) = startAtPosition(context, 0)

        fun openCart(context: Context) = startHome(context)

        fun openSearch(context: Context) = startHome(context)

        @JvmStatic
        fun getTrackingId(): String = sessionId
    }

    /**
     * The content view must exist before initViewPager looks up views, and the adapter must be
     * attached before handleIntent may call setCurrentItem(0). The layout flags let content draw
     * under the transparent status bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none)
        setContentView(R.layout.activity_main)
        setStatusBarColor(
            this,
            CodeUtil.getColorFromResource(R.color.transparent)
        )
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        AppEnvironmentUtils.loadConfig()
        initViewPager()
        initViewModelAndUpgrade()
        handleIntent(intent)
        reportLaunch()
        observeNetworkState()
    }

    /**
     * View updates are posted to the UI thread. Disconnecting sets the badge to 0, and
     * reconnecting refetches the real count.
     */
    private fun observeNetworkState() {
        NetworkMonitor.addListener {
            if (!it.isConnected) {
                runOnUiThread { setCartNumber(0) }
            } else {
                CartManager.getTotalGoodsNum(this) {
                    setOnSuccess { item ->
                        val totalGoodsNum = item.totalGoodsNum
                        runOnUiThread { setCartNumber(totalGoodsNum) }
                    }
                    setOnError {
                        LogUtil.e("get network state error ${it.message}")
                    }
                }
            }
        }
    }

    /**
     * 门店检查成功后调用，升级已完成时加载广告
     */
    fun checkStoreSuccessful() {
        storeChecked = true
        if (upgradeFinished) {
            loadAdvertisement()
        }
    }

    /**
     * Registers the push token for a logged-in user, then starts the upgrade check, whose callback
     * completes one half of the ad join.
     */
    private fun initViewModelAndUpgrade() {
        if (LoginStorage.isLoggedIn) {
            trackPage(LoginStorage.uid2)
        }
        adViewModel = ViewModelProvider(this).get(AdvertisingViewModel::class.java)
        UpgradeManager.checkUpgrade(this) {
            upgradeFinished = true
            if (storeChecked) {
                loadAdvertisement()
            }
        }
    }

    /**
     * Requests ads only when store ids exist. Whether notifications are enabled is sent as 1 or 0,
     * and results are observed for the activity's lifecycle.
     */
    private fun loadAdvertisement() {
        if (adRequested) {
            return
        }
        adRequested = true
        val storeIds = AddressManager.storeIds
        if (storeIds.isNotEmpty() && adViewModel != null) {
            val notificationsEnabled =
                NotificationManagerCompat.from(this).areNotificationsEnabled()
            val advertisingData = adViewModel!!.getAdvertisingData(
                if (notificationsEnabled) 1 else 0,
                storeIds = storeIds.toMutableList(), uid = LoginStorage.uid2
            )
            advertisingData?.observe(
                this,
                Observer { showAdvertisement(it) })
        }
    }

    /**
     * Shows the dialog only for promotions whose image URL is non-empty and begins with "http", so
     * https URLs pass and a relative path is rejected.
     */
    private fun showAdvertisement(model: AdvertisingModel?) {
        if (model != null && model.isPromotion && !TextUtils.isEmpty(model.imageUrl) && model.imageUrl.startsWith(
                "http"
            )
        ) {
            val advertisingDialog = AdvertisingDialog.newInstance()
            advertisingDialog.setContent(model.pageUrl, model.imageUrl)
            advertisingDialog.show(supportFragmentManager, AdvertisingDialog::class.java.simpleName)
        }
    }

    /**
     * Starts the badge at 0 until a count arrives.
     */
    private fun initViewPager() {
        val fm = supportFragmentManager
        pagerAdapter = MainPagerAdapter(
            fm,
            findViewById<ViewPagerEx>(ResourceIds.ViewIds.main_view_pager),
            findViewById(ResourceIds.ViewIds.main_navigation_bar)
        )
        findViewById<ViewPagerEx>(ResourceIds.ViewIds.main_view_pager).adapter = pagerAdapter
        findViewById<ViewPagerEx>(ResourceIds.ViewIds.main_view_pager).setNoScroll(true)
        setCartNumber(0)
    }

    /**
     * Saves the tab and the ad flag; onRestoreInstanceState reads both back under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_LAST_POS, currentPosition)
        outState.putBoolean(KEY_IS_AD_ACTIVITY_SHOWED, adShown)
    }

    /**
     * Runs before onResume, which then overrides currentPosition with any KEY_LAST_POS extra. For
     * example, restored 1 with an intent extra of 3 ends on tab 3.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        currentPosition = savedInstanceState.getInt(KEY_LAST_POS)
        adShown = savedInstanceState.getBoolean(KEY_IS_AD_ACTIVITY_SHOWED)
        findViewById<NavigationBar>(ResourceIds.ViewIds.main_navigation_bar).setSelectedStatus(currentPosition)
    }

    /**
     * Replaces the activity's intent so the following onResume reads the new extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.intent = intent
        handleIntent(intent)
    }

    /**
     * A "params_home" extra forces the home tab, and every non-null intent is passed on to the
     * scheme dispatcher.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null && intent.hasExtra("params_home")) {
            setCurrentItem(0)
        }
        if (intent != null) {
            UrlSchemeDispatchManager.dispatchIntent(this, intent)
        }
    }

    private fun reportLaunch() {
        DataReport.ReportBuilder(this)
            .setType("app_launch")
            .setPageName(javaClass.simpleName)
            .setPageTitle(javaClass.simpleName.getPageTitle(this))
            .send()
    }

    /**
     * On a dispatch launch before any page exists, selection waits 300 ms in the view model's
     * scope so the pager can build its pages first. Otherwise the tab is selected at once.
     */
    override fun onResume() {
        super.onResume()
        currentPosition = intent.getIntExtra(KEY_LAST_POS, currentPosition)
        val pager = pagerAdapter
        urlDispatchPending = intent.getBooleanExtra("scheme_param_url_dispatch", false)
        if (urlDispatchPending && pager != null && pager.fragmentCache.size() == 0) {
            adViewModel?.viewModelScope?.launch {
                delay(300)
                setCurrentItem(currentPosition)
            }
        } else {
            setCurrentItem(currentPosition)
        }
        LocationManager.startLocation()
    }

    /**
     * A current page that requires login swallows back. Otherwise AppExit gets one callback that
     * shows the press-again tip and one that stores the current time under the exit key.
     */
    override fun onBackPressed() {
        if (currentFragment2?.isLoginRequired() == true) {
            return
        }
        AppExit.onBackPressed(this, {
            TipsToast.showTips(getString(R.string.base_app_exit_one_more_press))
        }, {
            MmkvStorage.mmkv.encode("data_report_exit_wxapp", System.currentTimeMillis())
        })
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none)
    }

    /**
     * A position outside 0..4 leaves the pager unchanged, but the re-dispatch check below still
     * runs.
     */
    fun setCurrentItem(position: Int) {
        val viewPager: ViewPagerEx? = findViewById(ResourceIds.ViewIds.main_view_pager)
        val previousItem = viewPager?.currentItem
        if (position in 0 until 5) {
            currentPosition = position
            findViewById<NavigationBar>(ResourceIds.ViewIds.main_navigation_bar)?.setSelectedStatus(position)
            viewPager?.setCurrentItem(position, false)
        }
        val currentItem = viewPager?.currentItem
        // Selecting the page the pager is already on does not report a new page selection, so
        // onPageSelected is called here. For example, when already on tab 1 and
        // startWithNavigation arrives, previous and current are both 1 and pending is true, so the
        // ids reach the categories fragment.
        if (currentItem == 1 && urlDispatchPending && previousItem == 1) {
            pagerAdapter?.onPageSelected(position)
            urlDispatchPending = false
        }
    }

    fun setCartNumber(cartNumber: Int) {
        findViewById<NavigationBar>(ResourceIds.ViewIds.main_navigation_bar).setCartNumber(cartNumber)
    }

    /**
     * Dismisses and drops the dialog reference, then turns the stop-service switch off.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
        StopServiceActivity.setStopServiceEnabled(false)
    }

    /**
     * Request 5 with RESULT_OK sends the "scan_result_data" string through the dispatcher with a
     * login interceptor. Result 7 for request 6 dispatches the returned "template_id_url". Request
     * 1001 goes to the current tab's fragment whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //扫码回调
        if (resultCode == RESULT_OK && requestCode == 5) {
            //扫码成功后的跳转逻辑交给UrlSchemeDispatchManager处理
            UrlSchemeDispatchManager.dispatchUrlWithCallback(
                this,
                data?.getStringExtra("scan_result_data"),
                object : UrlSchemeDispatchManager.UrlSchemeInterceptor {
                    // Returning true stops the dispatch and starts login with request 6, carrying
                    // the raw scan string. Returning false lets the dispatcher continue.
                    override fun tryHandle(
                        context: Context?,
                        targetPage: CharSequence?,
                        uri: Uri?,
                    ): Boolean {
                        if (!UrlSchemeDispatchManager.isDecorationPreviewScheme(targetPage)
                        ) {
                            //非装修预览需要登录
                            if (!LoginStorage.isLoggedIn) {
                                LoginSelectorActivity.launchForResultWithTemplate(
                                    this@MainActivity,
                                    6,
                                    data?.getStringExtra("scan_result_data") ?: ""
                                )
                                return true
                            }
                        }
                        return false
                    }
                }
            )
        }
        //登录后继续执行扫码跳转
        if (resultCode == 7 && requestCode == 6) {
            //跳转逻辑交给UrlSchemeDispatchManager处理
            UrlSchemeDispatchManager.dispatchUrl(this, data?.getStringExtra("template_id_url"))
        }
        if (requestCode == 1001) {
            pagerAdapter?.getItem(currentPosition)?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * On first focus the offscreen limit is raised to 5, which keeps all five tabs alive. On every
     * focus change it then writes the window position of the navigation bar's fourth child, inside
     * its second child, into the array from resetLocation, returning early if that view is
     * missing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && !pagerOffscreenSet) {
            findViewById<ViewPagerEx>(ResourceIds.ViewIds.main_view_pager).offscreenPageLimit = 5
            pagerOffscreenSet = true
        }
        val name = javaClass.simpleName
        val location = FlyAnimationUtil.resetLocation(name)
        val childAt: LinearLayout =
            findViewById<NavigationBar>(ResourceIds.ViewIds.main_navigation_bar).getChildAt(1) as LinearLayout
        val childAt2 = childAt.getChildAt(3) ?: return
        childAt2.getLocationInWindow(location)
    }

    /**
     * Registers the push token under the given uid.
     */
    private fun trackPage(uid: String) {
        PushTokenRegister.autoRegister(uid)
    }
}
