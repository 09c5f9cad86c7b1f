package cn.velveren.app.product.views

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/** The rich text (HTML) tab of the product details, shown in a web view. */
class RichTxtWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
