/*
 * Shows an invoice in a WebView: onCreate applies the WebView language setup, inflates the layout,
 * then reads the URL from the intent extra and loads it. A URL containing ".png" is loaded as it
 * is, and any other URL is passed to a bundled PDF viewer page as that page's query string.
 */
package cn.velveren.app.invoice

import android.os.Bundle
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.utils.LanguageUtil

/**
 * 电子发票页面
 */
class InvoiceElectricIMGActivity : BaseActivity() {

    private var invoiceUrl = ""
    private lateinit var webView: WebView

    companion object {
        @JvmField
        val INVOICE_ELECTRIC_IMG_URL = "INVOICE_ELECTRIC_IMG_URL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtil.initWebViewActivity(this)
        setContentView(R.layout.invoice_electric_activity)
        loadInvoiceUrl()
    }

    private fun loadInvoiceUrl() {
        // A missing extra becomes an empty string, which does not contain ".png", so it goes to
        // the PDF viewer branch.
        invoiceUrl = intent.getStringExtra(INVOICE_ELECTRIC_IMG_URL) ?: ""
        loadInvoiceContent(invoiceUrl)
    }

    private fun loadInvoiceContent(invoiceUrl: String) {
        webView = findViewById(ResourceIds.ViewIds.invoiceWebView)
        val webSettings = webView.settings
        webSettings.apply {
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            //是否开启 JavaScript
            javaScriptEnabled = true
            //按页面宽度布局
            useWideViewPort = true
            //允许缩放
            setSupportZoom(true)
            builtInZoomControls = true
            //隐藏缩放控件
            displayZoomControls = false
            domStorageEnabled = true
        }
        //判断URL是 image还是 pdf,如果是 pdf就在下面拼接 pdf阅读器的 url
        if (invoiceUrl.contains(".png")) {
            webSettings.allowUniversalAccessFromFileURLs = false
            webView.loadUrl(invoiceUrl)
        } else {
            // Universal access from the file page is granted only when the invoice URL is http or
            // https, so an https link gives true and an empty string gives false.
            webSettings.allowUniversalAccessFromFileURLs = URLUtil.isNetworkUrl(invoiceUrl)
            // The invoice URL is appended unchanged after "?", and the asset page reads it from
            // its query string.
            webView.loadUrl("file:///android_asset/pdf/pdf.html?$invoiceUrl")
        }
    }
}
