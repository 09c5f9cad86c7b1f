/*
 * Runs the home page: a pull-to-refresh list of decoration modules fed by DecorationViewModel,
 * topped by a search box, message center, address, background image and atmosphere image that
 * reshape as the list scrolls. onViewCreated builds the views, subscribes to the view model's
 * LiveData and registers for EventBus. Results flow back through renderPageState,
 * showDefaultConfig and the adapter. One shared field, scrollOffset, is advanced by the list's
 * scroll listener and reset by updateHeaderState. updateHeaderLayout turns it, together with
 * atmosphereHeight and backgroundHeight from showDefaultConfig, into margins, alpha, translation
 * and heights. Location permission results come back through the launcher callback or request code
 * 1001, and card-binding, address and login events trigger reloads.
 */
package cn.velveren.app.cart.ui

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.decoration.util.LifecycleOwnerProvider
import cn.velveren.app.decoration.util.scrollToPosition
import cn.velveren.app.decoration.util.toArgbColor
import cn.velveren.app.decoration.view.DcAnchorSettingView
import cn.velveren.app.decoration.view.DcSearchView
import cn.velveren.app.decoration.view.RecommendNewView
import cn.velveren.app.event.BindCardSuccessEvent
import cn.velveren.app.event.LoginSuccessEvent
import cn.velveren.app.event.SelectAddressEvent
import cn.velveren.app.home.model.AnchorSetting
import cn.velveren.app.home.model.BizStyle
import cn.velveren.app.home.model.HomeData
import cn.velveren.app.home.model.StoreInfo
import cn.velveren.app.home.views.DecorationPullToRefreshLayout
import cn.velveren.app.home.views.HomeHeaderView
import cn.velveren.app.home.views.HomeWindowPopView
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.view.LoadingView
import cn.velveren.app.newdc.DefaultPullToRefreshCallback
import cn.velveren.app.newdc.adapter.HomeModuleAdapter
import cn.velveren.app.newdc.location.LocationView
import cn.velveren.app.newdc.viewmodel.DecorationViewModel
import cn.velveren.app.newdc.util.VideoPlayerManager
import cn.velveren.app.newdc.util.VideoScrollListener
import cn.velveren.app.newdc.util.autoPlayVideo
import cn.velveren.app.home.advertising.HomeLocation
import cn.velveren.app.home.decoration.StickyTabDecoration
import cn.velveren.app.home.manager.HomeManager
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.mine.repository.PersonalCenterStorage
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.tabs.TabLayout
import com.tencent.srmsdk.permission.AppSettingsDialogHolderActivity
import com.tencent.srmsdk.permission.hasPermission
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.min

/**
 * Implements ActivityResultCallback<Boolean> so the permission launcher below reports its grant
 * result to onActivityResult(result). The other interfaces let child views ask it for a lifecycle
 * owner, store info, a height and location tips.
 */
class HomeFragment : BaseHomeFragment(), ActivityResultCallback<Boolean>, LifecycleOwnerProvider,
    RecommendNewView.HeightProvider, LocationView {
    /**
     * Registered as a property initializer because the Activity Result API requires launchers to
     * be registered before the fragment is started; the boolean result is delivered to
     * onActivityResult(result) in this class.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), this)

    /**
     * 断网情况刷新数据的LiveData对象。
     */
    override val noNetworkLiveData = MutableLiveData<Boolean>()

    /**
     * 首页右侧锚点Click监听，并跳转到相应热区位置的LiveData对象。
     */
    override val anchorKeyLiveData = MutableLiveData<String>()

    /**
     * 当前Fragment对用户可见状态的 LiveData 对象。
     */
    override val isVisibleToUserLiveData = MutableLiveData<Boolean>()

    /**
     * Lazy, so the provider is first queried from observeViewModel once the fragment is attached;
     * the factory receives this fragment.
     */
    private val viewModel: DecorationViewModel by lazy {
        ViewModelProvider(this, DecorationViewModel.ViewModelFactory(this)).get(
            DecorationViewModel::class.java
        )
    }

    /**
     * Anchor keys emitted by the adapter go straight into anchorKeyLiveData, the same LiveData the
     * right-side anchor view writes to in setupLocationComponent.
     */
    private val decorationAdapter = HomeModuleAdapter().apply {
        listener = anchorKeyLiveData::setValue
    }

    /**
     * True while the location tip bar should be showing; updateLocationTipsVisibility uses it to
     * bring the bar back when the list returns to offset 0.
     */
    private var locationTipsShown = false
    /**
     * Once true, later showDefaultConfig calls only update backgroundHeight and leave the view's
     * height to updateHeaderLayout.
     */
    private var backgroundLoaded = false // 背景图片的高度是否已设置
    private var attached = false

    /**
     * Int.MIN_VALUE means there is no atmosphere image, which makes updateHeaderLayout skip the
     * translation and onClose return Int.MIN_VALUE.
     */
    private var atmosphereHeight = Int.MIN_VALUE // 首页氛围图片的高度值

    /**
     * Full height in pixels of the top background image, set in showDefaultConfig; while it is
     * Int.MIN_VALUE, updateHeaderLayout leaves the background height alone.
     */
    private var backgroundHeight = Int.MIN_VALUE

    /**
     * Scroll range of the header in pixels: the search box top margin starts here and shrinks to 0
     * as the offset grows.
     */
    private val maxHeaderHeight = DisplayUtil.dpToPx(88)
    private val halfHeaderHeight: Int = maxHeaderHeight / 2

    /**
     * Extra left margin the search box gains as it fades; the full amount applies once its alpha
     * reaches 0.
     */
    private val searchMarginStart = DisplayUtil.dpToPx(26)

    /**
     * Accumulated vertical scroll of the list, clamped at 0. It is an estimate built from dy
     * values, which onScrolled snaps back near the top of the list.
     */
    private var scrollOffset = 0F

    /**
     * Last value given to updateHeaderState; null at first, so the first page state always applies
     * a layout.
     */
    private var lastCollapsedState: Boolean? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    override fun onDetach() {
        super.onDetach()
        attached = false
    }

    /**
     * Registration is guarded because EventBus throws if a subscriber registers twice, which would
     * happen when the view is recreated for the same fragment; unregistering happens only in
     * onDestroy.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
        viewModel.checkNotificationPermission()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are removed with the view and added again
     * for each new view.
     */
    private fun observeViewModel() = viewModel.run {
        pageState.observe(viewLifecycleOwner, ::renderPageState)
        // Setting Loading right after observing shows the loading screen until the view model
        // posts another state. Because Loading is not Content, it also moves the header to its
        // fully scrolled offset through updateHeaderState.
        pageState.value = PageState.Loading()
        searchHintLiveData.observe(viewLifecycleOwner) { hintText ->
            this@HomeFragment.view?.findViewById<DcSearchView>(R.id.home_search)?.setSearchHintText(hintText)
        }

        windowCopyLiveData.observe(viewLifecycleOwner) { windowCopyModel ->
            this@HomeFragment.view?.findViewById<HomeWindowPopView>(R.id.home_window_pop)
                ?.windowCopyModel = windowCopyModel
        }

        unreadCountLiveData.observe(viewLifecycleOwner) { messageCount ->
            this@HomeFragment.view?.findViewById<HomeHeaderView>(R.id.hv_home_header)
                ?.setMessageCount(messageCount)
        }

        // Each new module list replaces the adapter items, tells the host MainActivity (when it is
        // one) that the store loaded, and ends a running pull-to-refresh.
        decorationListLiveData.observe(viewLifecycleOwner) { list ->
            decorationAdapter.setItems(list)
            (this@HomeFragment.context as? MainActivity)?.checkStoreSuccessful()
            this@HomeFragment.view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
                ?.completeHeaderRefresh(true, 0)
        }

        // HomeLocation is a singleton, but this observer lives only as long as the current view.
        HomeLocation.getInstance().addressLiveData.observe(viewLifecycleOwner) { address ->
            this@HomeFragment.view?.findViewById<HomeHeaderView>(R.id.hv_home_header)?.setAddress(address)
        }

        // Tapping retry on the loading view only sets noNetworkLiveData to true; the retry itself
        // is left to whatever observes that LiveData.
        this@HomeFragment.view?.findViewById<LoadingView>(R.id.base_content)?.setRefreshListener {
            this@HomeFragment.noNetworkLiveData.value = true
        }
    }

    /**
     * Maps each PageState subtype to the matching LoadingView screen; a null error message is
     * shown as an empty string.
     */
    private fun renderPageState(state: PageState) {
        when (state) {
            is PageState.Loading ->
                view?.findViewById<LoadingView>(R.id.base_content)?.showLoading()
            is PageState.Content ->
                view?.findViewById<LoadingView>(R.id.base_content)?.showBaseView()
            is PageState.ErrorAuth ->
                view?.findViewById<LoadingView>(R.id.base_content)?.showLoginError()
            is PageState.Error ->
                view?.findViewById<LoadingView>(R.id.base_content)?.showCommonError(state.message ?: "")
            is PageState.Empty ->
                view?.findViewById<LoadingView>(R.id.base_content)?.showNoData()
            is PageState.NoNetWork ->
                view?.findViewById<LoadingView>(R.id.base_content)?.showNetworkError()
        }
        // Only Content passes true; updateHeaderState explains what each value does to
        // scrollOffset.
        updateHeaderState(state is PageState.Content)
    }

    /**
     * Applies page styling only when isMatchStoreGeo is exactly true. A null or false value just
     * sets the fixed grey root background and leaves images, heights and colors from an earlier
     * call as they were.
     */
    override fun showDefaultConfig(homeData: HomeData) {
        if (homeData.isMatchStoreGeo == true) {
            val bgColor = homeData.pageContentVO?.bgColor
            if (bgColor != null) {
                val hex = bgColor.hex
                if (hex != null) {
                    // The refresh layout is made transparent so the root background color shows
                    // through behind the list.
                    view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
                        ?.setHeaderBgColor(CodeUtil.getColorFromResource(R.color.transparent))
                    view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
                        ?.setFooterBgColor(CodeUtil.getColorFromResource(R.color.transparent))
                    view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
                        ?.setBgColor(CodeUtil.getColorFromResource(R.color.transparent))
                    // hex must be a format Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
                    // otherwise it throws IllegalArgumentException and the rest of the styling
                    // below is not applied.
                    val parseColor = Color.parseColor(hex)
                    view?.findViewById<ConstraintLayout>(R.id.clt_home_root)?.setBackgroundColor(parseColor)
                }
            }

            // The button color comes from the first module's style. The fallback of -1 given to
            // toArgbColor is, as an ARGB int, opaque white.
            val bizStyle = homeData.pageModuleVOList?.getOrNull(0)?.bizStyle
            val rgb = bizStyle?.buttonColor?.rgb
            val configColor = toArgbColor(rgb, -1)
            view?.findViewById<ImageView>(R.id.iv_unread_msg)?.setColorFilter(configColor)
            view?.findViewById<HomeHeaderView>(R.id.hv_home_header)?.setConfigColor(configColor)

            val backgroundImage = homeData.pageModuleVOList?.firstOrNull()?.renderContent?.backgroundImage
            if (backgroundImage != null && !backgroundImage.src.isNullOrEmpty()) {
                view?.findViewById<AsyncImageView>(R.id.aiv_background)?.visibility = View.VISIBLE
                val imageWidth = backgroundImage.width
                val imageHeight = backgroundImage.height
                // Scales the image to screen width while keeping its aspect ratio: a 750x484 image
                // on a 1080px screen gives 484*1080/750 = 696 px after integer division. A zero
                // width falls back to a square of screen width.
                val bgHeight = if (imageWidth == 0) {
                    PhoneInfoManager.getScreenWidthPx()
                } else {
                    imageHeight * PhoneInfoManager.getScreenWidthPx() / imageWidth
                }
                backgroundHeight = bgHeight
                // Only the first styled load sets the view height directly. After that,
                // updateHeaderLayout derives the height from backgroundHeight and the scroll
                // offset, so writing it here again would undo the collapse.
                if (!backgroundLoaded) {
                    backgroundLoaded = true
                    view?.findViewById<AsyncImageView>(R.id.aiv_background)?.layoutParams =
                        view?.findViewById<AsyncImageView>(R.id.aiv_background)?.layoutParams?.apply {
                            height = bgHeight
                        }
                }
                view?.findViewById<AsyncImageView>(R.id.aiv_background)?.setImageURI(backgroundImage.src)
            } else {
                // Without a configured image, member type 2 gets its own default drawable; both
                // defaults use a fixed height of 242dp.
                view?.findViewById<AsyncImageView>(R.id.aiv_background)?.setImageResourceID(
                    if (PersonalCenterStorage.getMembersCardData().memType == 2) R.drawable.home_top_excellence_bg
                    else R.drawable.home_top_bg,
                    false
                )
                val defaultHeight = DisplayUtil.dpToPx(242)
                backgroundHeight = defaultHeight
                if (!backgroundLoaded) {
                    backgroundLoaded = true
                    view?.findViewById<AsyncImageView>(R.id.aiv_background)?.layoutParams =
                        view?.findViewById<AsyncImageView>(R.id.aiv_background)?.layoutParams?.apply {
                            height = defaultHeight
                        }
                }
            }

            val atmosphereImage = homeData.pageContentVO?.atmosphereImage
            if (atmosphereImage != null && !atmosphereImage.src.isNullOrEmpty()) {
                // Null dimensions count as 1. A zero width falls back to screen width, as for the
                // background.
                val imageWidth = atmosphereImage.width ?: 1
                val imageHeight = atmosphereImage.height ?: 1
                val cameraHeight = if (imageWidth == 0) {
                    PhoneInfoManager.getScreenWidthPx()
                } else {
                    imageHeight * PhoneInfoManager.getScreenWidthPx() / imageWidth
                }
                // Unlike the background, the atmosphere view height is set again on every call.
                atmosphereHeight = cameraHeight
                view?.findViewById<AsyncImageView>(R.id.aiv_cameras)?.visibility = View.VISIBLE
                view?.findViewById<AsyncImageView>(R.id.aiv_cameras)?.layoutParams =
                    view?.findViewById<AsyncImageView>(R.id.aiv_cameras)?.layoutParams?.apply {
                        height = cameraHeight
                    }
                view?.findViewById<AsyncImageView>(R.id.aiv_cameras)?.setImageURI(atmosphereImage.src)
            } else {
                // INVISIBLE keeps the view's space in the layout, while Int.MIN_VALUE tells
                // updateHeaderLayout and onClose that there is no atmosphere image.
                atmosphereHeight = Int.MIN_VALUE
                view?.findViewById<AsyncImageView>(R.id.aiv_cameras)?.visibility = View.INVISIBLE
            }
        } else {
            view?.findViewById<ConstraintLayout>(R.id.clt_home_root)
                ?.setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_f0f2f4))
        }
    }

    /**
     * The index is shifted by one before scrolling, so anchor index 0 scrolls to adapter position
     * 1.
     */
    override fun jumpToAnchorIndex(index: Int) {
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
            ?.refreshableView?.let { scrollToPosition(it, index + 1) }
    }

    override fun startPlayWithPlayableViewImmediately() {
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)?.refreshableView
            ?.autoPlayVideo()
    }

    private fun initViews() {
        // Sizes the status-bar spacer to the real status-bar height so the header starts below it.
        view?.findViewById<View>(R.id.view_status_bar)?.layoutParams =
            view?.findViewById<View>(R.id.view_status_bar)?.layoutParams?.apply {
                height = PhoneInfoManager.getStatusBarHeight()
            }
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)?.tag =
            HomeFragment::class.java.name
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)?.setHeaderMode(17)
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)?.setFooterMode(1)
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
            ?.setHeaderBgColor(CodeUtil.getColorFromResource(R.color.transparent))
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
            ?.setFooterBgColor(CodeUtil.getColorFromResource(R.color.transparent))
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
            ?.setBgColor(CodeUtil.getColorFromResource(R.color.transparent))
        // Lets the list take part in nested scrolling with its parents.
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
            ?.refreshableView?.isNestedScrollingEnabled = true
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)?.setAdapter(decorationAdapter)
        // requireView throws when there is no view, but initViews runs from onViewCreated, where
        // the view exists.
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)?.refreshableView
            ?.addItemDecoration(StickyTabDecoration(requireView().findViewById<TabLayout>(R.id.home_tab_layout)))
        // Starts with the hint cached by HomeManager, or the resource string when there is none;
        // searchHintLiveData replaces it later.
        view?.findViewById<DcSearchView>(R.id.home_search)?.setSearchHintText(
            HomeManager.getSearchHint() ?: CodeUtil.getStringFromResource(R.string.home_top_search_hint)
        )
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
            ?.setOnRefreshingListener(object : DefaultPullToRefreshCallback() {
                // A pull-down reloads through the view model; the decorationListLiveData observer
                // ends the refresh animation when the new items arrive.
                override fun onHeaderRefresh() {
                    viewModel.refreshData(false)
                }
            })
        setupRecyclerScrollListener()
        // Sets a default background before any HomeData arrives, chosen by member type as in
        // showDefaultConfig.
        view?.findViewById<AsyncImageView>(R.id.aiv_background)?.setImageResourceID(
            if (PersonalCenterStorage.getMembersCardData().memType == 2) R.drawable.home_top_excellence_bg
            else R.drawable.home_top_bg,
            false
        )
        view?.findViewById<ImageView>(R.id.iv_location_close)?.setOnClickListener {
            dismissLocationTips()
        }
    }

    override fun onUserVisibilityChanged(visible: Boolean) {
        super.onUserVisibilityChanged(visible)
        // Mirrors the visibility into isVisibleToUserLiveData for its observers.
        isVisibleToUserLiveData.value = visible
    }

    override fun onDestroyView() {
        // Video playback is released before the base class tears the view down.
        VideoPlayerManager.instance.release()
        super.onDestroyView()
        // Removes every scroll listener and the video manager's recycler listener, so the list no
        // longer calls into this fragment or the manager.
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)?.refreshableView?.clearOnScrollListeners()
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)?.refreshableView
            ?.removeRecyclerListener(VideoPlayerManager.instance)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener removal and the Reset(-1) event go to the HomeLocation singleton, which
        // outlives this fragment. EventBus unregistration pairs with the guarded register in
        // onViewCreated.
        HomeLocation.getInstance().removeLocationListener()
        HomeLocation.getInstance().locationLiveData.value = HomeLocation.LocationEvent.Reset(-1)
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_home, container, false)
    }

    private fun setupRecyclerScrollListener() {
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
            ?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // While the list is idle, Fresco resumes loading and the video manager gets
                    // setSuspended(true); during drag or fling, Fresco pauses and it gets false.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Fresco.getImagePipeline().resume()
                        VideoPlayerManager.instance.setSuspended(true)
                    } else {
                        Fresco.getImagePipeline().pause()
                        VideoPlayerManager.instance.setSuspended(false)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // getChildAt(0) is the first child currently laid out, and position is its
                    // adapter position.
                    val position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
                    val firstView = recyclerView.getChildAt(0)
                    // When scrolling up within the first two positions, an offset at or above the
                    // first child's height snaps to that height, so the estimate drift is
                    // corrected near the top. Example: child 900px, scrollOffset 1500, dy -30
                    // gives 900, then 870. With no child the check compares against 0 and snaps to
                    // maxHeaderHeight / 0.55.
                    if (position <= 1 && dy < 0 && scrollOffset >= firstView?.measuredHeight ?: 0) {
                        val offset =
                            firstView?.measuredHeight?.toFloat() ?: (maxHeaderHeight / 0.55F)
                        scrollOffset = offset
                    }
                    scrollOffset += dy
                    // Overscroll at the top can make dy push the sum below 0, so it is clamped to
                    // keep the header fully expanded.
                    if (scrollOffset < 0) {
                        scrollOffset = 0F
                    }
                    updateHeaderLayout(scrollOffset)
                }
            })
        // The video manager is also a recycler listener, so it is told when item views are
        // recycled. VideoScrollListener is a second, separate scroll listener.
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)?.refreshableView
            ?.addRecyclerListener(VideoPlayerManager.instance)
        view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
            ?.addOnScrollListener(VideoScrollListener())
    }

    private fun updateHeaderState(collapsed: Boolean) {
        // Repeated states are skipped, so later updates of the same kind do not move the header.
        // True resets scrollOffset to 0 with the search box fully shown; false sets it to
        // maxHeaderHeight / 0.55, the smallest offset where the search margin and alpha reach 0.
        if (lastCollapsedState == collapsed) return
        scrollOffset =
            if (collapsed) 0F else maxHeaderHeight / 0.55F
        updateHeaderLayout(scrollOffset)
        lastCollapsedState = collapsed
    }

    /**
     * 根据滚动偏移量更新顶部导航栏布局。
     * 顶部导航栏包括搜索框和消息中心角标。
     */
    private fun updateHeaderLayout(offset: Float) {
        // Any offset above 0 hides the location tip; back at 0 it returns only if showLocationTips
        // set it.
        updateLocationTipsVisibility(offset)
        // 搜索框随滚动偏移量上移，并逐渐向右偏移
        val scaledOffset = (offset * 0.55).toInt()
        // maxHeaderHeight is 88dp, which is 264px at density 3. An offset of 200 gives scaledOffset 110
        // and a top margin of 154. From offset 480 (264 / 0.55) onward the margin stays at 0.
        val searchTopMargin =
            (maxHeaderHeight - scaledOffset)
                .coerceAtMost(maxHeaderHeight)
                .coerceAtLeast(0)
        // Alpha is the share of margin that remains: a margin of 154 out of 264 gives about 0.58,
        // and with searchMarginStart at 78px the left margin becomes 0.42 * 78, about 32px.
        val searchAlpha = searchTopMargin.toFloat() / maxHeaderHeight
        view?.findViewById<DcSearchView>(R.id.home_search)?.run {
            // The cast assumes the parent gives margin layout params; assigning layoutParams back
            // makes the view request a new layout.
            val searchLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            searchLayoutParams.topMargin = searchTopMargin

            val leftMargin = (1 - searchAlpha) * searchMarginStart
            searchLayoutParams.leftMargin = leftMargin.toInt()
            layoutParams = searchLayoutParams
        }

        // 消息中心布局
        val messageTopMargin =
            (halfHeaderHeight - scaledOffset)
                .coerceAtMost(halfHeaderHeight)
                .coerceAtLeast(0)
        // The message margin starts at half the header height, so it reaches 0 at scaledOffset 132
        // (offset 240 at density 3). That is twice as fast as the search box.
        view?.findViewById<HomeHeaderView>(R.id.hv_home_header)?.run {
            val messageCenterLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            messageCenterLayoutParams.topMargin = messageTopMargin
            layoutParams = messageCenterLayoutParams
        }

        val headerToolbar =
            view?.findViewById<ConstraintLayout>(R.id.clt_home_header) //最顶部导航栏区域view
        // Zero before the header is measured, in which case the clamps below let the images move
        // or shrink all the way to 0.
        val headerHeight = headerToolbar?.measuredHeight ?: 0  //最顶部导航栏的高度

        val currentCameraHeight = atmosphereHeight // 氛围图的当前高度
        // 随着offset增大，氛围图向上平移，最多平移到顶部导航栏处
        if (currentCameraHeight != Int.MIN_VALUE) {
            view?.findViewById<AsyncImageView>(R.id.aiv_cameras)?.run {
                // Moves up by min(offset, cameraHeight - headerHeight), kept between headerHeight
                // - cameraHeight and 0. Example: camera 600 and header 250 move up 100 at offset
                // 100, but stop at -350 from offset 350 on.
                translationY = (-min(offset, (currentCameraHeight - headerHeight) * 1F))
                    .coerceAtMost(0F)
                    .coerceAtLeast((headerHeight - currentCameraHeight) * 1F)
            }
        }
        val currentBackgroundHeight = backgroundHeight //背景图片当前高度
        // 背景图片的高度会随着offset的变大而变小，但不会小于顶部导航栏的高度
        if (currentBackgroundHeight != Int.MIN_VALUE) {
            view?.findViewById<AsyncImageView>(R.id.aiv_background)?.layoutParams =
                view?.findViewById<AsyncImageView>(R.id.aiv_background)?.layoutParams?.apply {
                    // Background minus the offset, never below headerHeight: background 696 and
                    // header 250 give 396 at offset 300 and stay at 250 from offset 446 on.
                    height = (currentBackgroundHeight - min(offset.toInt(), currentBackgroundHeight - headerHeight))
                        .coerceAtMost(currentBackgroundHeight)
                        .coerceAtLeast(headerHeight)
                }
        }

        // 随着滚动偏移的变大，搜索框和消息中心都会变透明，直到它们变得完全透明（即不可见）
        view?.findViewById<DcSearchView>(R.id.home_search)?.setViewAlpha(searchAlpha)
        // The unread icon fades with the message margin, so it is gone at half the offset the
        // search box needs.
        view?.findViewById<ImageView>(R.id.iv_unread_msg)?.alpha =
            (messageTopMargin.toFloat() / halfHeaderHeight)
        view?.findViewById<HomeHeaderView>(R.id.hv_home_header)?.setViewAlpha(searchAlpha)
    }

    private fun updateLocationTipsVisibility(offset: Float) {
        if (offset > 0) {
            view?.findViewById<ConstraintLayout>(R.id.clt_location_root)?.visibility = View.GONE
        } else if (locationTipsShown) {
            view?.findViewById<ConstraintLayout>(R.id.clt_location_root)?.visibility = View.VISIBLE
        }
    }

    /**
     * 1001 is the request code checkNotificationPermission uses for the settings dialog activity.
     * Back from it with the permission granted, location is refreshed; if it is still denied, a
     * result other than RESULT_CANCELED asks again through the launcher, while a cancel leaves it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Check if this is the result of the app details screen
        if (requestCode == 1001) {
            if (hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                HomeLocation.getInstance().refreshLocation()
            } else if (resultCode != Activity.RESULT_CANCELED) {
                requestLocationPermission()
            }
        }
    }

    override fun onPageEnter() {
        super.onPageEnter()
        // The unread count is only loaded for a logged-in user while the fragment is not detached.
        if (LoginStorage.isLoggedIn() && !isDetached()) {
            viewModel.loadMessageUnreadCount()
        }
    }

    /**
     * MAIN mode delivers on the main thread whatever thread posted the event. Card binding reloads
     * the personal center data, then the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindCardSuccessEvent(bindCardSuccessEvent: BindCardSuccessEvent?) {
        if (bindCardSuccessEvent != null) {
            viewModel.fetchPersonalCenterData()
            viewModel.refreshData(false)
        }
    }

    /**
     * A new address reloads the page data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectAddressEvent(selectAddressEvent: SelectAddressEvent?) {
        if (selectAddressEvent != null) {
            viewModel.refreshData(false)
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * A login reloads the cart delivery address only, not the whole page.
     */
    fun onLoginSuccessEvent(loginSuccessEvent: LoginSuccessEvent?) {
        if(loginSuccessEvent!=null){
            viewModel.loadCartDeliveryAddress()
        }
    }

    override fun showLocationTips(resId: Int) {
        // Does nothing until viewCreated is true. Otherwise it records that the tip is showing, so
        // scrolling back to the top restores it.
        if (viewCreated) {
            locationTipsShown = true
            view?.findViewById<TextView>(R.id.tv_location_tips)?.text =
                CodeUtil.getStringFromResource(resId)
            view?.findViewById<ConstraintLayout>(R.id.clt_location_root)?.visibility = View.VISIBLE
        }
    }

    override fun dismissLocationTips() {
        if (viewCreated) {
            // Clearing the flag stops updateLocationTipsVisibility from showing the tip again at
            // offset 0.
            locationTipsShown = false
            view?.findViewById<ConstraintLayout>(R.id.clt_location_root)?.visibility = View.GONE
        }
    }

    /**
     * 氛围图可滚动的距离（含下拉刷新头部高度），未设置氛围图时为 Int.MIN_VALUE
     */
    fun onClose(): Int {
        // Worked example: atmosphere 600, measured header 250 and no refresh running give 600 -
        // 250 + 0 = 350; a running refresh adds its header height.
        var layoutHeight = Int.MIN_VALUE
        if (atmosphereHeight != Int.MIN_VALUE) {
            val maxOffset =
                atmosphereHeight - (view?.findViewById<ConstraintLayout>(R.id.clt_home_header)?.measuredHeight
                    ?: 0)
            layoutHeight =
                refreshHeaderHeight + maxOffset
        }
        return layoutHeight
    }

    /**
     * 头部“正在加载”区域的高度值
     */
    private val refreshHeaderHeight: Int
        get() {
            // Zero unless a header refresh is in progress, so the loading header only counts while
            // it is visible.
            var headerHeight = 0
            val headerLayout =
                view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
            if (headerLayout != null && headerLayout.isHeaderRefreshing) {
                headerHeight = headerLayout.headerRefreshLayoutHeight
            }

            return headerHeight
        }

    /**
     * The fragment itself, not viewLifecycleOwner, is handed out, so users of it live until the
     * fragment is destroyed.
     */
    override fun providerLifecycleOwner(): LifecycleOwner = this

    override fun providerStoreInfo(): List<StoreInfo> {
        // Delegates to the view model, which holds the store data.
        return viewModel.providerStoreInfo()
    }

    /**
     * Measures inside a post so the refresh layout has been laid out first. The result is its
     * height plus the search box's current top margin, which changes with scrolling; if the view
     * is missing, postBlock is never called.
     */
    override fun providerHeight(postBlock: (Int) -> Unit) {
        val recommendView = view?.findViewById<DecorationPullToRefreshLayout>(R.id.dprl_home_refresh)
        recommendView?.post {
            val searchView = view?.findViewById<DcSearchView>(R.id.home_search)
            val layoutParams = searchView?.layoutParams as? ViewGroup.MarginLayoutParams
            postBlock(recommendView.measuredHeight + (layoutParams?.topMargin ?: 0))
        }
    }

    /**
     * Receives the fine location permission result from permissionLauncher.
     */
    override fun onActivityResult(result: Boolean) {
        checkNotificationPermission(result)
    }

    /**
     * A denial where the system says no rationale should be shown, as after "don't ask again",
     * opens the settings dialog activity with request code 1001, which
     * onActivityResult(requestCode, ...) handles.
     */
    fun checkNotificationPermission(isGranted: Boolean) {
        if (!isGranted && !ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(), "android.permission.ACCESS_FINE_LOCATION"
            )
        ) {
            startActivityForResult(
                AppSettingsDialogHolderActivity.createIntent(
                    requireContext(), "android.permission.ACCESS_FINE_LOCATION",
                    CodeUtil.getStringFromResource(R.string.permission_access_fine_location)
                ), 1001
            )
        }
        // Decoration data is loaded whatever the grant result was.
        viewModel.loadDecorationData()
        val mmkv = MmkvStorage.getMmkv()
        // The stored flag defaults to false, so the notification dialog stays eligible until
        // something stores true under that key.
        val isFirstTime = mmkv.getBoolean("notification_remind_dialog_show", false)
        val mainActivity = mActivity
        // API 26 and up asks NotificationManagerCompat. API 19 to 25 reads the
        // OP_POST_NOTIFICATION app op through the hidden int form of checkOpNoThrow by reflection;
        // any reflection failure counts as disabled, and older releases count as enabled.
        val enableNotice = if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat.from(mainActivity).areNotificationsEnabled()
        } else if (Build.VERSION.SDK_INT >= 19) {
            val appOps = mainActivity.getSystemService("appops") as AppOpsManager
            val appInfo = mainActivity.applicationInfo
            val pkg = mainActivity.applicationContext.packageName
            val uid = appInfo.uid
            try {
                val appOpsClass =
                    Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod = appOpsClass.getMethod(
                    "checkOpNoThrow",
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java
                )
                val opPostNotificationValue =
                    appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.TYPE) as Int
                (checkOpNoThrowMethod.invoke(
                    appOps,
                    opPostNotificationValue,
                    uid,
                    pkg
                ) as Int) == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            true
        }
        // The dialog is shown only when notifications are off and the stored flag is still false.
        if (!enableNotice && !isFirstTime) {
            viewModel.showNotificationDialog(mainActivity)
        }
    }

    /**
     * 设置用户交互对应的“右侧悬浮锚点位置”
     */
    override fun setupLocationComponent(anchorSettings: List<AnchorSetting>?, bizStyle: BizStyle?) {
        // Null or empty settings hide the anchor view and stop. Otherwise the view is shown, and
        // each anchor tap writes its anchorkey into anchorKeyLiveData, just as the adapter's
        // listener does.
        if (anchorSettings.isNullOrEmpty()) {
            view?.findViewById<DcAnchorSettingView>(R.id.dcs_anchor_setting)?.visibility = View.GONE
            return
        }

        view?.findViewById<DcAnchorSettingView>(R.id.dcs_anchor_setting)?.visibility =
            View.VISIBLE
        view?.findViewById<DcAnchorSettingView>(R.id.dcs_anchor_setting)?.run {
            setAnchorSettings(
                anchorSettings,
                bizStyle?.titleColor, bizStyle?.backgroundColor,
                bizStyle?.separatorColor
            ) {
                anchorKeyLiveData.value = it.anchorkey
            }
        }
    }

    override fun requestLocationPermission() {
        // The grant result arrives later in onActivityResult(result), which goes on to
        // checkNotificationPermission.
        permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
    }

    override fun requestFailed() {
    }

    companion object
}
