package cn.velveren.app.settle.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import com.tencent.srmsdk.ext.clickSpan

/**
 * @Desc 结算店铺信息弹窗
 */
class SettleShopInfoDialog : DialogFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The style is set in onAttach so it is in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_settle_shop_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resources = view.context.resources
        val shopInfo = resources.getString(R.string.settle_shop_copyright_info)
        (this.view?.findViewById<View>(ViewIds.settle_dialog_copyright_content) as TextView).text = shopInfo
        // Length of the clickable link text at the end of the copyright info
        var range = 7
        // For a 60-character text the span is 53..60 with range 7, or 47..60 when the phrase is
        // present and range is 13.
        if (shopInfo.contains("Terms of Use")) range = 13
        (this.view?.findViewById<View>(ViewIds.settle_dialog_copyright_content) as TextView).clickSpan(
            null,
            shopInfo.length - range..shopInfo.length,
            resources.getColor(R.color.text_blue_color), false
        ) {
            // The host context is cast to AppCompatActivity, so this throws if the dialog is
            // attached to any other kind of context.
            WebViewActivity.startWebView(context as AppCompatActivity, WebUrls.getCopyrightUrl())
        }
        (this.view?.findViewById<View>(ViewIds.settle_dialog_shop_close) as TextView).setOnClickListener {
            dismiss()
        }
    }
}
