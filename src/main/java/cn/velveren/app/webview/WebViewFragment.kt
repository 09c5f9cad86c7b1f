/*
 * Hosts a web page inside a pull-to-refresh WebView and lets page script drive native features
 * through the WebViewHandler overrides that JsApi calls. On view creation it configures the
 * WebView. It then reads page parameters from the fragment arguments, or else from the host
 * activity's intent, and hands them to loadPage, which sets the title bar layout, title and
 * loading state before loading the URL. Results go back to the page as scripts built by
 * JsApi.buildCallScript and run with evaluateJavascript, most of them posted to the main thread.
 * Title text is shared state: pageTitle set by script overrides titles the page reports, and
 * centerTitle from the arguments applies only on the first history entry.
 */
package cn.velveren.app.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.base.route.Router
import cn.velveren.app.base.route.RouteUri
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.event.LoginSuccessEvent
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.LocationManager
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.manager.pay.PayManager
import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.model.PayState
import cn.velveren.app.base.network.NetworkUtils
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.AppEnvironmentUtils
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.view.LoadingView
import cn.velveren.app.view.TitleBar
import cn.velveren.app.widget.pulltorefresh.extend.BasePullToRefresh
import androidx.lifecycle.lifecycleScope
import com.google.gson.GsonBuilder
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.AppExecutors
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.getStatusBarHeight
import com.tencent.srmsdk.utils.setStatusBarColor
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the WebViewHandler callbacks reached from JsApi. Handler methods that touch views
 * post that work with runOnUiThread or AppExecutors.mainThread.
 */
class WebViewFragment : BaseFragment(), WebViewHandler {
    /** 下拉刷新开关 */
    private var refreshEnabled = false
    /**
     * Assigned in initWebView from the pull-to-refresh container's refreshable view. It stays null
     * before onViewCreated, so every use goes through a safe call.
     */
    var webView: BaseWebView? = null
        private set
    /**
     * Holds the full-screen view the page asked to show, together with its callback. While it is
     * non-null, showCustomView refuses a second request.
     */
    private var customView: View? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    private val alipayScheme = "alipays://platformapi/startApp"
    /**
     * Title passed to loadPage. onReceivedTitle shows it instead of the page's own title only
     * while the WebView has no back history.
     */
    private var centerTitle = ""
    /**
     * The four share fields are filled by setShareInfo from page script and read when the share
     * icon is tapped. They stay null until the page supplies them.
     */
    var shareTitle: String? = null
        private set
    var shareSummary: String? = null
        private set
    var sharePic: String? = null
        private set
    var shareUrl: String? = null
        private set

    /**
     * When true, initArguments falls back to the activity intent if the fragment has no arguments.
     * When false and arguments are missing, nothing loads and the activity stays open.
     */
    private var intentFallbackEnabled = true

    /** 标题栏布局模式 */
    enum class TitleBarModel {
        TITLE_BAR_MODEL_DEFAULT,
        TITLE_BAR_MODEL_FULL_SCREEN,
        TITLE_BAR_MODEL_MARGIN_TOP
    }
    /**
     * Stored as the enum name string because it arrives as a String from the bundle or intent, and
     * applyTitleBarModel compares it against the enum names.
     */
    private var titleBarModel = TitleBarModel.TITLE_BAR_MODEL_DEFAULT.name

    /** 供外部容器监听页面标题变化 */
    var titleListener: PageTitleListener? = null
        private set
    /**
     * Title set by script through setTitle. While it is non-null it wins over titles reported by
     * onReceivedTitle. Every navigation and goBackOrFinish clear it so the next page's title can
     * show.
     */
    private var pageTitle: String? = null

    /**
     * Copies of the back-button and title-bar flags last applied by loadPage.
     */
    private var hideBack = false
    private var hideTitleBar = false

    /**
     * Only onReceivedTitle notifies this listener; setTitle updates the title bar without calling
     * it.
     */
    interface PageTitleListener {
        fun onTitleChanged(title: String?)
    }

    /** 当 Arguments 为空时，是否尝试从 Intent Extras 获取并加载。 */
    fun setIntentFallbackEnabled(enabled: Boolean) {
        intentFallbackEnabled = enabled
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window setup runs before inflation so the WebView is created in a hardware-accelerated
        // window with a translucent pixel format.
        activity?.let { LanguageUtil.initWebViewActivity(it) }
        activity?.window?.setFormat(PixelFormat.TRANSLUCENT)
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        // EventBus throws if the same subscriber registers twice, so this call must stay paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initWebView must assign webView and its clients before initArguments
        // calls loadPage, which starts the URL load. initTitleBar only wires click listeners.
        initWebView()
        initArguments()
        initTitleBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the page through its onLeavePage function that it is being left. This runs while
        // the webView reference is still held.
        notifyLeavePage()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so reload can touch the WebView directly. Cookies are synced
     * before the reload so the reload happens after the sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(loginSuccessEvent: LoginSuccessEvent?) {
        loginSuccessEvent?.let {
            WebCookieHelper.syncLoginCookies()
            webView?.reload()
        }
    }

    private fun initWebView() {
        // Applies the stored refresh flag now that the view exists; a setRefreshEnabled call made
        // before the view existed only recorded the flag.
        setRefreshEnabled(refreshEnabled)
        val webViewEntity = view?.findViewById<PullToRefreshWebView>(ViewIds.pullToRefreshWebView)
        // The cast expects the container's refreshable view to be a BaseWebView. If the container
        // is missing, webView stays null and the rest of the setup is skipped through safe calls.
        webView = webViewEntity?.refreshableView as BaseWebView?
        val settings = webView?.settings
        // Uses a single-column, non-zoomable layout scaled to the viewport width. Mixed-content
        // compatibility mode lets an HTTPS page load some HTTP subresources, and DOM storage turns
        // on localStorage for the page.
        settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings?.setSupportZoom(false)
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        settings?.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        settings?.domStorageEnabled = true
        // Exposes JsApi to page script as window.jsApi. JsApi receives this fragment as its
        // WebViewHandler, so script calls land in the override methods below.
        webView?.let { it.addJavascriptInterface(JsApi(it, this), "jsApi") }
        WebCookieHelper.syncLoginCookies()
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, progress: Int) {
                super.onProgressChanged(webView, progress)
                // At 100% the loading overlay is dismissed only when the network is up. An offline
                // error shown by onReceivedError therefore stays visible. The refresh spinner is
                // stopped either way.
                if (progress == 100) {
                    val ctx = context
                    if (ctx != null && NetworkUtils.isNetworkConnected(ctx)) {
                        this@WebViewFragment.view?.findViewById<LoadingView>(ViewIds.loadingView)?.showBaseViewNonClickable()
                    }
                    this@WebViewFragment.view?.findViewById<PullToRefreshWebView>(ViewIds.pullToRefreshWebView)?.stopRefresh()
                }
            }
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // Title priority: a script-set pageTitle wins; if there is none, a non-empty
                // centerTitle is shown on the first history entry, and otherwise the page's own
                // title. Example: opened with title "Points" and a page reporting "Home", the bar
                // shows "Points" until the user navigates forward.
                if(pageTitle == null){
                    if(view?.canGoBack() == false && centerTitle.isNotEmpty()){
                        this@WebViewFragment.view?.findViewById<TitleBar>(ViewIds.titleBar)?.setCenterTxt(centerTitle)
                        titleListener?.onTitleChanged(centerTitle)
                    }else{
                        this@WebViewFragment.view?.findViewById<TitleBar>(ViewIds.titleBar)?.setCenterTxt(title ?: "")
                        titleListener?.onTitleChanged(title ?: "")
                    }
                }else{
                    titleListener?.onTitleChanged(pageTitle)
                }
            }
            // Full-screen requests from the page go to showCustomView and hideCustomView, which
            // attach the view to the activity's decor view and remove it again.
            override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
                showCustomView(view, callback)
            }

            override fun onHideCustomView() {
                hideCustomView()
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                // Any navigation clears the script-set title so the next page's reported title can
                // show.
                pageTitle = null
                if(url.startsWith("", true)){
                    val realUrl = url.replace("","")
                    val ctx = context
                    if (ctx != null) {
                        Router.instance.navigate(ctx, RouteUri.parse(realUrl))
                    }
                    return true
                }
                if (url.startsWith("")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                }else if (url.startsWith(alipayScheme)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    return true
                }
                // Returning false lets the WebView load the URL normally.
                return false
            }

            // Request-based overload with the same routing as the String overload; keep the two in
            // step.
            override fun shouldOverrideUrlLoading(view: WebView?, webResourceRequest: WebResourceRequest): Boolean {
                pageTitle = null
                val str = webResourceRequest.url?.toString() ?: ""
                if(str.startsWith("", true)){
                    val realUrl = str.replace("","")
                    val ctx = context
                    if (ctx != null) {
                        Router.instance.navigate(ctx, RouteUri.parse(realUrl))
                    }
                    return true
                }
                if (str.startsWith("")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(str))
                    startActivity(intent)
                    return true
                }
                if (str.startsWith(alipayScheme)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(str))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    return true
                }
                return false
            }

            // On a load error, the overlay shows the network-error state only when a context
            // exists and the device is offline. Otherwise the overlay is simply dismissed, leaving
            // whatever the WebView rendered.
            override fun onReceivedError(
                p0: WebView?,
                p1: Int,
                p2: String?,
                p3: String?
            ) {
                super.onReceivedError(p0, p1, p2, p3)
                val ctx = context
                if (ctx != null && !NetworkUtils.isNetworkConnected(ctx)) {
                    this@WebViewFragment.view?.findViewById<LoadingView>(ViewIds.loadingView)?.showNetworkError()
                } else {
                    this@WebViewFragment.view?.findViewById<LoadingView>(ViewIds.loadingView)?.showBaseViewNonClickable()
                }
            }

        }
    }

    /**
     * Arguments take precedence. The intent is read only when arguments are null and
     * intentFallbackEnabled is true, and the activity is finished when there is no intent either.
     */
    fun initArguments() {
        // 优先从 Fragment Arguments 读取
        val bundle = arguments
        var handled = false

        if (bundle != null) {
            // Missing keys fall back to defaults: empty title and URL, loading overlay on
            // (need_loading defaults to 1, and any other int turns it off), title bar shown,
            // default title bar model and back button shown.
            val pageTitle = bundle.getString("title") ?: ""
            val initUrl = bundle.getString("init_url") ?: ""
            val needLoading = bundle.getInt("need_loading", 1) == 1
            val value = bundle.getBoolean("hide_title_bar", false)
            val titleBarModel = bundle.getString("titleBarModel", TitleBarModel.TITLE_BAR_MODEL_DEFAULT.name)
            val isHideBack = bundle.getBoolean("isHideBack", false)

            loadPage(pageTitle, initUrl, needLoading, value, titleBarModel, isHideBack)

            handled = true
        }

        if (!handled && intentFallbackEnabled) {
            // 回退到从 Activity Intent 读取，都没有时关闭页面

            var handledIntent = false
            activity?.intent?.let { intent ->
                val pageTitle = intent.getStringExtra("title") ?: ""
                val initUrl = intent.getStringExtra("init_url") ?: ""
                val needLoading = intent.getIntExtra("need_loading", 1) == 1
                val value = intent.getBooleanExtra("hide_title_bar", false)
                // getStringExtra has no default-value overload, so the default model name is
                // supplied with the elvis operator here.
                val titleBarModel = intent.getStringExtra("titleBarModel") ?: TitleBarModel.TITLE_BAR_MODEL_DEFAULT.name
                val isHideBack = intent.getBooleanExtra("isHideBack", false)

                loadPage(pageTitle, initUrl, needLoading, value, titleBarModel, isHideBack)

                handledIntent = true
            }

            if (!handledIntent) {
                activity?.finish()
            }
        }
    }

    /**
     * value is the hide-title-bar flag. Title bar state is applied first, and the title bar model
     * plus the url's isfullscreen query parameter decide the layout before the page starts
     * loading.
     */
    fun loadPage(
        title: String,
        url: String,
        needLoading: Boolean,
        value: Boolean,
        titleBarModel: String,
        isHideBack: Boolean
    ) {
        this.hideBack = isHideBack
        this.hideTitleBar = value
        this.titleBarModel = titleBarModel

        view?.findViewById<TitleBar>(ViewIds.titleBar)?.setHideBack(hideBack)

        // A missing isfullscreen parameter becomes an empty flag, so only the title bar model then
        // decides the layout.
        val hostAndPath = Uri.parse(url)
        val fullScreenFlag = hostAndPath.getQueryParameter("isfullscreen")
        applyTitleBarModel(fullScreenFlag ?: "", titleBarModel)

        // Remembered so onReceivedTitle can restore it while the WebView has no back history.
        centerTitle = title
        view?.findViewById<TitleBar>(ViewIds.titleBar)?.setCenterTxt(title)
        setTitleBarVisible(value)

        webView?.loadUrl(url)

        // With needLoading, the overlay stays in its loading state until onProgressChanged reaches
        // 100 or a load error arrives.
        if (needLoading) {
            view?.findViewById<LoadingView>(ViewIds.loadingView)?.showLoading()
        } else {
            view?.findViewById<LoadingView>(ViewIds.loadingView)?.showBaseViewNonClickable()
        }
    }

    private fun initTitleBar() {
        view?.findViewById<TitleBar>(ViewIds.titleBar)?.setBackClickListener {
            goBackOrFinish()
        }

        // Retry from the loading view shows the spinner again and reloads the current page.
        view?.findViewById<LoadingView>(ViewIds.loadingView)?.setRefreshListener {
            view?.findViewById<LoadingView>(ViewIds.loadingView)?.showLoading()
            webView?.reload()
        }
    }

    /**
     * - 有历史记录 -> WebView 回退
     * - 无历史记录 -> 关闭页面
     */
    fun goBackOrFinish() {
        if (webView?.canGoBack() == true) {
            // Clears the script-set title before going back so the previous page's reported title
            // shows again.
            pageTitle = null
            webView?.goBack()
        } else {
            activity?.finish()
        }
    }

    override fun setTitle(title: String) {
        // pageTitle is set at once so later onReceivedTitle calls keep this title. The view update
        // is posted with runOnUiThread.
        pageTitle = title
        activity?.runOnUiThread {
            view?.findViewById<TitleBar>(ViewIds.titleBar)?.setCenterTxt(title)
        }
    }

    /**
     * 设置右侧菜单项
     *
     * @param title             名称
     * @param name              点击后跳转的链接
     * @param toCartBadgeNumber 是否显示该文本按钮
     */
    private fun setNavigationRightItem(
        title: String,
        name: String,
        toCartBadgeNumber: Boolean
    ) {
        // A text action is added only when toCartBadgeNumber is true, and each add also reports an
        // exposure event. A tap dispatches name as a URL, and when name equals the literal checked
        // in onClick, a tap event is reported first.
        LogUtil.d("setNavigationRightItem: $title -- $name -- $toCartBadgeNumber")
        activity?.runOnUiThread {
            if (toCartBadgeNumber) {
                DataReportHelper.reportExposeSkuComponent(
                    activity,
                    "WebViewActivity",
                    "event_tracking_id" to "sam_app_component_Account_integral_rule"
                )
                view?.findViewById<TitleBar>(ViewIds.titleBar)?.addTextAction(
                    title,
                    onClick = {
                        if (name == "sams://points_rules") {
                            DataReportHelper.reportElementTap(
                                activity,
                                "WebViewActivity",
                                "click_integral_rule",
                                "event_tracking_id" to "sam_app_element_Account_integral_rule"
                            )
                        }
                        UrlSchemeDispatchManager.dispatchUrlWithCallback(
                            activity,
                            name
                        )
                    }
                )
            }
        }
    }

    /**
     * 设置右侧按钮信息
     *
     * @param rightButton    右侧按钮类型
     * @param rightTitle     文本
     * @param link           跳转链接
     * @param switch_to_home 是否显示右侧文本按钮
     */
    override fun setNavigationRightItem(
        rightButton: String?,
        rightTitle: String?,
        link: String,
        switch_to_home: Boolean
    ) {
        // A non-empty rightTitle takes precedence: the text action is set through the private
        // overload and rightButton is ignored. Otherwise rightButton is a comma-separated list
        // whose entries are not trimmed. For example, "share,cart" shows both icons, "share, cart"
        // shows only share, and null or empty hides both.
        if (rightTitle.isNullOrEmpty()) {
            activity?.runOnUiThread {
                if (rightButton.isNullOrEmpty()) {
                    setShareVisible(false)
                    setCartVisible(false)
                } else {
                    val actions = rightButton.split(",")
                    if (actions.isNotEmpty()) {
                        setShareVisible(actions.contains("share"))
                        setCartVisible(actions.contains("cart"))
                    } else {
                        setShareVisible(false)
                        setCartVisible(false)
                    }
                }
            }
        } else {
            setNavigationRightItem(rightTitle, link, switch_to_home)
        }
    }

    /**
     * The values are only stored. The share icon's click handler reads them at tap time, so this
     * can be called before or after setNavigationRightItem.
     */
    override fun setShareInfo(shareTitle: String, shareSummary: String, sharePic: String, shareUrl: String) {
        this.shareTitle = shareTitle
        this.shareSummary = shareSummary
        this.sharePic = sharePic
        this.shareUrl = shareUrl
    }

    /**
     * 将商品添加到购物车，并根据结果给用户提示。
     * - 成功：弹出添加成功提示，并刷新购物车右上角角标
     * - 失败：显示接口返回的错误信息
     */
    private fun addGoodsToCart(context: Context, items: List<CartAddGoodsItem>) {
        // The host context must be a BaseActivity for this cast. A toast and a badge refresh
        // follow only when the result is true; a false or null result gives no feedback.
        CartManager.addCart(context as BaseActivity, items, {
            setOnSuccess { addCartModel ->
                val added = addCartModel.result
                if (added != null) {
                    if (added) {
                        TipsToast.showTips(context.getString(R.string.order_add_goods_hint))
                        refreshCartBadge()
                    }
                }
            }
            setOnError { errorModel ->
                errorModel.message?.let { TipsToast.showTips(it) }
            }
        })
    }

    override fun login(callback: String) {
        // Opens the login selector; after a login, onLoginSuccessEvent syncs cookies and reloads
        // the page.
        activity?.let { LoginSelectorActivity.launch(it) }
    }

    override fun addCartItems(jsonArray: JSONArray) {
        // Entries that are not JSON objects are skipped, a missing storeId becomes 0, and quantity
        // defaults to 1. The cart call is posted to the main thread only when at least one item
        // was built.
        if (jsonArray.length() > 0) {
            val items : MutableList<CartAddGoodsItem> = mutableListOf()
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.optJSONObject(i) ?: continue
                val skuId = item.optLong("")
                val storeId = item.optLong("storeId")
                val increaseQuantity = item.optInt("increaseQuantity", 1)
                items.add(CartAddGoodsItem(spuId = skuId, storeId = storeId, increaseQuantity = increaseQuantity))
            }
            if(items.isNotEmpty()){
                AppExecutors.mainThread.execute {
                    activity?.let { addGoodsToCart(it, items) }
                }
            }
        }
    }

    /**
     * 添加商品到购物车
     */
    override fun addGoods(
        skuId: Long,
        storeId: Long,
        goodsName: String,
        price: String
    ) {
        // Adds one unit of the SKU as a single-item list, posted to the main thread like
        // addCartItems.
        val items : MutableList<CartAddGoodsItem> = mutableListOf()
        items.add(CartAddGoodsItem(spuId = skuId, storeId = storeId, increaseQuantity = 1))
        AppExecutors.mainThread.execute {
            activity?.let { addGoodsToCart(it, items) }
        }
    }

    override fun fetchAppData(key: String, callback: String) {
        // The result goes back as a one-key JSON object, and putOpt skips a null value, so an
        // unknown key sends {}. Example: key "lang" with value "en" sends {"lang":"en"} to
        // callback.
        val value = AppEnvironmentUtils.getParamValue(context, key)
        val data = JSONObject().apply {
            putOpt(key, value)
        }.toString()
        val script = JsApi.buildCallScript(callback, data)
        AppExecutors.mainThread.execute {
            webView?.evaluateJavascript(script, null)
        }
    }

    /**
     * Collects every key into one object, as fetchAppData does for a single key. An empty key list
     * sends nothing, so the callback is not invoked at all.
     */
    override fun fetchAppDataList(keys: List<String>, callback: String) {
        if (keys.isNotEmpty()) {
            val data = JSONObject().apply {
                for (key in keys) {
                    val value = AppEnvironmentUtils.getParamValue(context, key)
                    putOpt(key, value)
                }
            }.toString()
            val script = JsApi.buildCallScript(callback, data)
            AppExecutors.mainThread.execute {
                webView?.evaluateJavascript(script, null)
            }
        }
    }

    /**
     * Gson encodes the file text as one JSON string literal with HTML escaping off, so it can go
     * into the call script as a quoted argument; for example, ab"c becomes "ab\"c". A read or
     * encode failure is logged and the callback still runs.
     */
    override fun loadDiscoveryFrame(callback: String) {
        var discoveryFrame = ""
        try {
            val responseText = AppEnvironmentUtils.readFileText(AppEnvironmentUtils.getDiscoveryFrameDir())
            val builder = GsonBuilder()
            builder.disableHtmlEscaping()
            val gson = builder.create()
            val model = gson.toJson(responseText)
            val stripped = model?.trimStart(*charArrayOf())?.trimEnd(*charArrayOf())
            if (stripped != null) {
                discoveryFrame = stripped
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        val script = JsApi.buildCallScript(callback, discoveryFrame)
        AppExecutors.mainThread.execute {
            webView?.evaluateJavascript(script, null)
        }
    }

    /**
     * Can be called before the view exists: the flag is kept and initWebView applies it.
     */
    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
        view?.findViewById<PullToRefreshWebView>(ViewIds.pullToRefreshWebView) ?. setMode(
            if (refreshEnabled) BasePullToRefresh.Mode.PULL_FROM_START else BasePullToRefresh.Mode.DISABLED
        )
    }

    private fun setShareVisible(visible: Boolean) {
        // Does nothing once the fragment is detached. On a tap, the share handler reads the share
        // fields and reports the chosen channel back to the page through onShare.
        if (activity == null) return
        if (visible) {
            view?.findViewById<TitleBar>(ViewIds.titleBar)?.setRightIcon(R.drawable.ic_product_details_share) {
                AppEnvironmentUtils.share(
                    activity, shareTitle, shareSummary, sharePic, shareUrl
                ) { shareTo ->
                    onShare(shareTitle, sharePic, shareUrl, shareTo)
                }
            }
        } else {
            view?.findViewById<TitleBar>(ViewIds.titleBar)?.hideRightIcon()
        }
    }

   /**
    * Showing adds the cart icon, which opens MainActivity, and refreshes its badge right away.
    * Hiding removes the icon without fetching a count.
    */
   private fun setCartVisible(visible: Boolean) {
       if (activity == null) return
       if (visible) {
           view?.findViewById<TitleBar>(ViewIds.titleBar)?.setSecondaryRightIcon(R.drawable.ic_product_details_cart) {
               activity?.let { MainActivity.start(it) }
           }
           refreshCartBadge()
       } else {
           view?.findViewById<TitleBar>(ViewIds.titleBar)?.hideSecondaryRight()
       }
   }

    override fun close() {
        activity?.finish()
    }

    override fun openWindow(callback: String, url: String, hasClose: Boolean, title: String, state: Int) {
        // URLs with the app scheme prefix checked here go to UrlSchemeDispatchManager. Any other
        // URL opens a new WebViewActivity, with hasClose passed as its fullScreen flag.
        if(url.startsWith("sams")){
            UrlSchemeDispatchManager.dispatchUrlWithCallback(activity, url)
        }else{
            activity?.let { WebViewActivity.startWebView(it, url, title, state, fullScreen = hasClose) }
        }
    }

    override fun locationInfo(callback: String) {
        // Reads both coordinates at call time and sends them to callback as one JSON object.
        val latitude = LocationManager.getLatitude()
        val longitude = LocationManager.longitude
        val data = JSONObject().apply {
            put("latitude", latitude)
            put("longitude", longitude)
        }.toString()
        val script = JsApi.buildCallScript(callback, data)
        AppExecutors.mainThread.execute {
            webView?.evaluateJavascript(script, null)
        }
    }

    override fun wechatPay(payInfo: PayInfo?, callBack: String?) {
        // A null payInfo returns without any callback. Payment runs in lifecycleScope, so
        // destroying the fragment's lifecycle cancels it. Success sends "1", and any other
        // PayState sends "0", but only when callBack is given.
        payInfo ?: return
        lifecycleScope.launch {
            val payManager = PayManager.getInstance()
            val paymentChannel = payManager.dispatch(payInfo, activity)
            val uid = LoginStorage.uid2
            when (paymentChannel.pay(uid)) {
                is PayState.PaySuccess -> {
                    callBack?.let {
                        withContext(Dispatchers.Main) {
                            webView?.evaluateJavascript(JsApi.buildCallScript(it, "1"), null)
                        }
                    }
                }
                else -> {
                    callBack?.let {
                        AppExecutors.mainThread.execute {
                            webView?.evaluateJavascript(JsApi.buildCallScript(it, "0"), null)
                        }
                    }
                    return@launch
                }
            }
        }
    }

    override fun updateInvoiceInfo(type: Int, buyerName: String, buyerTaxNo: String, email: String) {
        // Writes the invoice fields into the activity's own intent, returns that intent as the
        // RESULT_OK result and then finishes; the caller reads the fields under the web_invoice_*
        // keys.
        activity?.intent?.putExtra("web_invoice_state", type)
        activity?.intent?.putExtra("web_invoice_buyer_name", buyerName)
        activity?.intent?.putExtra("web_invoice_buyer_tax_no", buyerTaxNo)
        activity?.intent?.putExtra("web_invoice_email", email)
        activity?.setResult(Activity.RESULT_OK, activity?.intent)
        activity?.finish()
    }

    override fun showToast(toastInfo: String) {
        if(toastInfo.isNotEmpty()){
            TipsToast.showTips(toastInfo)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    webView?.reload()
                }
            }
        }
    }

    /**
     * Reports the share to the page's onSharePage function. JSONObject.put removes a key whose
     * value is null, so missing share fields are left out of the data.
     */
    fun onShare(
        shareTitle: String?,
        sharePic: String?,
        shareUrl: String?,
        channel: String?
    ) {
        val data = JSONObject().apply {
            put("shareTitle", shareTitle)
            put("shareUrl", shareUrl)
            put("sharePic", sharePic)
            put("shareTo", channel)
        }.toString()
        val script = JsApi.buildCallScript("onSharePage", data)
        AppExecutors.mainThread.execute {
            webView?.evaluateJavascript(script, null)
        }
    }

    private fun notifyLeavePage() {
        // Runs on the calling thread, which is the main thread when called from onDestroyView, and
        // expects no reply.
        val script = JsApi.buildCallScript("onLeavePage", "")
        webView?.evaluateJavascript(script, null)
    }

    override fun showLoading(loading: Boolean) {
        // Hiding sets the overlay to GONE and resets it to its base state, so the true branch must
        // make it VISIBLE again before showing the spinner.
        AppExecutors.mainThread.execute {
            val loadingView = view?.findViewById<LoadingView>(ViewIds.loadingView)
            if (loading) {
                loadingView?.visibility = View.VISIBLE
                loadingView?.showLoading()
            } else {
                loadingView?.visibility = View.GONE
                loadingView?.showBaseViewNonClickable()
            }
        }
    }

    private fun showCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
        // Only one custom view can show at a time: a second request is refused by telling its
        // callback the view is hidden. If the decor view is not a FrameLayout, nothing is shown
        // and no state is recorded.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        val rootView = activity?.window?.decorView
        if (rootView !is FrameLayout) return
        rootView.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        customView = view
        customViewCallback = callback
    }

    private fun hideCustomView() {
        // When the decor view is not a FrameLayout, nothing is removed and customView stays set.
        if (customView == null) {
            return
        }
        val rootView = activity?.window?.decorView

        if (rootView is FrameLayout) {
            rootView.removeView(customView)
            customView = null
            customViewCallback?.onCustomViewHidden()
            webView?.visibility = View.VISIBLE
        }
    }

    private fun applyTitleBarModel(fullScreenFlag: String, titleBarModel: String) {
        // Cases are checked in order. MARGIN_TOP only moves the title bar down. Otherwise
        // isfullscreen=yes or FULL_SCREEN gives the transparent layout, and DEFAULT gives the
        // normal one. An unknown model name with no flag changes nothing. Example: DEFAULT with
        // ?isfullscreen=yes still goes full screen.
        when {
            // 使用 marginTop 方案
            titleBarModel == TitleBarModel.TITLE_BAR_MODEL_MARGIN_TOP.name -> {
                applyTopMargin(true)
            }
            // url 中指定 isfullscreen=yes，或模式指定为全屏模式，实现透明沉浸式体验
            fullScreenFlag == "yes" || titleBarModel == TitleBarModel.TITLE_BAR_MODEL_FULL_SCREEN.name -> {
                applyFullScreen(true)
            }
            // 非全屏模式，WebView 紧挨在 TitleBar 下
            titleBarModel == TitleBarModel.TITLE_BAR_MODEL_DEFAULT.name -> {
                applyFullScreen(false)
            }
        }
    }

    /**
     * 处理全屏模式的逻辑
     * webview 是否使用 margin 顶出来 statusBar ，titleBar 占用空间
     */
    private fun applyFullScreen(isFullScreen: Boolean) {
        // TitleBar 占据 statusBar 位置
        applyTopMargin(isFullScreen)

        // In full screen, the status bar and title bar are transparent and the WebView is pinned
        // to the parent top so it draws behind both. Otherwise both bars are white and the WebView
        // is constrained below the title bar.
        val titleBar = view?.findViewById<TitleBar>(ViewIds.titleBar)

        if (isFullScreen) {
            // 全屏使用透明 statusBar
            activity?.let { AppEnvironmentUtils.setStatusBarTransparent(it) }
            // titleBar 透明
            titleBar?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            // 非全屏模式，statusBar 使用白色背景
            activity?.let { setStatusBarColor(it, CodeUtil.getColorFromResource(R.color.white)) }
            // 白色背景
            titleBar?.setBackgroundColor(Color.WHITE)
        }

        // webView 和 titleBar 布局
        val params = webView?.layoutParams
        // Only ConstraintLayout params are adjusted; any other layout keeps its constraints as
        // they are.
        if (params is ConstraintLayout.LayoutParams) {
            if (isFullScreen) {
                // 不再约束在 titleBar 下面
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET
                // 顶部对齐父布局
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                // 在 titleBar 下面
                params.topToBottom = titleBar?.id ?: ConstraintLayout.LayoutParams.UNSET
                params.topToTop = ConstraintLayout.LayoutParams.UNSET
            }
        }
    }

    /**
     * 控制 titleBar 距离 top 的距离
     * @param apply 使用 margin 顶出来
     */
    private fun applyTopMargin(apply: Boolean) {
        val titleBar = view?.findViewById<TitleBar>(ViewIds.titleBar)
        val params = titleBar?.layoutParams
        // The margin is the status bar height, or the dp_50 dimension when there is no context, so
        // the title bar sits below the status bar in the immersive layout. Passing false resets it
        // to 0.
        if (params is ConstraintLayout.LayoutParams) {
            if (apply) {
                // 根节点 layoutView 为沉浸式，内容要下移动 statusBar 的高度
                params.topMargin = context?.let { getStatusBarHeight(it) } ?: CodeUtil.getDimensionFromResource(R.dimen.dp_50)
            } else {
                params.topMargin = 0
            }
        }
    }

    /**
     * 刷新购物车右上角数量角标。
     * 仅在右侧区域显示时，通过接口获取当前购物车总数量。
     * 若接口失败，提示错误信息并记录日志。
     */
    fun refreshCartBadge() {
        val rightActionsContainer = view?.findViewById<TitleBar>(ViewIds.titleBar)
        // The count is fetched only when the title bar reports its right section as shown. The
        // success handler looks the title bar up again, so it updates the view current at response
        // time.
        if (rightActionsContainer?.getRightSectionShown() == true) {
            CartManager.getTotalGoodsNum(this, {
                setOnSuccess { model ->
                    view?.findViewById<TitleBar>(ViewIds.titleBar)?.setRightNewCount(model.totalGoodsNum)
                }
                setOnError {
                    it.message?.let { message ->
                        TipsToast.showTips(message)
                    }
                    LogUtil.e("Get cart number failed。${it.message}")
                }
            })
        }
    }

    /**
     * 是否隐藏标题栏
     */
    fun setTitleBarVisible(hidden: Boolean) {
        // True hides the bar with GONE and false shows it. loadPage passes its hide_title_bar flag
        // straight through.
        view?.findViewById<TitleBar>(ViewIds.titleBar)?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * 设置页面参数
     */
    fun setPageArguments(
        url: String,
        title: String = "",
        need_loading: Int = 1,
        hideTitleBar: Boolean = false,
        isHideBack: Boolean = false,
        titleBarModel: String = TitleBarModel.TITLE_BAR_MODEL_DEFAULT.name,
    ) {
        // Creates the bundle if needed and overwrites the six keys that initArguments reads when
        // the view is created. Values set after onViewCreated take effect only when initArguments
        // runs again.
        if(arguments == null){
            arguments = Bundle()
        }
        arguments?.putInt("need_loading", need_loading)
        arguments?.putString("title", title)
        arguments?.putString("init_url", url)
        arguments?.putBoolean("hide_title_bar", hideTitleBar)
        arguments?.putBoolean("isHideBack", isHideBack)
        arguments?.putString("titleBarModel", titleBarModel)
    }

    fun getTitleText() : String {
        // Only the members_points_detail title is returned; any other center text yields an empty
        // string.
        val text = view?.findViewById<TitleBar>(ViewIds.titleBar)?.getCenterTxt()?.text
        if (text == CodeUtil.getStringFromResource(R.string.members_points_detail)) {
            return CodeUtil.getStringFromResource(R.string.members_points_detail)
        }
        return ""
    }

    companion object

}
