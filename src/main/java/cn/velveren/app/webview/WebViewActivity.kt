/*
 * Fills the whole screen with a WebViewFragment and sends back presses and the page title through
 * it. startWebView is the entry point: it packs the URL, title, loading flag and title-bar mode
 * into route extras, then navigates to this activity.
 */
package cn.velveren.app.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.route.RouteUri
import cn.velveren.app.base.route.Router

class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // A new fragment is created on every onCreate, including after recreation, and it replaces
        // whatever occupies cl_content. commitAllowingStateLoss avoids an exception when the state
        // has already been saved.
        fragment = WebViewFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.cl_content, fragment!!)
        transaction.commitAllowingStateLoss()
    }

    private var fragment: WebViewFragment? = null

    override fun onBackPressed() {
        closeFragment()
    }

    /**
     * Back navigation is handed to the fragment, and if no fragment exists yet the activity simply
     * finishes.
     */
    private fun closeFragment() {
        (fragment ?: return finish()).goBackOrFinish()
    }

    /**
     * A non-empty fragment title takes priority, and a null or empty one falls back to the base
     * title.
     */
    override fun getPageTitle(): String {
        val fragmentTitle = fragment?.getTitleText()
        if (!fragmentTitle.isNullOrEmpty()) return fragmentTitle
        return super.getPageTitle()
    }

    companion object {

        /**
         * fullScreen chooses the TitleBarModel, which is passed by its enum name. A non-Activity
         * context gets FLAG_ACTIVITY_NEW_TASK, because Android requires a new task when starting
         * an activity from outside one.
         */
        fun startWebView(context: Context, url: String, title: String? = "",
                         needLoading: Int = 1, requestCode: Int? = null, fullScreen: Boolean = false) {
            val route = RouteUri.fromClass(WebViewActivity::class.java)
            Router.getInstance().navigate(context, route, {
                putString("init_url", url)
                putString("title", title)
                putInt("need_loading", needLoading)
                putString("titleBarModel", if (fullScreen) WebViewFragment.TitleBarModel.TITLE_BAR_MODEL_FULL_SCREEN.name
                else WebViewFragment.TitleBarModel.TITLE_BAR_MODEL_DEFAULT.name)
            }, requestCode, if (context !is Activity) Intent.FLAG_ACTIVITY_NEW_TASK else null
            )
        }
    }

}
