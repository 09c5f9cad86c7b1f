/*
 * Switches a frame between its own content and a set of full-size state pages (loading, empty,
 * network error, login error, general error), each inflated on first request and then reused. Each
 * show method goes through showState, which picks the cached page or inflates its layout, then
 * applyState, which adds a new page at index 0, records its id in hiddenViewIds, sets status and
 * leaves only that page visible. showBaseView reverses this by hiding every recorded page and
 * showing all other children. Button taps on the pages route to the refresh, login-retry and
 * no-data callbacks set by the caller.
 */
package cn.velveren.app.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.network.NetworkUtils
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.lottie.LottieAnimView
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Cached state pages, null until first shown; once set they remain children of this view.
     */
    private var noDataView: View? = null
    private var loadingView: View? = null
    private var baseView: View? = null
    private var networkErrorView: View? = null
    private var commonErrorView: View? = null
    private var loginErrorView: View? = null

    var onAttachedListener: (() -> Unit)? = null
    var onDetachedListener: (() -> Unit)? = null

    private var noDataButtonListener: (() -> Unit)? = null

    /**
     * Called after showCommonError with its text and after showNoData with an empty string, so the
     * caller can adjust the page just shown.
     */
    var customEmptyErrorInitViewClickEvent: ((View, String) -> Unit)? = null
    private var loginRetryListener: (() -> Unit)? = null
    /**
     * Defaults to a no-op, so refresh buttons tapped before setRefreshListener do nothing.
     */
    private var refreshListener: () -> Unit = {}

    /**
     * Ids of every state page added so far; updateChildVisibility hides these and shows every
     * other child.
     */
    private val hiddenViewIds: MutableList<Int> = mutableListOf()
    /**
     * -1 marks an unset layout; baseLayoutResId keeps -1 unless its attribute is given, so no base
     * page is inflated by default.
     */
    private var emptyLayoutResId: Int = -1
    private var loadingLayoutResId: Int = -1
    private var baseLayoutResId: Int = -1
    private var bgTransparent: Boolean = true
    /**
     * Created on first use from the view's context.
     */
    private val inflater = lazy { LayoutInflater.from(context) }
    private val mInflater: LayoutInflater?
        get() = inflater.value

    /**
     * Set by each show path: 0 base, 6 loading, 2 no data, 5 network error, 4 login error, 7
     * common error; stays -1 if init throws before showBaseView.
     */
    var status: Int? = -1
        private set
    private var networkErrorLayoutResId: Int = -1
    private var commonErrorLayoutResId: Int = -1
    private var loginErrorLayoutResId: Int = -1
    private var emptyImageResId: Int = R.drawable.category_product_list_empty
    private var emptyBackgroundColorResId: Int = R.color.white
    private var emptyText: String = CodeUtil.getStringFromResource(R.string.loading_view_no_data)

    /**
     * Reads styled attributes by index, each with a fallback resource, then shows the base view.
     * Any Throwable is logged and swallowed, so a failure leaves later fields at their defaults
     * and can skip showBaseView.
     */
    init {
        try {
            with(context.obtainStyledAttributes(attrs, ResourceIds.Styleable.LoadingView)) {
                emptyImageResId = getResourceId(
                    5,
                    R.drawable.category_product_list_empty
                )

                val emptyTxtRes = getResourceId(
                    6,
                    R.string.loading_view_no_data
                )
                // The text resource is resolved here, so emptyText holds a plain string from then
                // on.
                emptyText = this@LoadingView.resources.getString(emptyTxtRes)

                emptyLayoutResId = getResourceId(
                    4,
                    R.layout.common_loadingv_empty_layout
                )
                emptyBackgroundColorResId = getResourceId(
                    3,
                    R.color.white
                )
                networkErrorLayoutResId = getResourceId(
                    9,
                    R.layout.common_loadingv_network_error_layout
                )
                loginErrorLayoutResId = getResourceId(
                    0,
                    R.layout.common_loadingv_auth_error_layout
                )
                commonErrorLayoutResId = getResourceId(
                    1,
                    R.layout.common_loadingv_error_layout
                )
                loadingLayoutResId = getResourceId(
                    7,
                    R.layout.common_loadingv_animation_layout
                )
                baseLayoutResId = getResourceId(
                    2,
                    -1
                )
                bgTransparent = getBoolean(
                    8,
                    true
                )
                // The typed array must not be read after it is recycled.
                recycle()
            }

            // The frame itself stays transparent; visible colour comes from the pages, such as the
            // loading page background set in applyState.
            setBackgroundColor(Color.TRANSPARENT)
            showBaseView()
            // In the layout editor the whole view is hidden.
            if (isInEditMode) {
                visibility = View.GONE
            }
        } catch (e: Throwable) {
            Log.e("tryCatch", e.toString())
            LogUtil.e("LoadingView happened error!!")
        }
    }

    companion object {

        /**
         * One LayoutParams instance filling the parent, the default for every state page.
         */
        private val MATCH_PARENT_PARAMS =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private enum class ViewState {
        LOADING,
        NET_ERROR,
        COMMON_ERROR,
        LOGIN_ERROR,
        NO_DATA
    }

    /**
     * 显示空白的页面
     */
    fun showBaseView() {
        // Inflates the optional base layout once at index 0, stops the loading animation and
        // reveals every non-state child. Clickability is left as is; showBaseViewNonClickable
        // resets it.
        status = 0
        if (baseView == null && baseLayoutResId != -1) {
            baseView = mInflater?.inflate(baseLayoutResId, null)
            addView(baseView, 0, MATCH_PARENT_PARAMS)
        }
        loadingView?.let {
            val lottie = it.findViewById<LottieAnimView>(ResourceIds.Id.loading_animation_layout_lav)
            lottie?.cancelAnimation()
        }
        updateChildVisibility()
    }

    private fun updateChildVisibility() {
        val childCount = childCount
        // Nothing to update without children.
        if (childCount <= 0) {
            return
        }
        for (i in 0 until childCount) {
            // 隐藏各状态页，其余子 View 显示
            getChildAt(i).visibility = when (getChildAt(i).id in (hiddenViewIds)) {
                true -> GONE
                else -> VISIBLE
            }
        }
    }


    /**
     * 显示通用错误页面
     */
    fun showCommonError(errorTxt: String = "") {
        showState(ViewState.COMMON_ERROR, commonErrorLayoutResId)
        // The listener reads refreshListener when tapped, so a callback set after this call is
        // still used.
        findViewById<View>(R.id.loading_common_error_refresh_btn)?.click {
            refreshListener()
        }
        customEmptyErrorInitViewClickEvent?.invoke(this, errorTxt)
    }

    /**
     * 显示0条数据的页面
     */
    fun showNoData() {
        showState(ViewState.NO_DATA, emptyLayoutResId)
        customEmptyErrorInitViewClickEvent?.invoke(this, "")
    }

    /**
     * 显示加载中页面
     */
    fun showLoading() {
        // A clickable, focusable frame takes taps its visible children leave unhandled instead of
        // letting them reach views beneath it.
        setClickable(true)
        setFocusable(true)
        showState(ViewState.LOADING, loadingLayoutResId)
    }

    fun showNoDataContent(
        txt: String = emptyText,
        imageRes: Int = emptyImageResId,
        onClick: (() -> Unit)? = null
    ) {
        // Shows the empty page first so noDataView is set before its children are looked up; if
        // inflation failed, every lookup below is skipped.
        showNoData()
        noDataView?.findViewById<TextView>(R.id.loading_no_data_tv)?.text = txt
        noDataView?.findViewById<ImageView>(R.id.loading_no_data_iv)?.setImageResource(imageRes)
        noDataView?.findViewById<LinearLayout>(R.id.loading_no_data_layout)
            ?.setBackgroundColor(resources.getColor(emptyBackgroundColorResId))
        // The button is shown when onClick is given or a no-data listener is set; otherwise it is
        // INVISIBLE, which still keeps its space.
        if (onClick != null) {
            noDataView?.findViewById<TextView>(R.id.loading_no_data_btn)?.visibility = View.VISIBLE
        } else {
            noDataView?.findViewById<TextView>(R.id.loading_no_data_btn)?.visibility = View.INVISIBLE
            noDataView?.findViewById<TextView>(R.id.loading_no_data_btn)?.setOnClickListener {
                emptyClick()
            }
        }
        if (noDataButtonListener != null) {
            noDataView?.findViewById<TextView>(R.id.loading_no_data_btn)?.visibility = View.VISIBLE
        }
        // This listener replaces any set above and runs the stored listener before onClick.
        noDataView?.findViewById<TextView>(R.id.loading_no_data_btn)?.setOnClickListener {
            noDataButtonClicked(onClick)
        }
    }

    private fun noDataButtonClicked(onClick: (() -> Unit)?) {
        noDataButtonListener?.invoke()
        onClick?.invoke()
    }

    /**
     * 显示网络异常
     */
    fun showNetworkError() {
        showState(ViewState.NET_ERROR, networkErrorLayoutResId)
        findViewById<View>(R.id.loading_network_error_refresh_btn)?.click {
            // Refresh runs only while a connection is reported; otherwise a tip is shown and the
            // error page stays.
            if (NetworkUtils.isNetworkConnected(context)) {
                refreshListener()
            } else {
                TipsToast.showTips(R.string.loading_view_network_error)
            }
        }
    }

    /**
     * 显示登录态异常
     */
    fun showLoginError() {
        showState(ViewState.LOGIN_ERROR, loginErrorLayoutResId)
        findViewById<View>(R.id.loading_login_state_error_btn)?.click {
            loginRetryListener?.invoke()
        }
    }

    fun showBaseViewNonClickable() {
        // Undoes the clickability set by showLoading before returning to the base view.
        setClickable(false)
        setFocusable(false)
        showBaseView()
    }

    /**
     * 设置错误页面的刷新回调
     */
    fun setRefreshListener(callback: () -> Unit) {
        refreshListener = callback
    }

    /**
     * 设置登录态错误的重新登录的回调
     */
    fun setLoginRetryListener(callback: () -> Unit) {
        loginRetryListener = callback
    }

    /**
     * 设置空数据页按钮的点击回调
     */
    fun setNoDataButtonListener(callback: () -> Unit) {
        noDataButtonListener = callback
    }

    /**
     * The cached page is passed when one exists, so layoutResId is inflated only on the first
     * request for each state. Inflating with a null parent drops the layout root's own params; the
     * given params are applied when the page is added.
     */
    private fun showState(
        state: ViewState,
        layoutResId: Int,
        params: ViewGroup.LayoutParams = MATCH_PARENT_PARAMS
    ) {
        when (state) {
            ViewState.NO_DATA -> applyState(
                state,
                noDataView ?: mInflater?.inflate(layoutResId, null),
                params
            )

            ViewState.LOADING -> applyState(
                state,
                loadingView ?: mInflater?.inflate(layoutResId, null),
                params
            )

            ViewState.NET_ERROR -> applyState(
                state,
                networkErrorView ?: mInflater?.inflate(layoutResId, null),
                params
            )

            ViewState.LOGIN_ERROR -> applyState(
                state,
                loginErrorView ?: mInflater?.inflate(layoutResId, null),
                params
            )

            ViewState.COMMON_ERROR -> applyState(
                state,
                commonErrorView ?: mInflater?.inflate(layoutResId, null),
                params
            )
        }
    }

    /**
     * Caches and attaches a page only the first time, then shows it alone. Example: with content
     * child A, the first showLoading gives children [loading, A] and hides A; a later showBaseView
     * hides loading and shows A again.
     */
    private fun applyState(
        state: ViewState,
        view: View?,
        params: ViewGroup.LayoutParams
    ) {
        val viewId: Int

        when (state) {
            ViewState.NO_DATA -> {
                status = 2
                if (noDataView == null) {
                    noDataView = view
                    noDataView?.let {
                        hiddenViewIds.add(it.id)
                    }
                    addView(noDataView, 0, params)
                }

                noDataView?.also {
                    showOnlyChild(it.id)
                }
            }

            ViewState.LOADING -> {
                status = 6
                if (loadingView == null) {
                    loadingView = view
                    loadingView?.let {
                        hiddenViewIds.add(it.id)
                    }
                    addView(loadingView, 0, params)
                }

                // If the loading layout could not be inflated, returns here with status already 6
                // and visibility unchanged.
                viewId = (loadingView ?: return).id
                // The background is chosen on every call, so setLoadingViewBgTransparent takes
                // effect on the next showLoading.
                if (bgTransparent) {
                    loadingView?.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    loadingView?.setBackgroundColor(Color.WHITE)
                }
                loadingView?.findViewById<LottieAnimView>(ResourceIds.Id.loading_animation_layout_lav)
                    ?.playAnimation()
                showOnlyChild(viewId)
            }

            ViewState.NET_ERROR -> {
                status = 5
                if (networkErrorView == null) {
                    networkErrorView = view
                    networkErrorView?.let {
                        hiddenViewIds.add(it.id)
                    }
                    addView(networkErrorView, 0, params)
                }

                networkErrorView?.also {
                    showOnlyChild(it.id)
                }
            }

            ViewState.LOGIN_ERROR -> {
                status = 4
                if (loginErrorView == null) {
                    loginErrorView = view
                    loginErrorView?.let {
                        hiddenViewIds.add(it.id)
                    }
                    addView(loginErrorView, 0, params)
                }

                loginErrorView?.also {
                    showOnlyChild(it.id)
                }
            }
            ViewState.COMMON_ERROR -> {
                status = 7
                if (commonErrorView == null) {
                    commonErrorView = view
                    commonErrorView?.let {
                        hiddenViewIds.add(it.id)
                    }
                    addView(commonErrorView, 0, params)
                }

                commonErrorView?.also {
                    showOnlyChild(it.id)
                }
            }
        }
    }

    /**
     * Unlike updateChildVisibility, this hides every other child, base and content included, by
     * comparing ids; any child sharing the target id stays visible too.
     */
    private fun showOnlyChild(id: Int) {
        val childCount = childCount
        if (childCount <= 0) {
            return
        }
        for (i in 0 until childCount) {
            getChildAt(i).also { view ->
                view.visibility = if (view.id == id) VISIBLE else GONE
            }
        }
    }

    fun setLoadingViewBgTransparent(boolean: Boolean) {
        // Read only when the loading page is shown.
        bgTransparent = boolean
    }

    fun getEmptyView(): View? {
        return noDataView
    }

    fun setEmptyText(text: String?) {
        // Null or empty text is ignored. The stored text becomes the default for later
        // showNoDataContent calls and updates the page if it already exists.
        if (text != null && text.isNotEmpty()) {
            emptyText = text
            noDataView?.findViewById<TextView>(R.id.loading_no_data_tv)?.text = text
        }
    }

    /**
     * attached
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Invoked after the framework's own attach handling.
        onAttachedListener?.invoke()
    }

    /**
     * detached
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDetachedListener?.invoke()
    }

    private fun emptyClick() {
    }
}
