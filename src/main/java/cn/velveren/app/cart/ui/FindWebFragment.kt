/*
 * Hosts a web page as a child fragment, choosing the production or QA address by server
 * environment and hiding the back button. Entering the page refreshes the cart badge and reports
 * gray parameters. onResume repeats the badge refresh only while the flag that onPageEnter sets
 * and onPageLeave clears is true.
 */
package cn.velveren.app.cart.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.velveren.app.R
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.utils.AppEnvironmentUtils
import cn.velveren.app.webview.WebViewFragment

class FindWebFragment: BaseHomeFragment() {
    private var wasHidden = false
    private var webFragment: WebViewFragment? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every call to onCreateView makes a new WebViewFragment and replaces whatever child was
        // in cl_content.
        val view = inflater.inflate(R.layout.fragment_find_web, container, false)

        // 创建WebViewFragment
        webFragment = WebViewFragment().apply {
            setRefreshEnabled(true)
        }

        val findUrl = if (ServerEnv.isProduction()) {
            "https://web.shop.example/kitchen.html"
        } else {
            "https://web-qa.shop.example/kitchen.html"
        }

        val findTitle = getString(R.string.navi_find)
        webFragment?.loadPage(
            findTitle,
            findUrl,
            needLoading = true,
            value = false,
            titleBarModel = WebViewFragment.TitleBarModel.TITLE_BAR_MODEL_MARGIN_TOP.name,
            isHideBack = true
        )

        childFragmentManager.beginTransaction()
            .replace(R.id.cl_content, webFragment!!)
            .commit()

        return view
    }



    override fun onPageEnter() {
        super.onPageEnter()
        // The flag is true from page enter until page leave, which is the window in which onResume
        // refreshes the badge.
        wasHidden = true
        webFragment?.refreshCartBadge()
        AppEnvironmentUtils.reportGrayParams()
    }

    override fun onPageLeave() {
        super.onPageLeave()
        wasHidden = false
    }



    override fun onResume() {
        super.onResume()
        if (wasHidden) {
            webFragment?.refreshCartBadge()
        }
    }

    companion object

}
