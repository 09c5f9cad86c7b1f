/*
 * Shows one product's detail page. onCreate binds the layout to the activity and its view model,
 * then may wait for the shared-element enter transition before initPage sets up views, reads the
 * PRODUCT_PARAMS bundle, wires clicks and calls loadData. Each detail response goes through
 * setProductDetailsData, which stores mProductDetailsData, spuId and storeId; the SKU dialog,
 * add-to-cart, sharing, settlement and arrival-notice calls later read these fields. Scrolling
 * moves the tab strip to the section on screen. Tapping a tab scrolls to its section and sets
 * tabScrolling, which pauses that linkage for tabScrollDelay.
 */
package cn.velveren.app.product

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.Transition
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.base.route.RouteUri
import cn.velveren.app.base.route.Router
import cn.velveren.app.cart.views.CartNumberManager
import cn.velveren.app.category.tabviews.ScrollIndicatorView
import cn.velveren.app.category.tabviews.indicator.TabIndicatorView
import cn.velveren.app.category.tabviews.text.TabTextAnimator
import cn.velveren.app.collection.manager.CollectionManager
import cn.velveren.app.config.AppConfig
import cn.velveren.app.databinding.AbstractProductDetailsBinding
import cn.velveren.app.dataReport.Component
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.login.LoginActivity
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.MembersCardBindActivity
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.SpuSpecInfo
import cn.velveren.app.product.adapter.TabAdapter
import cn.velveren.app.product.coupon.SkuChooseDialog
import cn.velveren.app.product.model.ProductSubscribeNotification
import cn.velveren.app.product.comment.ProductDetailsViewModel
import cn.velveren.app.product.comment.ProductViewModelFactory
import cn.velveren.app.product.views.PresellCountdown
import cn.velveren.app.product.views.ProductDetailsBannersView
import cn.velveren.app.product.views.ProductDetailsCouponPromotionView
import cn.velveren.app.product.views.ProductDetailsRecommendView
import cn.velveren.app.product.views.ProductDetailsRelationGoodsView
import cn.velveren.app.product.views.ProductDetailsRichTabs
import cn.velveren.app.product.views.ProductDetailsTopCommentView
import cn.velveren.app.product.views.ProductPresellCountDownView
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.settle.SettlementActivity
import cn.velveren.app.settle.model.SimpleGoods
import cn.velveren.app.share.MiniProgramEntity
import cn.velveren.app.share.ShareContentType
import cn.velveren.app.share.ShareManager
import cn.velveren.app.statusbar.StatusBarUtil
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.view.LoadingView
import cn.velveren.app.widget.dialog.ShareDialog
import cn.velveren.app.widget.setSingleClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.qmuiteam.qmui.layout.QMUIButton
import com.tencent.qshareanchor.share.ShareSceneType
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.AppExecutors
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.TouchScopeCompact
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.CoroutineScope

/**
 * 商品详情
 */
class ProductDetailsActivity : BaseActivity(), DataLoader {

    /**
     * Built on first access, and the binding setup in onCreate is the first access.
     * ViewModelProvider scopes the instance to this activity, so every query here shares one
     * ProductDetailsViewModel.
     */
    private val viewModel: ProductDetailsViewModel by lazy {
        ViewModelProvider(
            this,
            ProductViewModelFactory()
        ).get(ProductDetailsViewModel::class.java)
    }

    /**
     * Null until the first detail response arrives. iSeriesProduct, isPresellNotStarted and
     * createSKUChooseDialog return false or return early while it is null, and most other readers
     * fall back to -1 or an empty string.
     */
    var mProductDetailsData: GoodsItem? = null
    /**
     * Read only under the key "specInfo" and cast to SpuSpecInfo?. A value of any other type under
     * that key would throw ClassCastException when the SKU dialog is built or refreshed.
     */
    var mSKUAlreadySelectPool: MutableMap<String, Any> = mutableMapOf<String, Any>()

    /**
     * 门店id
     */
    private var storeId = -1L

    /**
     * 商品spuId
     */
    private var spuId = -1L

    /**
     * Read from the params bundle with -1 as the fallback, then passed to initStoreTypeView each
     * time details are applied.
     */
    private var storeType: Long? = -1

    /**
     * Parcelable read from the params bundle under COMPONENT. It stays null when the bundle or the
     * key is missing.
     */
    private var componentInfo: Component? = null

    /**
     * The default 14 matches the fallback parseIntentParams uses when the whole params bundle is
     * missing. The value is forwarded to reportAddToCart.
     */
    var sceneId: Int? = 14
    var isSearch: Boolean = false
    /**
     * Defaults to true. It is passed to the recommendation fetch, and on a direct add-to-cart it
     * is passed as addOuterService.
     */
    var isOutService: Boolean = true

    /**
     * 商品所在地
     */
    private var productAddress: String = ""

    /**
     * -1 marks the type as unknown, and hasAvailableStore then skips its store check.
     */
    private var goodsMainType: Int? = -1

    /**
     * Paired with goodsMainType. hasAvailableStore skips its check if either value is -1.
     */
    private var goodsViceType: Int? = -1

    var searchContent: String? = ""
    var mAlgid: String? = ""

    /**
     * Null until createSKUChooseDialog first runs. updateAddToCartButton refreshes it through safe
     * calls, so detail responses that arrive before the dialog exists leave it untouched.
     */
    private var skuDialogBuilder: SkuChooseDialog.Builder? = null

    /**
     * Assigned in onCreate by registerResultLauncher. That call must happen before the activity is
     * started, and launchActivityForResult would throw UninitializedPropertyAccessException if it
     * ran earlier.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    // 当前登录账号，商品订阅到货通知
    var isJoinedDHTZ: Boolean = false

    // 到货通知列表
    private var subscribeNotifications: List<ProductSubscribeNotification>? = null

    /**
     * Resolved on first access, so it must not be read before setContentView. It yields null if
     * the loading view or its text child is missing.
     */
    private val loadingTextView by lazy {
        val loadingView = findViewById<LoadingView>(R.id.loading_view)
        loadingView?.findViewById<TextView>(R.id.loading_view_text)
    }

    /**
     * 顶部的返回视图
     */
    private val backButtonViews: Array<AppCompatImageView> by lazy {
        // One back icon for the expanded ("normal") toolbar and one for the collapsed ("slide")
        // toolbar. onAppBarOffsetChanged shows only one of them at a time, and bindClickEvents
        // gives both the same handler.
        arrayOf<AppCompatImageView>(
            findViewById(R.id.imv_product_back_normal),
            findViewById(R.id.imv_product_details_back_slide)
        )
    }

    /**
     * 顶部的购物车视图
     */
    private val cartLayouts: Array<ViewGroup> by lazy {
        // The cart entry in each of the two toolbar variants. bindClickEvents gives both the same
        // handler.
        arrayOf<ViewGroup>(
            findViewById<ConstraintLayout>(R.id.layout_product_toolbar_normal_cart),
            findViewById<ConstraintLayout>(R.id.layout_product_toolbar_slide_cart)
        )
    }

    /**
     * 购物车数字
     */
    var mCartNumber = 0

    /**
     * Cart badge text views, one per toolbar variant, in the same order as cartLayouts.
     */
    val mCartNumberViews: Array<TextView> by lazy {
        arrayOf<TextView>(
            findViewById(R.id.tv_product_cart_number_toolbar_normal),
            findViewById(R.id.tv_product_cart_number_toolbar_slide)
        )
    }

    /**
     * 顶部分享视图
     */
    private val shareButtonViews: Array<AppCompatImageView> by lazy {
        // Share icons for the two toolbar variants. Both open the same share dialog.
        arrayOf<AppCompatImageView>(
            findViewById(R.id.imv_product_back_share_normal),
            findViewById(R.id.imv_product_details_share_slide)
        )
    }

    /**
     * Forwards only the vertical scroll offset. setupViews attaches this listener to the detail
     * scroll view.
     */
    private val scrollListener = NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
        onDetailsScrollChanged(v, scrollY)
    }

    /**
     * Filled once by setupTabs in the order goods, comment, recommend, detail. Later the comment
     * and recommend titles may be removed, and nothing shown adds them back. indexOf then returns
     * -1 for a removed title, which onDetailsScrollChanged treats as no change.
     */
    private val tabTitles: MutableList<String> = mutableListOf()
    /** 点击 Tab 滚动后，恢复滚动联动 Tab 的延迟时间 */
    private val tabScrollDelay = 400L
    /** 是否正在用户主动点按 Tab，防止点按动画期间误触发切换 */
    private var tabScrolling = false

    /**
     * Reloads the page in place. It scrolls to the coupon section, expands the app bar, shows the
     * skeleton and queries details again. Unlike loadData, it passes false for scrollToTop, so
     * recommendations are not fetched again. It also does not run the store-coverage check or
     * reload the subscription list.
     */
    var mTaskFinishCallBack: () -> Unit = {
        findViewById<NestedScrollView>(R.id.product_details_scroll_view)?.scrollTo(
            0,
            findViewById<ProductDetailsCouponPromotionView>(R.id.product_coupon_promotion_view).top
        )
        findViewById<AppBarLayout>(R.id.product_details_app_bar)?.setExpanded(true, true)
        setContentVisibility(View.GONE)
        viewModel.queryProductDetailData(
            1,
            spuId,
            storeId,
            AddressManager.getAreaCodeByStoreId(storeId)
        )
            .observe(this@ProductDetailsActivity) {
                setContentVisibility(View.VISIBLE)
                setProductDetailsData(it.data, false)
                // The on-sale flag is passed as loadCommentsForSku's scrollToTop. A product that
                // is not on sale, or whose flag is null, therefore loses the comment tab.
                loadCommentsForSku(it.data.isPutOnSale ?: false)
                reportBrowseSku(it.data)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtil.initWebViewActivity(this)
        /**
         * 将当前布局绑定到binding对象，并为其赋值
         */
        DataBindingUtil.setContentView<AbstractProductDetailsBinding>(
            this,
            R.layout.product_details_activity
        ).apply {
            // Lets the binding observe LiveData with this activity's lifecycle.
            lifecycleOwner = this@ProductDetailsActivity
            // Exposes the activity itself to the layout's binding expressions.
            bindingData = this@ProductDetailsActivity
            // Reading viewModel here creates it through the factory.
            productDetailsData = this@ProductDetailsActivity.viewModel
        }
        // A missing extra, or a null intent, means the transition runs.
        val shouldRunTransition =
            intent?.getBooleanExtra(PARAMS_IS_TRANSITION, true) ?: true
        // The status bar starts fully transparent over the toolbar, and onAppBarOffsetChanged
        // raises its alpha as the app bar collapses.
        StatusBarUtil.setStatusBarColorWithView(this, 0, findViewById<Toolbar>(R.id.product_details_toolbar))
        // Shared-element transitions need Lollipop. Without a transition, initPage runs at once.
        if (shouldRunTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 推迟启动转换，等待共享元素转场结束后再初始化页面
            postponeEnterTransition()
            // The listener is attached before startPostponedEnterTransition releases the
            // transition, so its end callback cannot be missed. initPage therefore runs after the
            // animation finishes.
            waitForEnterTransition()
            startPostponedEnterTransition()
        } else {
            initPage()
        }

        // Registration has to happen during onCreate, before the activity is started, whichever
        // initialization branch ran above.
        registerResultLauncher()
    }

    /**
     * 接收上层页面返回的参数
     */
    private fun registerResultLauncher() {
        // Ignores results that are not RESULT_OK or that carry no data intent.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result == null || result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val data: Intent = result.data ?: return@registerForActivityResult
            // The launched screen returns a position and a boolean state. Missing extras default
            // to 0 and false, and both go to the banner's seekVideo.
            val progress: Int =
                data.getIntExtra("params_progress", 0)
            val state: Boolean =
                data.getBooleanExtra("params_state", false)
            findViewById<ProductDetailsBannersView>(R.id.product_banner_view)
                .seekVideo(progress, state)
        }
    }

    /**
     * Switches between the skeleton state and the loaded state. GONE shows the skeleton, pins the
     * app bar and hides the collect checkbox and the add-to-cart button. VISIBLE reverses all of
     * these. Any other value changes only the content container and the loading background.
     */
    private fun setContentVisibility(visible: Int) {
        // Cleared on every call so the loading view never paints over the skeleton or the content.
        findViewById<LoadingView>(R.id.loading_view).setBackgroundColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.product_details_content).visibility =
            visible
        when (visible) {
            View.GONE -> {
                findViewById<View>(R.id.skeleton_details).visibility = View.VISIBLE
                // NO_SCROLL keeps the app bar from collapsing while only the skeleton is shown.
                setToolbarScrollFlags(false)
                findViewById<View>(R.id.product_subscribe_dhtz).visibility = View.GONE
                findViewById<View>(R.id.product_details_add_to_cart_active).visibility =
                    View.GONE
            }
            View.VISIBLE -> {
                findViewById<View>(R.id.skeleton_details).visibility = View.GONE
                // Restores collapsing once real content is visible.
                setToolbarScrollFlags(true)
                findViewById<View>(R.id.product_subscribe_dhtz).visibility = View.VISIBLE
                findViewById<View>(R.id.product_details_add_to_cart_active).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * 共享元素转场结束后再初始化页面，没有转场时直接初始化
     */
    private fun waitForEnterTransition() {
        // May be null when the window has no shared-element transition.
        val transition = window.sharedElementEnterTransition
        val listener = object : Transition.TransitionListener {
            // The listener removes itself after initPage, so a later run of the same transition
            // cannot start the page a second time.
            override fun onTransitionEnd(endTransition: Transition) {
                initPage()
                transition.removeListener(this)
            }

            // Only onTransitionEnd acts. The remaining callbacks are empty.
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {}
        }

        // addListener returns the transition, so the result is null only when the transition
        // itself is null. In that case initPage runs directly.
        if (transition?.addListener(listener) == null) {
            initPage()
        }
    }

    /**
     * 初始化页面
     */
    private fun initPage() {
        //初始化页面元素
        setupViews()
        //解析处理参数Bundle
        parseIntentParams()
        //绑定各种点击事件
        bindClickEvents()
        //加载数据
        loadData(false)
    }

    /**
     * 解析页面参数
     */
    private fun parseIntentParams() {
        // Called before the bundle is parsed.
        initReportParams()
        // An exception stops parsing partway. Fields read before it keep their new values, and the
        // rest keep their defaults.
        try {
            // Each field fetches the params bundle again. If the bundle is missing, every field
            // falls back to its elvis default.
            spuId = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)?.getLong(SPU_ID, -1) ?: -1

            mAlgid = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)?.getString(ALGID, "") ?: ""

            searchContent = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)?.getString(QUERY, "") ?: ""

            storeId = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)
                ?.getLong(STORE_ID, -1) ?: -1
            storeType = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)
                ?.getLong(STORE_TYPE, -1) ?: -1
            componentInfo = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)
                ?.getParcelable(COMPONENT)
            // When the bundle is present, getInt without a default returns 0 for a missing key.
            // The 14 applies only when the whole bundle is absent.
            sceneId = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)?.getInt(SCENEID) ?: 14
            // A missing key gives false.
            isSearch = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)?.getBoolean(ISSEARCH, false) ?: false
            // A missing key gives true, matching the field's default.
            isOutService = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)?.getBoolean(OUTER_SERVICE_EXIST, true) ?: true
            // getString returns null for a missing key, and that becomes an empty string.
            productAddress = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)?.getString(PRODUCT_ADDRESS) ?: ""
            // As with sceneId, a missing key inside the bundle gives 0, not -1. hasAvailableStore
            // then does not treat the type as unknown.
            goodsMainType = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)?.getInt(GOODS_MAIN_TYPE) ?: -1
            // The key constant for this value is lower camel case, unlike the others, so senders
            // must use GOODS_VICE_TYPE rather than retyping the key.
            goodsViceType = intent?.getParcelableExtra<Bundle>(PRODUCT_PARAMS)?.getInt(GOODS_VICE_TYPE) ?: -1
        } catch (e: Exception) {
            LogUtil.e("ProductDetailsActivity", e)
        }
    }

    /**
     * 初始化页面元素
     */
    private fun setupViews() {
        // Drives tab linkage and the recommend view's paging from the vertical offset.
        findViewById<NestedScrollView>(R.id.product_details_scroll_view)
            .setOnScrollChangeListener(scrollListener)
        //设置滑动Tab
        setupTabs()
        // Despite its id, this checkbox toggles the product's collection state.
        findViewById<CheckBox>(R.id.product_subscribe_dhtz).setOnClickListener { onCollectClick() }
        // Blank title. Because the later call wins, the expanded title ends up transparent.
        findViewById<CollapsingToolbarLayout>(R.id.product_details_collapsing_toolbar).apply {
            title = ""
            setCollapsedTitleTextColor(resources.getColor(R.color.white))
            setExpandedTitleColor(resources.getColor(R.color.white))
            setExpandedTitleColor(Color.TRANSPARENT)
        }
        // Fades the toolbar and swaps between the two toolbar variants as the app bar collapses.
        findViewById<AppBarLayout>(R.id.product_details_app_bar).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarOffsetChanged(appBarLayout, verticalOffset)
            }
        )
        // The loading view calls this with itself and an optional message when it shows its error
        // layout. The message replaces the error text only when it is not blank. Back finishes the
        // page, retry calls loadData(false), and the cart area opens MainActivity.
        findViewById<LoadingView>(R.id.loading_view)
            .customEmptyErrorInitViewClickEvent = { loadingView, message ->
                if (!message.isNullOrBlank()) {
                    loadingView.findViewById<TextView>(R.id.loading_error_text).text = message
                }
                loadingView.findViewById<AppCompatImageView>(R.id.loading_error_back)
                    ?.click { finish() }
                loadingView.findViewById<ConstraintLayout>(R.id.loading_error_top_layout)
                    ?.click { }
                loadingView.findViewById<TextView>(R.id.loading_error_retry)
                    ?.click { loadData(false) }
                loadingView.findViewById<ConstraintLayout>(R.id.loading_error_cart_layout)
                    ?.click { MainActivity.start(this@ProductDetailsActivity) }
                CartNumberManager.observe(this@ProductDetailsActivity) { number -> mCartNumber = number }
            }
    }

    /**
     * 收藏/取消收藏
     */
    private fun onCollectClick() {
        // Read after the tap has toggled the box, so it holds the state the user is asking for.
        val isChecked = findViewById<CheckBox>(R.id.product_subscribe_dhtz).isChecked
        // -1 when no details have loaded yet.
        val collectSpuId = mProductDetailsData?.spuId ?: -1L
        // Requesting collection. A logged-out user gets the box reverted to unchecked and is sent
        // to login.
        if (isChecked) {
            if (!LoginStorage.isLogin()) {
                findViewById<CheckBox>(R.id.product_subscribe_dhtz).isChecked = false
                LoginSelectorActivity.start(this)
            } else {
                // The checkbox finally reflects the server result: checked on success, unchecked
                // on error.
                CollectionManager.add(this, collectSpuId) {
                    it.onSuccess { findViewById<CheckBox>(R.id.product_subscribe_dhtz).isChecked = true }
                    it.onError { findViewById<CheckBox>(R.id.product_subscribe_dhtz).isChecked = false }
                }
                // Reported as soon as the request is made, without waiting for its result.
                reportCollectSku()
            }
        } else if (!LoginStorage.isLogin()) {
            findViewById<CheckBox>(R.id.product_subscribe_dhtz).isChecked = false
            LoginSelectorActivity.start(this)
        } else {
            // On error the box returns to checked.
            CollectionManager.delete(this, longArrayOf(collectSpuId)) {
                it.onSuccess { findViewById<CheckBox>(R.id.product_subscribe_dhtz).isChecked = false }
                it.onError { findViewById<CheckBox>(R.id.product_subscribe_dhtz).isChecked = true }
            }
        }
    }

    /**
     * 顶部栏随折叠进度渐变
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
        // collapses, so the absolute value measures collapse in pixels.
        val offset = Math.abs(verticalOffset)
        val halfRange = appBarLayout.totalScrollRange / 2
        // Offsets beyond the scroll range leave the toolbar colors unchanged.
        if (offset <= appBarLayout.totalScrollRange) {
            // Worked example: totalScrollRange 600 gives halfRange 300, and offset 150 gives alpha
            // 127. Past half the range the alpha is held at 255.
            // With halfRange 0, offset 0 gives 0f/0, which is NaN, and toInt turns it into 0.
            val alpha = (255 * (offset.toFloat() / halfRange)).toInt().coerceAtMost(255)
            // White toolbar background whose opacity follows the collapse progress.
            findViewById<Toolbar>(R.id.product_details_toolbar)
                .setBackgroundColor(Color.argb(alpha, 255, 255, 255))
            StatusBarUtil.setStatusBarColorWithView(
                this,
                alpha,
                findViewById<Toolbar>(R.id.product_details_toolbar),
                intArrayOf(255, 255, 255)
            )
        }
        // The threshold compares the pixel offset with 255, not the alpha. For example, an offset
        // of 300 shows the collapsed toolbar and hides the expanded one, while 200 does the
        // reverse.
        if (offset >= 255) {
            com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(this)
            findViewById<ConstraintLayout>(R.id.product_toolbar_normal).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.product_toolbar_slide).visibility = View.VISIBLE
        } else {
            com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(this)
            findViewById<ConstraintLayout>(R.id.product_toolbar_normal).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.product_toolbar_slide).visibility = View.GONE
        }
    }

    /**
     * 页面滚动时联动切换 Tab
     */
    private fun onDetailsScrollChanged(v: NestedScrollView, scrollY: Int) {
        // The rect is filled again by getLocalVisibleRect, which returns true whenever any part of
        // the recommend view is on screen.
        val rect = Rect()
        findViewById<NestedScrollView>(R.id.product_details_scroll_view).getHitRect(rect)
        if (findViewById<ProductDetailsRecommendView>(R.id.product_recommend_view).getLocalVisibleRect(rect)) {
            // Lets the recommend view track its current page while the user scrolls past it.
            findViewById<ProductDetailsRecommendView>(R.id.product_recommend_view).updateCurrentPage()
        }
        // At the very top, the first tab is selected.
        if (scrollY == 0) {
            LogUtil.i("\u6eda\u52a8\u5230\u9876")
            findViewById<ScrollIndicatorView>(R.id.product_details_tabs)?.setCurrentItem(0, false)
        }
        // The maximum scroll is the content height minus the viewport height. For example, content
        // 3000 tall in a viewport 1800 tall reaches bottom at scrollY 1200, and the last remaining
        // tab is selected. At least the goods and detail titles always remain, so the index is
        // never negative.
        if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
            LogUtil.i("\u6eda\u52a8\u5230\u5e95")
            findViewById<ScrollIndicatorView>(R.id.product_details_tabs)
                ?.setCurrentItem(tabTitles.size - 1, false)
        }
        // During a tap-driven scroll only the top and bottom checks above run. The section ranges
        // below are skipped so they cannot fight the tapped tab.
        if (tabScrolling) {
            return
        }
        val relationGoodsView =
            findViewById<ProductDetailsRelationGoodsView>(R.id.product_relation_goods_view)
        // Ranges are tried in order and the first match wins. A match whose title has been removed
        // yields -1, and the selection then stays as it is.
        val index = when {
            scrollY >= findViewById<ProductDetailsCouponPromotionView>(R.id.product_coupon_promotion_view).top
                    && scrollY <= findViewById<ConstraintLayout>(R.id.details_property_data).bottom ->
                tabTitles.indexOf(getString(R.string.product_details_tabs_goods))
            scrollY >= findViewById<ConstraintLayout>(R.id.product_comment_section).top
                    && scrollY <= findViewById<ProductDetailsTopCommentView>(R.id.product_details_comment_layout).bottom ->
                tabTitles.indexOf(getString(R.string.product_details_tabs_comment))
            // Related goods count only while that view is visible, so a hidden view's bounds
            // cannot claim the offset.
            relationGoodsView.visibility == View.VISIBLE
                    && scrollY >= relationGoodsView.top
                    && scrollY <= relationGoodsView.bottom ->
                tabTitles.indexOf(getString(R.string.product_details_tabs_recommend))
            // The detail range runs from the rich tabs down to the bottom of the recommend view.
            scrollY >= findViewById<ProductDetailsRichTabs>(R.id.product_rich_tabs).top
                    && scrollY <= findViewById<ProductDetailsRecommendView>(R.id.product_recommend_view).bottom ->
                tabTitles.indexOf(getString(R.string.product_details_tabs_detail))
            else -> -1
        }
        // The tab is switched without animation to keep up with continuous scrolling.
        if (index != -1) {
            findViewById<ScrollIndicatorView>(R.id.product_details_tabs).setCurrentItem(index, false)
        }
    }

    /**
     * SCROLL with EXIT_UNTIL_COLLAPSED lets the app bar collapse down to the toolbar, and
     * NO_SCROLL pins it fully expanded. The params are assigned back to the view so the new flags
     * take effect on the next layout.
     */
    private fun setToolbarScrollFlags(isScroll: Boolean) {
        val params =
            findViewById<CollapsingToolbarLayout>(R.id.product_details_collapsing_toolbar)
                .layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags =
            if (isScroll) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED else AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        findViewById<CollapsingToolbarLayout>(R.id.product_details_collapsing_toolbar).layoutParams =
            params
    }

    /**
     * 设置tab头部
     */
    private fun setupTabs() {
        // onTabSelected and onDetailsScrollChanged match tabs by these strings, not by position.
        tabTitles.add(getString(R.string.product_details_tabs_goods))
        tabTitles.add(getString(R.string.product_details_tabs_comment))
        tabTitles.add(getString(R.string.product_details_tabs_recommend))
        tabTitles.add(getString(R.string.product_details_tabs_detail))
        val indicatorView = findViewById<ScrollIndicatorView>(R.id.product_details_tabs)
        // Selected and unselected text colors. The equal scale bounds mean the text size never
        // animates.
        indicatorView.setOnTransitionListener(
            TabTextAnimator()
                .setColorRange(Color.parseColor("#0165B8"), Color.parseColor("#4F5356"))
                .setScaleRange(14f, 14f)
        )
        // Underline bar 16dp wide and 2dp high, in the selected text color.
        val scrollBar = TabIndicatorView(
            indicatorView.context as FragmentActivity,
            Color.parseColor("#0165B8"),
            DisplayUtil.dpToPx(16),
            DisplayUtil.dpToPx(2)
        )
        indicatorView.setScrollBar(scrollBar)
        indicatorView.setCurrentItem(1, true)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The adapter gets a copy of tabTitles, so later removals reach it only through setTabs.
        indicatorView.setAdapter(
            TabAdapter(
                tabTitles.toMutableList(),
                indicatorView.context as FragmentActivity,
                textSize = 12f,
                textLayoutParams = params,
                paddingLeft = DisplayUtil.dpToPx(10),
                paddingRight = DisplayUtil.dpToPx(10)
            )
        )
        // Tab taps are matched by the item view's tag.
        indicatorView.setOnItemSelectListener { itemView, _, _ ->
            onTabSelected(itemView)
        }
    }

    /**
     * 点击 Tab 滚动到对应区块
     */
    private fun onTabSelected(itemView: View) {
        // Set before the smooth scroll starts so the scroll callbacks do not reselect a tab
        // partway through the animation.
        tabScrolling = true
        val scrollView = findViewById<NestedScrollView>(R.id.product_details_scroll_view)
        // A tag that matches no title only sets the flag, which the delayed task clears again.
        when (itemView.tag) {
            getString(R.string.product_details_tabs_detail) -> {
                // The 10dp extra puts the final offset inside the detail range that
                // onDetailsScrollChanged checks.
                scrollView.smoothScrollTo(
                    0,
                    findViewById<ProductDetailsRichTabs>(R.id.product_rich_tabs).top + DisplayUtil.dpToPx(10)
                )
            }
            getString(R.string.product_details_tabs_goods) -> {
                scrollView.smoothScrollTo(
                    0,
                    findViewById<ProductDetailsCouponPromotionView>(R.id.product_coupon_promotion_view).top
                )
                // The goods section sits at the top, so the app bar is expanded along with the
                // scroll.
                findViewById<AppBarLayout>(R.id.product_details_app_bar).setExpanded(true, true)
            }
            getString(R.string.product_details_tabs_comment) -> {
                scrollView.smoothScrollTo(
                    0,
                    findViewById<ProductDetailsTopCommentView>(R.id.product_details_comment_layout).top
                )
            }
            getString(R.string.product_details_tabs_recommend) -> {
                scrollView.smoothScrollTo(
                    0,
                    findViewById<ProductDetailsRelationGoodsView>(R.id.product_relation_goods_view).top + DisplayUtil.dpToPx(10)
                )
            }
        }
        // The flag is cleared after tabScrollDelay whether or not the smooth scroll has finished.
        // From then on, scrolling drives the tabs again.
        AppExecutors.mainThread.executeDelay(Runnable { tabScrolling = false }, tabScrollDelay)
    }

    /**
     * 初始化各种点击事件
     */
    private fun bindClickEvents() {
        // The button keeps its alpha when pressed.
        findViewById<QMUIButton>(R.id.product_details_add_to_cart_active).apply {
            setChangeAlphaWhenPress(false)
        }
        // Opens the comment list. The spu id is passed as a String under SPU_ID.
        findViewById<ProductDetailsTopCommentView>(R.id.product_details_comment_layout)
            .click {
                Router.instance.navigate(
                    this@ProductDetailsActivity,
                    RouteUri.fromClass(ProductCommentActivity::class.java),
                    { putString(SPU_ID, spuId.toString()) }
                )
            }
        // Tapping the selected-spec area opens the SKU dialog.
        findViewById<ConstraintLayout>(R.id.details_property_data)
            .click {
                createSKUChooseDialog()
            }
        for (backButtonView in backButtonViews) {
            // Widens each back icon's touch target by 32dp.
            TouchScopeCompact.expandTouchAreaDp(backButtonView, 32f)
            backButtonView.click { this@ProductDetailsActivity.finish() }
        }

        // Both toolbar cart entries open MainActivity.
        for (cartLayout in cartLayouts) {
            cartLayout.click {
                // 跳购物车
                MainActivity.start(this@ProductDetailsActivity)
            }
        }

        initAddToCartBtnClickEvent()

        for (shareButtonView in shareButtonViews) {
            shareButtonView.setSingleClickListener { showShareDialog() }
        }
    }

    /**
     * Public so the button's add-to-cart behavior can be installed again. addProductArrivalNotice
     * sets a different listener on the same button.
     */
    fun initAddToCartBtnClickEvent() {
        findViewById<QMUIButton>(R.id.product_details_add_to_cart_active)
            .click {
                // A presell that has not started yet shows a tip instead of adding to cart.
                if (isPresellNotStarted()) {
                    TipsToast.showTips(R.string.product_presell_isnt_sale_time)
                    return@click
                }

                // 多规格商品或带保修的商品先弹出sku选择弹窗
                if (iSeriesProduct() || (this.mProductDetailsData?.extendedWarrantyList != null && !this.mProductDetailsData?.extendedWarrantyList.isNullOrEmpty())) {
                    createSKUChooseDialog()
                } else {
                    val cartSpuId = mProductDetailsData?.spuId ?: -1
                    // Falls back to the spu id when the product has no sku id.
                    val skuId = mProductDetailsData?.skuId ?: cartSpuId
                    val title = mProductDetailsData?.title ?: ""
                    val itemName = mProductDetailsData?.title ?: ""
                    val algid = mProductDetailsData?.algId ?: ""
                    val searchQuery = searchContent ?: ""
                    val reportSceneId = sceneId
                    val isSearch = isOutService
                    reportAddToCart(
                        mProductDetailsData,
                        cartSpuId,
                        algid,
                        searchQuery,
                        reportSceneId,
                        skuId,
                        itemName,
                        title,
                        addOuterService = isSearch
                    )
                    val view =
                        findViewById<AsyncImageView>(R.id.product_cart_animation_imv)
                    // A direct add carries an empty warranty list.
                    val position: ArrayList<Long> = arrayListOf()
                    // The quantity comes back from the selected-spec label, and selectTextToNumber
                    // gives 1 when the label is empty or cannot be parsed.
                    val num = selectTextToNumber(findViewById<TextView>(R.id.tv_product_selected_weight).text)
                    addToCartWithAnimation(
                        this@ProductDetailsActivity,
                        view,
                        num,
                        position
                    )
                }
            }
    }

    /**
     * 商品当前阶段是否在预售开始前阶段(未开始)
     * @return true 预售未开始
     */
    private fun isPresellNotStarted(): Boolean {
        // False until details have loaded.
        val goodsData = this.mProductDetailsData ?: return false
        if (isPresellGoods(goodsData)) {
            // When present, both lists are indexed at 0 without a size check, so an empty list
            // throws IndexOutOfBoundsException.
            val presellInfo = goodsData.preSellList?.get(0)
            val presell = presellInfo?.promotionList?.get(0)
            val startTimeStamp = presell?.startTime ?: -1L
            val time = System.currentTimeMillis()
            // A missing status maps to the PRE_NONE stage.
            val presaleStage = toPreSaleStage(presell?.promotionStatus ?: PreSaleState.PRE_NONE.ordinal)
            // Both conditions must hold. For example, a start time one hour ahead with stage
            // PRE_BEFORE returns true, while a start time already passed returns false even in
            // PRE_BEFORE.
            if (presaleStage == PreSaleState.PRE_BEFORE && startTimeStamp > time) {
                return true
            }
        }
        return false
    }

    private fun showShareDialog() {
        val shareDialog = ShareDialog.newInstance()
        // The share content is built only when the user picks a target in the dialog.
        if (shareDialog != null) {
            // The lookup below reads the store list held by AddressManager.
            shareDialog.onPicked = {
                val itemTitle = mProductDetailsData?.title ?: ""

                val itemIconUrl = mProductDetailsData?.images?.firstOrNull() ?: ""

                val itemRecommendInfo = AddressManager.getDoorData().storeList.firstOrNull {
                    // Finds the current store's entry. The delivery template id falls back to -1
                    // when the store is not listed.
                    it.storeId == storeId
                }
                val storeDeliveryTemplateId = itemRecommendInfo?.storeRecmdDeliveryTemplateData?.storeDeliveryTemplateId ?: -1L
                val spuId = mProductDetailsData?.spuId
                ShareManager.share(
                    ShareSceneType.SHARE_TO_WEIXIN_FRIEND,
                    ShareContentType.TYPE_MINI_PROGRAM,
                    MiniProgramEntity(
                        webPageUrl = "pageurl",
                        miniprogramType = if (!ServerEnv.isProduction()) 2 else 0,
                        userName = AppConfig.getMiniProgramId(),
                        path = "pages/commodityDetails/index?spuId=$spuId&storeId=${storeId}&channel=1&source=android&storeDeliveryTemplateId=$storeDeliveryTemplateId",
                        title = itemTitle,
                        description = "desc",
                        thumbImg = itemIconUrl
                    )
                )
                reportShareAppMessage(itemTitle, itemIconUrl)
            }
            // The dialog is tagged with this class's simple name.
            shareDialog.show(supportFragmentManager, ProductDetailsActivity::class.java.simpleName)
        }
    }

    /**
     * A product counts as a series product when its spec list is non-empty.
     */
    fun iSeriesProduct(): Boolean {
        val goodsData = this.mProductDetailsData ?: return false
        return !goodsData.spuSpecInfo.isNullOrEmpty()
    }

    /**
     * Builds and shows SkuChooseDialog for the current product and keeps the builder in
     * skuDialogBuilder, so updateAddToCartButton can refresh it. The listeners set here reload
     * details on spec changes, update the selected-spec label on count changes and, on confirm,
     * either go straight to settlement or add to the cart.
     */
    fun createSKUChooseDialog() {
        val goodsData = this.mProductDetailsData ?: return
        // 获取默认SKU Icon
        val logoUrl = goodsData.images?.firstOrNull() ?: ""
        val isPresellMode = isPresellGoods(goodsData)
        val isWholeMoneyMode = isWholeMoneyGoods(goodsData)
        val isDisneyProduct = goodsData.isDisneyProduct()
        if (isDisneyProduct) {
            // Products for which isDisneyProduct() is true send an extra report event each time
            // the dialog is requested.
            DataReport.ReportBuilder(this).setType("disney_details_buy").setPageName("ProductDetailsActivity").send()
        }
        if (isPresellMode) {
            val presellInfo = goodsData.preSellList?.get(0)
            val presell = presellInfo?.promotionList?.get(0)
            val startTimeStamp = presell?.startTime ?: -1L
            val time = System.currentTimeMillis()
            // Repeats the not-started presell check, so opening the dialog from the spec area is
            // blocked as well.
            if (toPreSaleStage(presell?.promotionStatus ?: 1) == PreSaleState.PRE_BEFORE && startTimeStamp > time) {
                TipsToast.showTips(R.string.product_presell_isnt_sale_time)
                return
            }
        }
        val mainPriceText = goodsData.getProductPrice().toString()
        // 限购提示语
        val limitTexts: Array<String> = if (goodsData.isDisneyProduct()) {
            if (!TextUtils.isEmpty(goodsData.purchaseLimitText)) {
                arrayOf(goodsData.purchaseLimitText ?: "")
            } else {
                arrayOf()
            }
        } else {
            arrayOf()
        }

        // 属性选择组件
        val specBuilder =
            SkuChooseDialog.Builder(this).setPrice(mainPriceText).setImageUrl(logoUrl).setLimitTexts(
                limitTexts
            ).setTitle(goodsData.title ?: "").setSelectedSpec(
                goodsData.spuId,
                goodsData.hostItem ?: -1L,
                mSKUAlreadySelectPool["specInfo"] as SpuSpecInfo?
            )
        // 非迪士尼商品展示重量信息
        var weightDescription = ""
        // Weight text is two decimals, for example 1.5 becomes "1.50". A null or zero weight gives
        // "0.00". "%.2f" uses the default locale, so the decimal separator can differ. Goods whose
        // isDisneyProduct() is true get an empty weight.
        if (!isDisneyProduct) {
            weightDescription = when {
                goodsData.weight == null || goodsData.weight == 0.0 -> "0.00"
                else -> "%.2f".format(goodsData.weight)
            }
        }
        // setPresellMode returns a nullable builder, so the rest of the chain uses safe calls.
        val presellBuilder = specBuilder.setWeight(weightDescription).setSpecList(
            goodsData.spuSpecInfo ?: arrayListOf()
        ).setPresellMode(
            isPresellMode, isDisneyProduct
        )?.setPresellInfo(
            isPresellGoods(goodsData),
            goodsData.preSellList,
            isWholeMoneyMode,
            goodsData.isPutOnSale ?: false
        )?.setPutOnSale(
            goodsData.isPutOnSale == true
        )

        // 保修卡
        val warrantyBuilder = presellBuilder!!.build(
            goodsData.extendedWarrantyList ?: arrayListOf()
        )
        // An empty label means a count of 1. Otherwise the count is parsed back from the label.
        val curCount = if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_product_selected_weight).text)) 1 else selectTextToNumber(
            findViewById<TextView>(R.id.tv_product_selected_weight).text
        )
        // Kept so later detail responses can update the open builder.
        skuDialogBuilder = warrantyBuilder.setCount(curCount)

        // 切换规格时重新加载商品信息
        skuDialogBuilder?.setOnSpecSelectListener { spuSpecInfo ->
            spuId = spuSpecInfo.spuId
            viewModel.queryProductDetailData(
                1,
                spuId,
                storeId,
                AddressManager.getAreaCodeByStoreId(storeId)
            )
                .observe(this@ProductDetailsActivity) {
                    setContentVisibility(View.VISIBLE)
                    setProductDetailsData(it.data, false)
                    loadCommentsForSku(it.data.isPutOnSale ?: false)
                }
        }
        // Writes the count label that selectTextToNumber later parses for direct adds and for the
        // dialog's starting count.
        skuDialogBuilder?.setOnCountChangeListener { spuSpecInfo, count, selectedWarranties ->
            findViewById<TextView>(R.id.tv_product_selected_weight).text = getSelectedSkuText(
                count, mProductDetailsData?.weight ?: 0.0, spuSpecInfo, selectedWarranties
            )
        }
        skuDialogBuilder?.setOnConfirmListener { spuSpecInfo, count, selectedWarranties ->
            val isPresell = mProductDetailsData?.let { isPresellGoods(it) } ?: false
            if (isPresell) {
                // 预售商品需登录并绑定会员卡后直接结算
                if (LoginStorage.isLogin() && !TextUtils.isEmpty(LoginStorage.getToken())) {
                    val personalCenterData = PersonalCenterStorage.getPersonalCenterData()
                    if (personalCenterData.bindMemCard) {
                        // A cardStatus of 3 only shows a tip, and settlement still proceeds.
                        if (personalCenterData.memInfo?.cardStatus == 3) {
                            TipsToast.showTips(R.string.home_tips_already_expired)
                        }
                        val cartSpuId = mProductDetailsData?.spuId ?: -1
                        val skuId = mProductDetailsData?.skuId ?: (mProductDetailsData?.spuId ?: -1)
                        val title = mProductDetailsData?.title ?: ""
                        val itemName = mProductDetailsData?.title ?: ""
                        val algid = mProductDetailsData?.algId ?: ""
                        reportAddToCart(
                            mProductDetailsData,
                            cartSpuId,
                            algid,
                            goodsData.searchContent ?: "",
                            sceneId,
                            skuId,
                            itemName,
                            title,
                            skuNum = count
                        )
                        // Only warranties with a non-null spuId are sent to settlement.
                        val warrantySpuIds = ArrayList<Long>()
                        selectedWarranties?.forEach { warranty ->
                            warranty.spuId?.let { warrantySpuIds.add(it) }
                        }
                        goSettlement(count, warrantySpuIds)
                    } else {
                        // A logged-in user without a bound member card is sent to bind one first.
                        MembersCardBindActivity.start(this@ProductDetailsActivity)
                    }
                } else {
                    LoginSelectorActivity.start(this@ProductDetailsActivity)
                }
            } else if (count <= 0) {
                TipsToast.showSuccessTips(CodeUtil.getStringFromResource(R.string.product_details_cant_add2cart_zero))
            } else if (mProductDetailsData?.isDisneyProduct() == true) {
                if (LoginStorage.isLogin() && !TextUtils.isEmpty(LoginStorage.getToken())) {
                    findViewById<TextView>(R.id.tv_product_selected_weight).text =
                        getSelectedSkuText(count, 0.0, spuSpecInfo, selectedWarranties)
                    goSettlement(count, ArrayList())
                } else {
                    LoginActivity.launch(this@ProductDetailsActivity)
                }
            } else {
                // Regular goods are reported and added to the cart with the chosen count and
                // warranty ids.
                val warrantySpuIds = ArrayList<Long>()
                selectedWarranties?.forEach { warranty ->
                    warranty.spuId?.let { warrantySpuIds.add(it) }
                }
                val cartSpuId = mProductDetailsData?.spuId ?: -1
                val skuId = mProductDetailsData?.skuId ?: (mProductDetailsData?.spuId ?: -1)
                val title = mProductDetailsData?.title ?: ""
                val itemName = mProductDetailsData?.title ?: ""
                val algid = mProductDetailsData?.algId ?: ""
                reportAddToCart(
                    mProductDetailsData,
                    cartSpuId,
                    algid,
                    goodsData.searchContent ?: "",
                    sceneId,
                    skuId,
                    itemName,
                    title,
                    skuNum = count
                )
                val view = findViewById<AsyncImageView>(R.id.product_cart_animation_imv)
                addToCartWithAnimation(this@ProductDetailsActivity, view, count, warrantySpuIds)
            }
        }
        // Shows the dialog configured above.
        skuDialogBuilder?.show()
    }

    /**
     * 为指定sku加载评论数据
     */
    private fun loadCommentsForSku(scrollToTop: Boolean) {
        // The scrollToTop parameter decides whether the comment tab stays. Callers pass the
        // product's on-sale flag.
        viewModel.getHomeDisplyComments(spuId)
            .observe(this) { homtCmdData ->
                findViewById<ProductDetailsTopCommentView>(R.id.product_details_comment_layout)
                    .bindHomePageComments(scrollToTop, homtCmdData)
                val ratingLabels = homtCmdData.homePageComments
                val adapter = findViewById<ScrollIndicatorView>(R.id.product_details_tabs)
                    ?.indicatorAdapter as TabAdapter
                // The comment title is removed when there are no home-page comments or when the
                // flag is false. Removing a title that is already gone does nothing, so repeated
                // loads are harmless.
                if (ratingLabels.isNullOrEmpty() || !scrollToTop) {
                    tabTitles.remove(this@ProductDetailsActivity.getString(R.string.product_details_tabs_comment))
                }
                // Pushes the current titles to the adapter, which holds its own copy.
                adapter.setTabs(tabTitles)
            }
        // Comment rules are requested again on every call.
        loadCommentRules()
    }

    private fun loadCommentRules() {
        // The rule text may be null, and it is passed on as is.
        viewModel.getEvaluationNotes(1).observe(this) { t ->
            findViewById<ProductDetailsTopCommentView>(R.id.product_details_comment_layout).setCommentRules(
                t?.commentRuleWord
            )
        }
    }

    /**
     * Recovers the quantity from a label made of a number followed by the unit string. For
     * example, "3" followed by a one-character unit gives 3. An empty label, a label without the
     * unit, or a label of fewer than two characters gives 1. A non-numeric prefix throws
     * NumberFormatException, which is caught and also gives 1. The unit is stripped from the end,
     * even though the check accepts it anywhere in the label.
     */
    private fun selectTextToNumber(
        selectText: CharSequence?
    ): Int {
        try {
            if (TextUtils.isEmpty(selectText)) {
                return 1
            }
            val defaultUnitText =
                CodeUtil.getStringFromResource(R.string.product_details_piece_unit)
            if (selectText?.contains(defaultUnitText) == true && selectText.length >= 2) {
                return selectText.subSequence(0, selectText.length - defaultUnitText.length)
                    .toString().toInt()
            }
        } catch (e: Exception) {
            LogUtil.e("ProductDetailsActivity-selectTextToNumber", e)
        }
        return 1
    }

    /**
     * 直接进入结算页
     */
    private fun goSettlement(count: Int, warrantySpuIds: List<Long>?) {
        // The price is -1 when no details are loaded.
        val price = mProductDetailsData?.getProductPrice() ?: -1L
        // Settlement needs the product's store among AddressManager's store request infos.
        // Otherwise the method returns without doing anything.
        val storeInfoList = AddressManager.getStoreRequestInfos().filter {
            it.storeId == mProductDetailsData?.storeId
        }
        if (storeInfoList.isEmpty()) {
            return
        }
        val goodsStoreId = mProductDetailsData?.storeId
        val deliveryAttr = mProductDetailsData?.deliveryAttr ?: 0
        // The first matching store supplies the store type and the store info.
        val settleStoreType = storeInfoList[0].storeType.toInt()
        val storeInfo = storeInfoList[0]
        val goodsList = ArrayList<SimpleGoods>()
        // The first presell promotion, or null for non-presell goods.
        val promotion = mProductDetailsData?.preSellList?.firstOrNull()?.promotionList?.firstOrNull()
        goodsList.add(
            SimpleGoods(
                brandId = mProductDetailsData?.brandId ?: 0L,
                goodName = mProductDetailsData?.title,
                categoryIds = mProductDetailsData?.categoryIdList ?: emptyList(),
                deliveryAttr = mProductDetailsData?.deliveryAttr,
                price = price,
                skuId = mProductDetailsData?.skuId ?: -1L,
                spuId = spuId,
                storeId = storeId,
                quantity = count,
                preGoodsInfoTime = promotion,
                warrantyExtensionSpuIdList = warrantySpuIds ?: ArrayList(),
                ticketId = mProductDetailsData?.getTicketId()
            )
        )
        // The sixth argument is 11 when isDisneyProduct() is true and 10 otherwise.
        SettlementActivity.start(
            this,
            1,
            deliveryAttr,
            goodsList.toList(),
            AddressManager.currentAddressId,
            if (mProductDetailsData?.isDisneyProduct() == true) 11 else 10,
            settleStoreType,
            mAlgid,
            storeInfo = storeInfo
        )
    }

    /**
     * 加载商品详情数据
     */
    override fun loadData(
        scrollToTop: Boolean
    ) {
        // 不在服务范围
        if (!hasAvailableStore()) {
            // Without a store that can serve this goods type, the view model shows an error state
            // and no query is made.
            val errorTips = CodeUtil.getStringFromResource(
                R.string.product_details_out_of_service_region
            )
            viewModel.showErrorState(
                PageState.Error(
                    "COMMON_ERROR",
                    errorTips
                )
            )
            return
        }

        // The skeleton stays until the detail response arrives.
        setContentVisibility(View.GONE)
        // 加载商品详情
        viewModel.queryProductDetailData(
            1,
            spuId,
            storeId,
            AddressManager.getAreaCodeByStoreId(
                storeId
            )
        )
            .observe(this@ProductDetailsActivity) {
                setContentVisibility(View.VISIBLE)
                // Uses the default scrollToTop of true, so this first load also fetches
                // recommendations.
                setProductDetailsData(it.data)
                loadCommentsForSku(it.data.isPutOnSale ?: false)
                reportBrowseSku(it.data)
            }

        // Logged-out users skip the subscription list, and isJoinedDHTZ keeps its current value.
        if (LoginStorage.isLogin()) {
            viewModel.listBySpuIdAndStoreId(spuId, storeId)
                .observe(this@ProductDetailsActivity) { data ->
                    subscribeNotifications = data
                    isJoinedDHTZ = !subscribeNotifications.isNullOrEmpty()
                }
        }
    }

    /**
     * 根据商品类型判断当前地址下是否有可服务的门店
     */
    private fun hasAvailableStore(): Boolean {
        // Unknown goods types are assumed to be servable.
        if (goodsMainType == -1 || goodsViceType == -1) return true

        // Goods with main type 1 and vice type 2 need a store of type 8 in the current address's
        // store list. All other goods need at least one store of a different type. For example, a
        // list holding only type 8 stores returns true for the first kind and false for the rest.
        val isHeZhongGoods = (goodsMainType == 1 && goodsViceType == 2)
        if (isHeZhongGoods) {
            return AddressManager.getDoorData().storeList.filter {
                it.storeType == 8L
            }.isNotEmpty()
        }
        return AddressManager.getDoorData().storeList.filter {
            it.storeType != 8L
        }.isNotEmpty()
    }

    /**
     * 设置数据
     */
    private fun setProductDetailsData(
        goodsData: GoodsItem,
        scrollToTop: Boolean? = true
    ) {
        // Stores the response and replaces spuId and storeId with the server's values, which later
        // queries and settlement use.
        mProductDetailsData = goodsData

        spuId = goodsData.spuId
        storeId = goodsData.storeId
        // Store type comes from the launch params, not from the response.
        initStoreTypeView(goodsData, storeType)
        initReportData(goodsData)
        initPromotionTags(goodsData)
        initPresellInfo(goodsData)
        initProductAddress(goodsData, productAddress)
        initArrivalNotice(goodsData)
        initPayment(goodsData)
        initDeliveryService(goodsData)

        // 设置推荐数据
        if (scrollToTop == true) {
            // Only the normal loadData path fetches recommendations. Spec switches and
            // mTaskFinishCallBack pass false.
            setupRecommend(goodsData)
        }

        // 设置相关商品
        setupRelationGoods(this, spuId, goodsData.deliveryAttr)

        // 更新sku弹窗信息
        updateAddToCartButton(goodsData)
    }

    /**
     * 设置相关商品列表数据
     */
    private fun setupRelationGoods(scope: CoroutineScope, spuId: Long, deliveryAttr: Int?) {
        // Related goods are reloaded on every detail response. The completion callback removes the
        // recommend title and pushes the updated list to the tab adapter.
        findViewById<ProductDetailsRelationGoodsView>(R.id.product_relation_goods_view)
            .loadData(scope, spuId, deliveryAttr) {
                val productAdapter =
                    findViewById<ScrollIndicatorView>(R.id.product_details_tabs)?.indicatorAdapter as TabAdapter
                tabTitles.remove(this@ProductDetailsActivity.getString(R.string.product_details_tabs_recommend))
                productAdapter.setTabs(tabTitles)
            }
    }

    /**
     * The third argument is passed as null.
     */
    private fun setupRecommend(goodsData: GoodsItem) {
        findViewById<ProductDetailsRecommendView>(R.id.product_recommend_view).fetchRecommendGoods(
            goodsData.skuId,
            goodsData.spuId,
            null,
            isOutService
        )
    }

    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finish()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // Timers and the toast are stopped before the base class tears the activity down.
        TipsToast.cancel()
        findViewById<ProductPresellCountDownView>(R.id.product_presell_count_down_view)?.stopTimer()
        PresellCountdown.cancelTimer()

        super.onDestroy()
    }

    /**
     * Sets the fly-to-cart image on every detail response. It updates the SKU dialog builder only
     * when one exists, repeating the price, image, spec, title, weight, warranty and presell setup
     * that createSKUChooseDialog applies.
     */
    private fun updateAddToCartButton(product: GoodsItem) {
        // 普通商品主图
        val productImg = product.images?.firstOrNull() ?: ""
        findViewById<AsyncImageView>(R.id.product_cart_animation_imv).setUrl(productImg)
        val isWholeMoneyMode = isWholeMoneyGoods(product)

        skuDialogBuilder?.setPrice(
            product.getProductPrice().toString()
        )?.setImageUrl(
            productImg
        )?.setSelectedSpec(
            product.spuId, product.hostItem ?: -1L,
            mSKUAlreadySelectPool["specInfo"] as SpuSpecInfo?
        )?.setTitle(
            product.title ?: ""
        )?.setWeight(
            when {
                // Same weight formatting as in createSKUChooseDialog, but here it applies to every
                // product.
                product.weight == null || product.weight == 0.0 -> "0.00"
                else -> "%.2f".format(product.weight)
            }
        )?.build(product.extendedWarrantyList ?: arrayListOf())
            ?.setPresellMode(isPresellGoods(product), product.isDisneyProduct())
            ?.setPresellInfo(
                isPresellGoods(product),
                product.preSellList,
                isWholeMoneyMode,
                product.isPutOnSale ?: false
            )?.setPutOnSale(
                product.isPutOnSale == true
            )
    }

    /**
     * Window focus comes after layout, so the cart icon's window position is final here. It is
     * written into the location array that FlyAnimationUtil keeps under this class's simple name,
     * which the fly-to-cart animation reads.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val location =
            FlyAnimationUtil.resetLocation(this@ProductDetailsActivity::class.java.simpleName)
        val cartView = findViewById<ConstraintLayout>(R.id.layout_product_toolbar_normal_cart)
        cartView?.getLocationInWindow(location)
    }

    /**
     * 切换状态(到货通知)
     */
    fun addProductArrivalNotice() {
        // Replaces the bottom button's click handler so it toggles the arrival notice. After each
        // toggle the button text shows the action now available. The color is the same in both
        // states.
        val submitOrderView = findViewById<QMUIButton>(R.id.product_details_add_to_cart_active)
        submitOrderView.setOnClickListener {
            productArrivalNoticeEvent {
                if (isJoinedDHTZ) {
                    findViewById<QMUIButton>(R.id.product_details_add_to_cart_active).text = resources.getString(R.string.product_details_arrival_notice_cancel)
                    findViewById<QMUIButton>(R.id.product_details_add_to_cart_active)
                        .setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_EA7224))
                } else {
                    findViewById<QMUIButton>(R.id.product_details_add_to_cart_active).text =
                        resources.getString(R.string.product_details_arrival_notice)
                    findViewById<QMUIButton>(R.id.product_details_add_to_cart_active)
                        .setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_EA7224))
                }
            }
        }
    }

    /**
     * 根据商品spuId和storeId获得该商品到货通知信息(true已预约，false待预约)
     */
    fun productArrivalListBySpuIdAndStoreId(callBack: (data: List<ProductSubscribeNotification>) -> Unit) {
        // Refreshes the subscription list and isJoinedDHTZ for the current spu and store. When
        // logged out it clears the flag and calls back at once with an empty list.
        if (LoginStorage.isLogin()) {
            viewModel.listBySpuIdAndStoreId(spuId, storeId)
                .observe(this@ProductDetailsActivity) { data ->
                    subscribeNotifications = data
                    isJoinedDHTZ = !subscribeNotifications.isNullOrEmpty()
                    callBack(data)
                }
        } else {
            isJoinedDHTZ = false
            callBack(arrayListOf())
        }
    }

    /**
     * 商品到货通知-切换状态
     */
    fun productArrivalNoticeEvent(callBack: () -> Unit) {
        // 未登录
        if (!LoginStorage.isLogin()) {
            LoginSelectorActivity.start(this@ProductDetailsActivity)
            return
        }
        // Not yet subscribed, so it subscribes for stock changes and marks the flag once the
        // request reports back.
        if (!isJoinedDHTZ) {
            viewModel.subscribeNotification(storeId, spuId, ProductDetailsViewModel.NotificationType.STOCK_CHANGED.name)
                .observe(this@ProductDetailsActivity) {
                    isJoinedDHTZ = true
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.product_details_set_arrival_notice_success))
                    callBack()
                }
        } else {
            if (LoginStorage.isLogin()) {
                // Unsubscribing reloads the list and cancels the first entry's id. If the list is
                // empty, no call is made and callBack is not invoked, but the reload has already
                // set isJoinedDHTZ to false.
                productArrivalListBySpuIdAndStoreId { list: List<ProductSubscribeNotification> ->
                    if (!list.isNullOrEmpty()) {
                        viewModel.unsubscribeNotification(list[0].id)
                            .observe(this@ProductDetailsActivity) {
                                isJoinedDHTZ = false
                                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.product_details_arrival_notice_cancel))
                                callBack()
                            }
                    }
                }
            } else {
                // 未登录，跳转登录页面
                LoginSelectorActivity.start(this@ProductDetailsActivity)
            }
        }
    }

    /**
     * Launches through the launcher registered in onCreate. Its result seeks the banner video.
     */
    fun launchActivityForResult(intent: Intent) {
        activityResultLauncher.launch(intent)
    }

    companion object {
        const val REQUEST_CODE = 100
        /**
         * Intent extra read directly from the intent, outside PRODUCT_PARAMS.
         */
        const val PARAMS_IS_TRANSITION = "params_is_transition"

        const val STORE_ID = "STORE_ID"
        const val SPU_ID = "SPU_ID"
        const val STORE_TYPE = "STORE_TYPE"
        const val QUERY = "SEARCH_QUERY"
        const val ALGID = "ALGID"
        const val COMPONENT = "COMPONENT_INFO"
        const val SCENEID = "SCENE_ID"
        const val ISSEARCH = "IS_SEARCH"
        const val OUTER_SERVICE_EXIST = "OUTER_SERVICE_EXIST"
        const val PRODUCT_ADDRESS = "PRODUCT_ADDRESS"
        const val GOODS_MAIN_TYPE = "GOODS_MAIN_TYPE"
        const val GOODS_VICE_TYPE = "goodsViceType"
        /**
         * Key of the Bundle extra that holds the other launch keys, from SPU_ID to
         * GOODS_VICE_TYPE.
         */
        const val PRODUCT_PARAMS = "PRODUCT_PARAMS"
        const val PRODUCT_PARAMS_PAGE_SOURCE = "PRODUCT_PARAMS_PAGE_SOURCE"
    }
}
