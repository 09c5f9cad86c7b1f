/*
 * Shows a dismissible home-page prompt built from a WindowCopyModel. Assigning windowCopyModel
 * runs setupWindow, which hides the view for null. Otherwise it fills in localized button and
 * content text, wires the close icon and the button, and then shows the view. Closing hides the
 * view and calls saveDeleteTime, while each non-null setup calls resetDeleteTime. Tapping the
 * button opens the model's jumpLink and reports a tap event.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.home.model.WindowCopyModel
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.resetDeleteTime
import cn.velveren.app.utils.saveDeleteTime
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.openUrl
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 首页气窗view
 */
class HomeWindowPopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The layout is inflated with this as root, so its views become direct children. isClickable
     * makes taps on empty parts of the prompt stop here instead of reaching views behind it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.home_view_window, this)
        background = ContextCompat.getDrawable(context, R.drawable.home_view_window_bg)
        val padding = DisplayUtil.dpToPx(12)
        setPadding(padding, 0, padding, 0)
        isClickable = true
    }

    var windowCopyModel: WindowCopyModel? = null
        set(value) {
            // setupWindow runs before the field is assigned, so while it runs the field still
            // holds the previous model.
            setupWindow(value)
            field = value
        }

    private fun setupWindow(b: WindowCopyModel?) {
        if (b == null) {
            visibility = View.GONE
            return
        } else b.let {
            val title = findViewById<TextView>(ResourceIds.ViewIds.tvWindowButton)
            val tipsBtn: String? = if (LanguageUtil.isChinese()) {
                it.popButton
            } else {
                // Outside Chinese, a null or empty English text falls back to the Chinese one; for
                // example, popButtonEn = "" shows popButton.
                if (it.popButtonEn.isNullOrEmpty()) it.popButton else it.popButtonEn
            }
            title.text = tipsBtn
            val tipsCopy: String? = if (LanguageUtil.isChinese()) {
                it.popContent
            } else {
                if (it.popContentEn.isNullOrEmpty()) it.popContent else it.popContentEn
            }
            findViewById<TextView>(ResourceIds.ViewIds.tvWindowContent).text = tipsCopy
            val ivClose = findViewById<ImageView>(ResourceIds.ViewIds.ivWindowClose)
            // Only loginStatus 0 hides the close icon; any other value shows it.
            ivClose.visibility = if (b.loginStatus == 0) View.GONE else View.VISIBLE
            ivClose.setSingleClickListener {
                this.visibility = View.GONE
                saveDeleteTime()
            }
            title.setSingleClickListener {
                openUrl(context, b.jumpLink)
                DataReportHelper.reportElementTap(
                    context,
                    "HomeFragment",
                    "click_hometips",
                    "event_tracking_id" to "sam_app_element_Home_hometips"
                )
            }
            resetDeleteTime()
            visibility = View.VISIBLE
        }
    }
}
