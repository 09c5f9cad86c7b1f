/*
 * A dismissible home banner that nudges the user toward the next account step: logging in, binding
 * a member card, or renewing an expiring or expired card. updateContent picks the prompt text from
 * the login state and the stored personal-center data. navigateToTarget re-reads the same data
 * when the action button is clicked and opens the matching screen. Closing the banner sets a flag
 * that makes every later show() call do nothing for this instance.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.MembersCardBindActivity
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.widget.setSingleClickListener

import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.TouchScopeCompact

class HomeGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.home_guide_view, this, true)
        initListeners()
    }

    private fun initListeners() {
        findViewById<TextView>(ViewIds.home_guide_action).setSingleClickListener { navigateToTarget() }
        findViewById<ImageView>(ViewIds.home_guide_delete).apply {
            // Widens the small close icon's tap area by 12dp.
            TouchScopeCompact.expandTouchAreaDp(this, 12f)
            setSingleClickListener {
                dismissed = true
                this@HomeGuideView.visibility = View.GONE
            }
        }
        // Runs from init, before the dismissed initializer below; the field's default false gives
        // the same result, so the banner is filled in on creation.
        show()
    }

    /**
     * Once set to true it is never reset, so only a new view instance shows the banner again.
     */
    private var dismissed = false

    fun show() {
        if (dismissed) {
            return
        }
        updateContent()
    }

    private fun updateContent() {
        // Made visible first; the one branch without a prompt (a bound card that is neither
        // expiring nor expired, or has card type 4 or 6) hides it again.
        visibility = View.VISIBLE

        val personalCenterData = PersonalCenterStorage.getPersonalCenterData()
        // A login counts only when a non-empty phone number is stored; a logged-in user without
        // one gets the login prompt.
        if (LoginStorage.isLoggedIn() && !TextUtils.isEmpty(LoginStorage.getPhone())) {
            // 登录
            if (!personalCenterData.bindMemCard) {
                // 未绑卡
                showBindCardPrompt()
            } else {
                // 已绑卡
                if (personalCenterData.memInfo.cardStatus == 2 &&
                    personalCenterData.memInfo.cardType != 4 &&
                    personalCenterData.memInfo.cardType != 6
                ) {
                    // 即将过期
                    showExpiringPrompt()
                } else if (personalCenterData.memInfo.cardStatus == 3 &&
                    personalCenterData.memInfo.cardType != 4 &&
                    personalCenterData.memInfo.cardType != 6
                ) {
                    // 已经过期
                    showExpiredPrompt()
                } else {
                    visibility = View.GONE
                }
            }
        } else {
            // 未登录
            showLoginPrompt()
        }
    }

    private fun showLoginPrompt() {
        findViewById<TextView>(ViewIds.home_guide_desc).text = CodeUtil.getStringFromResource(R.string.home_tips_welcome)
        findViewById<TextView>(ViewIds.home_guide_action).text = CodeUtil.getStringFromResource(R.string.login_login)
    }

    private fun showBindCardPrompt() {
        findViewById<TextView>(ViewIds.home_guide_desc).text = CodeUtil.getStringFromResource(R.string.home_guide_bind_card_des)
        findViewById<TextView>(ViewIds.home_guide_action).text = CodeUtil.getStringFromResource(R.string.home_tips_go_to_bind_card)
    }

    private fun showExpiringPrompt() {
        findViewById<TextView>(ViewIds.home_guide_desc).text = CodeUtil.getStringFromResource(R.string.home_tips_expiring_soon)
        findViewById<TextView>(ViewIds.home_guide_action).text = CodeUtil.getStringFromResource(R.string.members_to_renew)
    }

    private fun showExpiredPrompt() {
        findViewById<TextView>(ViewIds.home_guide_desc).text = CodeUtil.getStringFromResource(R.string.home_tips_already_expired)
        findViewById<TextView>(ViewIds.home_guide_action).text = CodeUtil.getStringFromResource(R.string.members_to_renew)
    }

    private fun navigateToTarget() {
        // Re-reads the data on click, so the target follows the current state rather than the
        // prompt shown earlier. Card type is not checked here, and a bound card whose status is
        // neither 2 nor 3 opens nothing.
        val personalCenterData = PersonalCenterStorage.getPersonalCenterData()
        if (LoginStorage.isLoggedIn() && !TextUtils.isEmpty(LoginStorage.getPhone())) {
            // 登录
            if (!personalCenterData.bindMemCard) {
                // 未绑卡
                MembersCardBindActivity.start(context)
            } else {
                // 已绑卡
                if (personalCenterData.memInfo.cardStatus == 2) {
                    // 即将过期
                    MembersRenewalManager.openRenewal(context)
                } else if (personalCenterData.memInfo.cardStatus == 3) {
                    // 已经过期
                    MembersRenewalManager.openRenewal(context)
                }
            }
        } else {
            // 未登录
            LoginSelectorActivity.launch(context)

        }
    }
}
