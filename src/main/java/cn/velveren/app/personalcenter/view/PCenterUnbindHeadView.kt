/*
 * Builds the personal-center header for a user without a bound member card, in both logged-out and
 * logged-in states. The constructor inflates the layout and sets a vector background. Each attach
 * runs bindViews, which reads LoginStorage and PersonalCenterStorage and then sets the images,
 * texts and click targets. A user with no stored phone is treated as logged out, even with a
 * session, and every clickable area leads to login. Logged-in users with a phone get their
 * nickname plus links to membership, code redemption, messages and profile data. LanguageUtil
 * picks between Chinese and English image resources.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.MemberExchangeActivity
import cn.velveren.app.members.MembersCardBindActivity
import cn.velveren.app.members.MembersPowerActivity
import cn.velveren.app.message.MessageRemindActivity
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.minedata.MineDataActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.widget.pulltorefresh.util.UiUtils
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

class PCenterUnbindHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.personal_center_unbind_head_layout, this, true)
        // create returns null when the drawable cannot be loaded; the check then leaves whatever
        // background the layout already set.
        val headBg = VectorDrawableCompat.create(resources, R.drawable.personal_center_unbind_head_bg, null)
        if (headBg != null) {
            view.background = headBg
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        bindViews()
    }

    private fun bindViews() {
        // The footer height scales with the smaller screen dimension at a ratio of 99:375. For
        // example, 1080 gives 1080 * 99 / 375 = 285 after integer division; multiplying first
        // keeps that precision.
        val width = UiUtils.getMinScreenSize()
        val ivBg = findViewById<ImageView>(ResourceIds.ViewIds.p_center_unbind_footer_imv)
        ivBg.layoutParams = ivBg.layoutParams.apply {
            this.height = width * 99 / 375
        }

        val personalCenterData: PersonalCenterData = PersonalCenterStorage.getPersonalCenterData()

        // The activation badge appears only for a logged-in user with a phone and no bound card;
        // in every other case it is hidden.
        if (LoginStorage.isLoggedIn() && !personalCenterData.bindMemCard && !TextUtils.isEmpty(LoginStorage.getPhone())) {
            findViewById<AsyncImageView>(ResourceIds.ViewIds.p_center_member_image_active_imv).visible()
            val drawableRes: Int = if (LanguageUtil.isChinese()) {
                R.drawable.p_center_active_zh_ic
            } else {
                R.drawable.p_center_active_en_ic
            }
            findViewById<AsyncImageView>(ResourceIds.ViewIds.p_center_member_image_active_imv).setImageResourceID(drawableRes, true)
            findViewById<AsyncImageView>(ResourceIds.ViewIds.p_center_member_image_active_imv).click {
                MembersCardBindActivity.start(context)
            }
        } else {
            findViewById<AsyncImageView>(ResourceIds.ViewIds.p_center_member_image_active_imv).gone()
        }

        if (LanguageUtil.isChinese()) {
            findViewById<ImageView>(ResourceIds.ViewIds.p_center_unbind_footer_imv).setBackgroundResource(R.drawable.personal_center_unbind_head_footer_zh_bg)
            findViewById<ImageView>(ResourceIds.ViewIds.p_center_rights_imv).setImageResource(R.drawable.personal_center_rights_zh_bg)
        } else {
            findViewById<ImageView>(ResourceIds.ViewIds.p_center_unbind_footer_imv).setBackgroundResource(R.drawable.personal_center_unbind_head_footer_en_bg)
            findViewById<ImageView>(ResourceIds.ViewIds.p_center_rights_imv).setImageResource(R.drawable.personal_center_rights_en_bg)
        }
        // The avatar is always reset to the default image, whatever the login state.
        findViewById<AsyncImageView>(ResourceIds.ViewIds.p_center_member_avatar_imv).setImageResourceID(R.drawable.mine_default_header, false)

        // This test is the exact negation of the logged-in-with-phone condition. Its branch
        // returns early, so none of the member handlers below are bound for these users.
        if (!LoginStorage.isLoggedIn() || TextUtils.isEmpty(LoginStorage.getPhone())) {
            findViewById<TextView>(ResourceIds.ViewIds.p_center_member_name_tv).text = CodeUtil.getStringFromResource(R.string.mine_login_or_registered)
            findViewById<TextView>(ResourceIds.ViewIds.p_center_member_desc_tv).text = CodeUtil.getStringFromResource(R.string.personal_center_welcome_to_club)
            // The tap is reported first and then opens login; the action text is not changed in
            // this branch.
            findViewById<TextView>(ResourceIds.ViewIds.p_center_member_action_tv).click {
                DataReportHelper.reportElementTap(
                    context,
                    "MineCenterFragment",
                    "CDkey_membership_ljsm",
                    "event_tracking_id" to "sam_app_element_Account_CDkey"
                )
                LoginSelectorActivity.launch(context)
            }
            findViewById<ImageView>(ResourceIds.ViewIds.p_center_unbind_footer_imv).click {
                DataReportHelper.reportElementTap(
                    context,
                    "MineCenterFragment",
                    "buy_membership_ljsm",
                    "event_tracking_id" to "sam_app_element_Account_ljsm"
                )
                LoginSelectorActivity.launch(context)
            }

            // The info block and the message area both send a logged-out user to login instead of
            // profile data or messages.
            val clickViews = arrayOf(
                findViewById<ConstraintLayout>(ResourceIds.ViewIds.p_center_member_info_layout),
                findViewById<FrameLayout>(ResourceIds.ViewIds.p_center_message_layout)
            )
            for (cl in clickViews) {
                cl.click { LoginSelectorActivity.launch(context) }
            }
            return
        } else {
            // The data is fetched again here rather than reusing the earlier instance
            val currentData: PersonalCenterData = PersonalCenterStorage.getPersonalCenterData()
            currentData.memInfo
            val nickname: String? = LoginStorage.getNickname2()
            // A blank or null nickname shows the generic club-user string as the name and hides
            // the description. Otherwise the nickname is shown and that same string moves to the
            // description, which visible() restores in case an earlier bind hid it.
            if (nickname.isNullOrBlank()) {
                findViewById<TextView>(ResourceIds.ViewIds.p_center_member_name_tv).text = CodeUtil.getStringFromResource(R.string.personal_center_honourable_club_user)
                findViewById<TextView>(ResourceIds.ViewIds.p_center_member_desc_tv).gone()
            } else {
                findViewById<TextView>(ResourceIds.ViewIds.p_center_member_name_tv).text = nickname
                findViewById<TextView>(ResourceIds.ViewIds.p_center_member_desc_tv).visible()
                findViewById<TextView>(ResourceIds.ViewIds.p_center_member_desc_tv).text = CodeUtil.getStringFromResource(R.string.personal_center_honourable_club_user)
            }

            // When the card is bound, the footer image and action text keep the text and handlers
            // they already had; no new ones are set here.
            if (!currentData.bindMemCard) {
                findViewById<ImageView>(ResourceIds.ViewIds.p_center_unbind_footer_imv).click {
                    DataReportHelper.reportElementTap(
                        context,
                        "MineCenterFragment",
                        "buy_membership_ljsm",
                        "event_tracking_id" to "sam_app_element_Account_ljsm"
                    )
                    MembersPowerActivity.launch(context)
                }
                findViewById<TextView>(ResourceIds.ViewIds.p_center_member_action_tv).text = CodeUtil.getStringFromResource(R.string.personal_center_exchange_member)
                findViewById<TextView>(ResourceIds.ViewIds.p_center_member_action_tv).click {
                    DataReportHelper.reportElementTap(
                        context,
                        "MineCenterFragment",
                        "CDkey_membership_ljsm",
                        "event_tracking_id" to "sam_app_element_Account_CDkey"
                    )
                    // One tap sends two reports: the tracked CDkey element event and a separate
                    // click_redeem_code event.
                    DataReportHelper.reportElementTap(context, "MineCenterFragment", "click_redeem_code")
                    MemberExchangeActivity.start(context)
                }
            }

            // For logged-in users, the message area and the info block open messages and profile
            // data, replacing any login handlers bound on an earlier attach.
            findViewById<FrameLayout>(ResourceIds.ViewIds.p_center_message_layout).click {
                MessageRemindActivity.start(context)
            }

            findViewById<ConstraintLayout>(ResourceIds.ViewIds.p_center_member_info_layout).click {
                MineDataActivity.start(context)
            }
        }
    }
}
