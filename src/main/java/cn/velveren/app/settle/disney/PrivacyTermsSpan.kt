/*
 * A clickable text span drawn like PhoneCallSpan, in the given colour with no underline. On tap it
 * opens WebViewActivity on the stored URL, which defaults to WebUrls.vpayLoginUrl, with the
 * terms-of-use string resource as its title.
 */
package cn.velveren.app.settle.disney

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.velveren.app.R
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import com.tencent.srmsdk.utils.CodeUtil

internal class PrivacyTermsSpan(
        private val color: Int,
        private val url: String = WebUrls.vpayLoginUrl
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        WebViewActivity.startWebView(
            widget.context, url,
            CodeUtil.getStringFromResource(R.string.privacy_dialog_use_terms),
            1
        )
    }
}
