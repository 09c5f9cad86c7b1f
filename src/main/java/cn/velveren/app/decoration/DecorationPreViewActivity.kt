/*
 * Shows a decoration page as a pull-to-refresh list of feed modules that DecorationViewModel loads
 * and publishes. onCreate copies the page content id and a comma-separated crowd list from the
 * intent into the view model, sets up the list, title bar and loading view, then observes
 * pageState and decorationListLiveData to drive the loading overlay and the adapter. The activity
 * implements LocationView, DataLoader and the provider interfaces and is passed to the view
 * model's factory, so the view model can reach it through those callbacks. homeData, saved by
 * showDefaultConfig, feeds sharing, and reportUploaded makes the page report go out once. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package cn.velveren.app.decoration

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.category.views.CategoryTitleBar
import cn.velveren.app.config.AppConfig
import cn.velveren.app.databinding.DecorationPageBindingBase
import cn.velveren.app.decoration.coupon.CardNumberListener
import cn.velveren.app.decoration.util.LifecycleOwnerProvider
import cn.velveren.app.decoration.util.scrollToPosition
import cn.velveren.app.decoration.view.DcAnchorSettingView
import cn.velveren.app.decoration.view.RecommendNewView
import cn.velveren.app.event.LoginSuccessEvent
import cn.velveren.app.home.advertising.HomeLocation
import cn.velveren.app.home.model.AnchorSetting
import cn.velveren.app.home.model.BizStyle
import cn.velveren.app.home.model.HomeData
import cn.velveren.app.home.model.StoreInfo
import cn.velveren.app.home.views.DecorationPullToRefreshLayout
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.newdc.adapter.HomeModuleAdapter
import cn.velveren.app.newdc.hasFineLocationPermission
import cn.velveren.app.newdc.location.LocationView
import cn.velveren.app.newdc.util.VideoPlayerManager
import cn.velveren.app.newdc.util.VideoScrollListener
import cn.velveren.app.newdc.util.postAutoPlayVideo
import cn.velveren.app.newdc.viewmodel.DecorationViewModel
import cn.velveren.app.settle.util.emptyToBlank
import cn.velveren.app.share.MiniProgramEntity
import cn.velveren.app.share.ShareContentType
import cn.velveren.app.share.ShareManager
import cn.velveren.app.statusbar.ImmersiveStatusBarHelper
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.view.LoadingView
import cn.velveren.app.widget.recyclerview.SamsRecyclerView
import com.tencent.qshareanchor.share.ShareSceneType
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.invisible
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.permission.AppSettingsDialogHolderActivity
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.setStatusBarColor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DecorationPreViewActivity : BaseActivity(), ActivityResultCallback<Boolean>, CardNumberListener,
    LifecycleOwnerProvider, RecommendNewView.HeightProvider, LocationView, DataLoader {

    /**
     * Registered while the activity is being constructed, as the Activity Result API requires
     * registration before the activity starts; the granted flag comes back through
     * onActivityResult(Boolean).
     */
    private val locationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            this
        )

    /**
     * Stays null until showDefaultConfig sets it from the Chinese or English page title.
     */
    var mPageTitle: String? = null

    /**
     * Null until showDefaultConfig runs, so a share before that uses the empty-string fallbacks in
     * shareMiniProgram.
     */
    private var homeData: HomeData? = null
    /**
     * Set by whichever of showDefaultConfig or requestFailed runs first; isNeedReportShow returns
     * it.
     */
    private var reportUploaded = false

    /**
     * Set to true when the loading view's refresh control is tapped.
     */
    override val noNetworkLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Written both by the adapter's listener and by taps in the anchor setting view, so both paths
     * publish keys through this one value.
     */
    override val anchorKeyLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Set to true in every onResume; nothing in this class sets it to false.
     */
    override val isVisibleToUserLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Lazy, so the view model is first built in onCreate when anchorKey is assigned; the factory
     * receives this activity.
     */
    private val decorationViewModel: DecorationViewModel by lazy {
        ViewModelProvider(
            this,
            DecorationViewModel.ViewModelFactory(this)
        )[DecorationViewModel::class.java]
    }

    /**
     * Built with the activity, so the listener is in place before initViews attaches the adapter
     * to the list.
     */
    private val adapter: HomeModuleAdapter = HomeModuleAdapter().apply {
        listener = {
            anchorKeyLiveData.value = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_none,R.anim.anim_none)
        // The content view must be set before any findViewById call below, including the ones in
        // initViews.
        val binding = DataBindingUtil.setContentView<DecorationPageBindingBase>(this, R.layout.activity_decoration)
        binding.lifecycleOwner = this
        binding.setItemPresenter(this)
        setStatusBarColor(
            this,
            CodeUtil.getColorFromResource(R.color.transparent)
        )
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        ImmersiveStatusBarHelper.setImmersiveMode(this, true)

        EventBus.getDefault().register(this)

        // A missing extra becomes an empty anchor key rather than null.
        val pageContentId = intent?.getStringExtra(PAGE_CONTENT_ID) ?: ""
        decorationViewModel.anchorKey = pageContentId

        val crowdListParam = intent?.getStringExtra(CROWD_LIST) ?: ""
        // A blank value gives null; otherwise it splits on commas without trimming, so "a,b" gives
        // ["a","b"] and "a, b" gives ["a"," b"].
        val crowdList = if (crowdListParam.isBlank()) null else crowdListParam.split(",")
        decorationViewModel.crowdList = crowdList

        // initViews runs before the back handler is attached because it rebuilds the title bar's
        // left views.
        initViews()
        findViewById<CategoryTitleBar>(ResourceIds.ViewIds.decoration_titlebar).run {
            setBackClickListener {
                finish()
            }
        }

        findViewById<LoadingView>(ResourceIds.ViewIds.decoration_loading_view).setRefreshListener {
            noNetworkLiveData.value = true
        }
        // The observer is added before Loading is set; since the activity is not yet started,
        // LiveData delivers Loading once it is.
        decorationViewModel.pageState.observe(this) {
            handleLoadingState(it)
        }
        decorationViewModel.pageState.value = PageState.Loading()
        decorationViewModel.decorationListLiveData.observe(this) { list ->
            updateFeedList(list)
        }
        decorationViewModel.checkNotificationPermission()
    }

    /**
     * Maps each PageState to one LoadingView mode; an Error with a null message shows an empty
     * string.
     */
    private fun handleLoadingState(state: PageState) {
        val loadingView = findViewById<LoadingView>(ResourceIds.ViewIds.decoration_loading_view)
        when (state) {
            is PageState.Loading -> {
                loadingView.showLoading()
            }

            is PageState.Content -> {
                loadingView.showBaseViewNonClickable()
            }

            is PageState.ErrorAuth -> {
                loadingView.showLoginError()
            }

            is PageState.Error -> {
                loadingView.showCommonError(state.message ?: "")
            }

            is PageState.Empty -> {
                loadingView.showNoData()
            }

            is PageState.NoNetWork -> {
                loadingView.showNetworkError()
            }
        }
    }

    private fun updateFeedList(list: List<cn.velveren.app.newdc.model.ItemViewTypeProvider>?) {
        // The list is passed on as-is, null included, and the header refresh is then ended so a
        // pull-to-refresh spinner stops.
        adapter.setItems(list)
        findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).completeHeaderRefresh(
            true,
            0
        )
    }

    /**
     * When shown, the floating cart opens MainActivity and its window position is written into the
     * array that FlyAnimationUtil.resetLocation returns for this class name; when hidden, the
     * frame keeps its space because invisible is used.
     */
    private fun setNavigationVisible(visible: Boolean) {
        if (visible) {
            // pageNavigation
            findViewById<FrameLayout>(ResourceIds.ViewIds.fl_cart)?.click {
                MainActivity.start(this@DecorationPreViewActivity)
            }
            findViewById<FrameLayout>(ResourceIds.ViewIds.fl_cart)?.visible()
            val location = FlyAnimationUtil.resetLocation(this::class.java.simpleName)
            findViewById<FrameLayout>(ResourceIds.ViewIds.fl_cart)?.getLocationInWindow(location)
        } else {
            findViewById<FrameLayout>(ResourceIds.ViewIds.fl_cart)?.invisible()
        }
    }

    /**
     * The title bar always gets the raw count; the badge shows the plus string above 99 (150 gives
     * that string, 42 gives "42"), and for zero or less its visibility and text are left
     * unchanged.
     */
    private fun updateCartNumber(num: Int) {
        findViewById<CategoryTitleBar>(ResourceIds.ViewIds.decoration_titlebar)?.setCarNumber(num)
        if (num > 0) {
            findViewById<TextView>(ResourceIds.ViewIds.tv_cart_num)?.visible()
            if (num > 99) {
                findViewById<TextView>(ResourceIds.ViewIds.tv_cart_num)
                    ?.text = CodeUtil.getStringFromResource(R.string.common_message_count_plus)
            } else {
                findViewById<TextView>(ResourceIds.ViewIds.tv_cart_num)?.text = "$num"
            }
        }
    }


    private fun initViews() {
        initTitleBar()
        // The refreshable view is cast to SamsRecyclerView here and in later steps, so the layout
        // must supply that type.
        findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).refreshableView.let {
            (it as SamsRecyclerView).setLinearLayoutManager(LinearLayoutManager(this))
        }
        findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).setHeaderMode(17)
        findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).setFooterMode(1)
        findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).setAllBackgroundColor(
            CodeUtil.getColorFromResource(
                R.color.transparent
            )
        )
        findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).setFooterBackgroundColor(
            CodeUtil.getColorFromResource(
                R.color.transparent
            )
        )
        (findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).refreshableView as SamsRecyclerView).setNestedScrollingEnabled(
            true
        )
        // The adapter is attached before the sticky tab decoration, which draws using the
        // decoration_tab_layout view.
        findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).setAdapter(adapter)
        (findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).refreshableView as SamsRecyclerView).addItemDecoration(
            StickyTabDecoration(
                findViewById(ResourceIds.ViewIds.decoration_tab_layout)
            )
        )
        findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).setRecyclerBackgroundColor(
            CodeUtil.getColorFromResource(
                R.color.transparent
            )
        )
        (findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).refreshableView as SamsRecyclerView).addRecyclerListener(
            VideoPlayerManager.instance
        )
        (findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).refreshableView as SamsRecyclerView).addOnScrollListener(
            VideoScrollListener()
        )
    }
    /**
     * Called from initViews with no share icon and again from showDefaultConfig; clearLeftViews
     * first removes any left image an earlier call added. Either way the cart icon opens
     * MainActivity, and the call ends by refreshing the cart count.
     */
    private fun initTitleBar(showShare: Boolean = false) {
        findViewById<CategoryTitleBar>(ResourceIds.ViewIds.decoration_titlebar).clearLeftViews()
        if(!showShare) {
            findViewById<CategoryTitleBar>(ResourceIds.ViewIds.decoration_titlebar).addRightIcon(
                20,
                20,
                R.drawable.ic_category_toolbar_cart,
                { MainActivity.start(this@DecorationPreViewActivity) },
                true
            )
        }else{
            // Both margins are 12dp converted to pixels for the 30x30 share image.
            val leftMargin: Int = DisplayUtil.dpToPx(12)
            val rightMargin: Int = DisplayUtil.dpToPx(12)
            findViewById<CategoryTitleBar>(ResourceIds.ViewIds.decoration_titlebar).addLeftImage(
                30,
                30,
                R.drawable.ic_home_decration_share_slide,
                { shareMiniProgram() },
                leftMargin,
                rightMargin
            )
            findViewById<CategoryTitleBar>(ResourceIds.ViewIds.decoration_titlebar).addRightIcon(
                20,
                20,
                R.drawable.ic_category_toolbar_cart,
                { MainActivity.start(this@DecorationPreViewActivity) }
            )
        }
        getAndSetCardNumber()
    }

    /**
     * Reachable only from the share image, which initTitleBar adds when miniProgramPagePath is
     * non-empty. The title is pageContentVO.title if set, else miniProgramConfig.userName, else
     * empty; the description falls back to "desc", and the launcher icon is decoded as the
     * thumbnail. The environment argument is 0 in production and 2 otherwise.
     */
    private fun shareMiniProgram() {
        var title:String = ""
        homeData?.let {
            if(it.pageContentVO?.title != null){
                title = it.pageContentVO?.title?:""
            }else if(it.miniProgramConfig?.userName != null){
                title = it.miniProgramConfig?.userName?:""
            }
        }
        val miniProgramPath = homeData?.miniProgramPagePath ?: ""
        val mImageUrl = homeData?.pageContentVO?.pageShareImage?.src ?: ""
        ShareManager.share(
            ShareSceneType.SHARE_TO_WEIXIN_FRIEND,
            ShareContentType.TYPE_MINI_PROGRAM,
            MiniProgramEntity(
                "pageurl",
                if (ServerEnv.isProduction()) 0 else 2,
                AppConfig.getMiniProgramId(),
                miniProgramPath,
                title,
                homeData?.pageContentVO?.pageShareDesc ?: "desc",
                mImageUrl,
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            )
        )
    }

    /**
     * Passes the load-more flag through; the login event handler calls it with false to reload
     * from the start.
     */
    override fun loadData(loadMore: Boolean) {
        decorationViewModel.loadDecorationData(loadMore)
    }


    /**
     * Runs for the permission launcher's result. A denial with no rationale to show, which
     * includes the case where the user chose not to be asked again, opens the settings dialog
     * activity under APP_SETTINGS_RC. onLocationReady is called in every case, granted or not.
     */
    override fun onActivityResult(callback: Boolean) {
        if (!callback && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startActivityForResult(
                AppSettingsDialogHolderActivity.createIntent(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    CodeUtil.getStringFromResource(R.string.permission_access_fine_location)
                ),
                APP_SETTINGS_RC
            )
        }
        decorationViewModel.onLocationReady()
    }

    override fun requestLocationPermission() {
        locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * On return from settings, a granted permission starts location listening; a still-missing
     * permission asks again unless the user canceled, so a cancel ends the loop.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == APP_SETTINGS_RC) {
            if (hasFineLocationPermission()) {
                HomeLocation.getInstance().addLocationListener()
            } else if (resultCode != Activity.RESULT_CANCELED) {
                requestLocationPermission()
            }
        } 
    }

    /**
     * Stores the page config for sharing, then applies background, navigation, title bar and
     * title. A non-empty bgColor hex goes through Color.parseColor, which throws for malformed
     * strings; "#FF0000" parses, while null or empty falls back to transparent.
     */
    override fun showDefaultConfig(homeData: HomeData) {
        this.homeData = homeData
        val textColor: String? = homeData.pageContentVO?.bgColor?.hex
        findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).setRecyclerBackgroundColor(
            if (textColor?.isNotEmpty() == true) {
                Color.parseColor(textColor)
            } else {
                CodeUtil.getColorFromResource(R.color.transparent)
            }
        )

        // navigation
        setNavigationVisible(!homeData.pageContentVO?.pageNavigation.isNullOrEmpty())
        // A non-empty miniProgramPagePath switches the title bar to the variant with the share
        // image.
        initTitleBar(!homeData.miniProgramPagePath.isNullOrEmpty())
        val title: String? = if (LanguageUtil.isChinese()) {
            homeData.pageContentVO?.title
        } else {
            homeData.pageContentVO?.titleEn
        }
        mPageTitle = title.emptyToBlank()
        // The page report goes out at most once per activity, on the first config or failure.
        // Later refreshes only update the title and bar. isNeedReportShow reports this flag.
        if (!reportUploaded) {
            reportUploaded = true
            uploadDataReport()
        }
        val consultTitleBar = findViewById<CategoryTitleBar>(ResourceIds.ViewIds.decoration_titlebar)
        consultTitleBar.setTitle(mPageTitle ?: "")
    }

    override fun onDestroy() {
        // super.onDestroy runs first, but the views are still attached, so the lookups below still
        // find the list.
        super.onDestroy()
        (findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).refreshableView as SamsRecyclerView).let {
            it.removeRecyclerListener(VideoPlayerManager.instance)
        }
        // The video player manager is a shared instance; release is called here after this list's
        // recycler listener is removed.
        VideoPlayerManager.instance.release()
        HomeLocation.getInstance().refreshLocation()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; a null event is ignored and a login reloads the page from the
     * start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent?) {
        if (event == null) {
            return
        }
        loadData(false)
    }

    /**
     * When the floating cart frame is not visible, this writes the title bar cart's window
     * position into the same FlyAnimationUtil slot that setNavigationVisible fills, once the
     * window has focus and the layout has positions.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val flCart: FrameLayout? = findViewById(ResourceIds.ViewIds.fl_cart)
        if (null != flCart && flCart.visibility != View.VISIBLE) {
            val titleBar: CategoryTitleBar? = findViewById(ResourceIds.ViewIds.decoration_titlebar)
            if (null != titleBar) {
                val cartLayout = titleBar.rightCartLayout
                if (null != cartLayout) {
                    cartLayout.getLocationInWindow(
                        FlyAnimationUtil.resetLocation(
                            this::class.java.simpleName
                        )
                    )
                }
            }
        }
    }

    /**
     * Location tips are not shown on this page; this and dismissLocationTips do nothing.
     */
    override fun showLocationTips(tipsType: Int) {

    }
    override fun dismissLocationTips() {

    }

    /**
     * The server's total is shown on success; on error the count cached by CartManager is shown
     * instead.
     */
    override fun getAndSetCardNumber(){
        CartManager.getTotalGoodsNum(this) {
            setOnSuccess {
                updateCartNumber(it.totalGoodsNum)
            }
            setOnError {
                updateCartNumber(CartManager.getCartNum())
            }
        }
    }

    override fun providerLifecycleOwner(): LifecycleOwner = this

    override fun providerStoreInfo(): List<StoreInfo> {
        return decorationViewModel.providerStoreInfo()

    }

    /**
     * Posting the read defers it until after the pending layout pass so measuredHeight is set; if
     * the list view is absent the block is never called.
     */
    override fun providerHeight(postBlock: (height: Int) -> Unit) {
        findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv)?.run {
            post {
                postBlock.invoke(this.measuredHeight)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isVisibleToUserLiveData.value = true
    }

    override fun setupLocationComponent(
        anchorSettings: List<AnchorSetting>?,
        bizStyle: BizStyle?
    ) {
        // A null or empty list hides the anchor bar; otherwise the bizStyle colors, null when
        // bizStyle is null, are passed to it and each tapped anchor's key goes to
        // anchorKeyLiveData.
        if (anchorSettings.isNullOrEmpty()) {
            findViewById<DcAnchorSettingView>(ResourceIds.ViewIds.decoration_anchor_view).visibility = View.GONE
        } else {
            findViewById<DcAnchorSettingView>(ResourceIds.ViewIds.decoration_anchor_view).visibility = View.VISIBLE
            findViewById<DcAnchorSettingView>(ResourceIds.ViewIds.decoration_anchor_view).setAnchorSettings(anchorSettings, bizStyle?.titleColor,bizStyle?.backgroundColor, bizStyle?.separatorColor) { anchorSetting ->
                anchorKeyLiveData.value = anchorSetting.anchorkey
            }
        }
    }

    override fun jumpToAnchorIndex(position: Int) {
        // The target is shifted by one, so anchor index 0 scrolls to adapter position 1.
        scrollToPosition(findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv).refreshableView as RecyclerView, position + 1)
    }

    override fun startPlayWithPlayableViewImmediately() {
        (findViewById<DecorationPullToRefreshLayout>(ResourceIds.ViewIds.decoration_rv)?.refreshableView as SamsRecyclerView?).postAutoPlayVideo()
    }
    /**
     * Uses the same guard as showDefaultConfig, so a failed load still sends the page report once
     * if no config arrived first.
     */
    override fun requestFailed() {
        if (!reportUploaded) {
            reportUploaded = true
            uploadDataReport()
        }
    }
    /**
     * True once the page report has been sent, by success or failure.
     */
    override fun isNeedReportShow(): Boolean {
        return reportUploaded
    }

    companion object {
        const val LOCATION_PERMISSION_REQUEST_CODE = 1000

        /**
         * Request code matched in onActivityResult for the return from the settings dialog
         * activity.
         */
        const val APP_SETTINGS_RC = 1001
        const val PAGE_CONTENT_ID = "pageContentId"
        const val CROWD_LIST = "crowdList"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the page; crowdList is a
         * comma-separated string such as "a,b" that onCreate splits.
         */
        fun start(context: Context, pageContentId: String, crowdList:String) {
            val intent = Intent()
            intent.setClass(context, DecorationPreViewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(PAGE_CONTENT_ID, pageContentId)
            intent.putExtra(CROWD_LIST, crowdList)
            context.startActivity(intent)
        }
    }
}
