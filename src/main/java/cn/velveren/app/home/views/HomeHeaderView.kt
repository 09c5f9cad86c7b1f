/*
 * A home-page top bar with an address label, register and arrow icons, a message icon and an
 * unread-count badge. The address label and both icons open address selection. The message icon
 * logs a tap event, then opens messages or, when logged out, login. Setters let the host change
 * the address, badge count, tint and fade of these views.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.message.MessageRemindActivity
import cn.velveren.app.selectaddress.SelectAddressActivity
import cn.velveren.app.utils.DataReportHelper

import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class HomeHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.home_header_view, this, true)
        setupClickListeners()
    }

    fun setAddress(address: String?) {
        // A null address keeps whatever text is already shown.
        if (address != null) {
            findViewById<TextView>(ViewIds.iv_search).text = address
        }
    }

    private fun setupClickListeners() {
        findViewById<AsyncImageView>(ViewIds.civ_message).setOnClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.iv_register).setOnClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.iv_arrow).setOnClickListener(this)
        findViewById<TextView>(ViewIds.iv_search).setOnClickListener(this)
    }

    /**
     * Each view is looked up again on every click and compared by identity, because the view keeps
     * no references to its children.
     */
    override fun onClick(view: View?) {
        if (view == findViewById<AppCompatImageView>(ViewIds.iv_arrow)
            || view == findViewById<TextView>(ViewIds.iv_search)
            || view == findViewById<AppCompatImageView>(ViewIds.iv_register)
        ) {
            SelectAddressActivity.start(context)
        } else if (view == findViewById<AsyncImageView>(ViewIds.civ_message)) {
            DataReportHelper.reportElementTap(
                context, "HomeFragment", "clik_message",
                "event_tracking_id" to "sam_app_element_Home_message"
            )
            // Only isLoggedIn is checked here; no stored phone number is required.
            if (LoginStorage.isLoggedIn()) {
                MessageRemindActivity.start(context)
            } else {
                LoginSelectorActivity.launch(context)
            }
        }
    }

    /**
     * The arrow icon is left out, so it stays fully opaque while the others fade.
     */
    fun setViewAlpha(alpha: Float) {
        findViewById<TextView>(ViewIds.iv_search).alpha = alpha
        findViewById<AppCompatImageView>(ViewIds.iv_register).alpha = alpha
        findViewById<AsyncImageView>(ViewIds.civ_message).alpha = alpha
        findViewById<TextView>(ViewIds.iv_message_count).alpha = alpha
    }

    /**
     * Examples: 0 or less clears and hides the badge; 7 shows "7" in a 14x14dp badge; 42 shows
     * "42" at 18x14dp; 150 shows the plus string at 18x14dp. The size is set even when the badge
     * is hidden.
     */
    fun setMessageCount(count: Int) {
        if (count > 0) {
            findViewById<TextView>(ViewIds.iv_message_count).visibility = View.VISIBLE
            if (count > 99) {
                findViewById<TextView>(ViewIds.iv_message_count).text =
                    CodeUtil.getStringFromResource(R.string.common_message_count_plus)
            } else {
                findViewById<TextView>(ViewIds.iv_message_count).text = (count).toString()
            }
        } else {
            findViewById<TextView>(ViewIds.iv_message_count).text = ""
            findViewById<TextView>(ViewIds.iv_message_count).visibility = View.GONE
        }
        if (count > 9) {
            findViewById<TextView>(ViewIds.iv_message_count).layoutParams =
                findViewById<TextView>(ViewIds.iv_message_count).layoutParams.apply {
                    width = DisplayUtil.dpToPx(18)
                    height = DisplayUtil.dpToPx(14)
                }
        } else {
            findViewById<TextView>(ViewIds.iv_message_count).layoutParams =
                findViewById<TextView>(ViewIds.iv_message_count).layoutParams.apply {
                    width = DisplayUtil.dpToPx(14)
                    height = DisplayUtil.dpToPx(14)
                }
        }
    }

    /**
     * The count badge is not tinted; only the three icons and the address text take the colour.
     */
    fun setConfigColor(color: Int) {
        findViewById<AsyncImageView>(ViewIds.civ_message).setColorFilter(color)
        findViewById<AppCompatImageView>(ViewIds.iv_register).setColorFilter(color)
        findViewById<AppCompatImageView>(ViewIds.iv_arrow).setColorFilter(color)
        findViewById<TextView>(ViewIds.iv_search).setTextColor(color)
    }
}
