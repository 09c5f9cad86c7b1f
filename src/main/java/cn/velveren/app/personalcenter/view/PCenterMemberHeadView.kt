/*
 * Builds the personal-center member header: it inflates a fixed layout and fills it each time it
 * is attached to a window, using the stored personal-center data, the login profile and the member
 * card. updateContent picks one of two looks, one for personal members and one for everyone else.
 * It then binds coupons, the description and the renew button, and wires taps to member, coupon,
 * message and web screens, with tracking events sent through DataReportHelper. bindDescription
 * must run before bindRenewButton, because the renew button's visibility is read from the
 * description text. A TextLayoutListener on the card name can narrow the member name once layout
 * is known.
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
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.discount.MyDiscountCouponActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.MembersExcellenceRenewalActivity
import cn.velveren.app.members.MembersMineActivity
import cn.velveren.app.members.MembersOrdinaryRenewalActivity
import cn.velveren.app.members.MembersPhotoUploadActivity
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.message.MessageRemindActivity
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.minedata.MineDataActivity
import cn.velveren.app.personalcenter.member.ValidityStatus
import cn.velveren.app.personalcenter.member.isAutoRenewable
import cn.velveren.app.personalcenter.member.isBulletLinkEnabled
import cn.velveren.app.personalcenter.member.isBusinessBasicCard
import cn.velveren.app.personalcenter.member.isBusinessCard
import cn.velveren.app.personalcenter.member.isBusinessMember
import cn.velveren.app.personalcenter.member.isExpiring
import cn.velveren.app.personalcenter.member.isPersonalMember
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.openUrl
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.invisible
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class PCenterMemberHeadView : ConstraintLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other two constructors delegate here, so the layout is inflated exactly once per
     * instance whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // attachToRoot is true, so the inflated children become this view's own subtree, which
        // every findViewById below searches.
        LayoutInflater.from(context).inflate(R.layout.personal_center_member_head_layout, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout editor previews stop here, so no stored data is read while rendering a preview.
        if (isInEditMode) {
            return
        }
        // Rebinding on every attach makes a reattached header show the current stored data;
        // updateContent can also be called directly.
        updateContent()
    }

    /**
     * All state is read from storage at call time rather than kept in fields, so each call
     * rewrites texts, visibility, backgrounds and click handlers; card may be null, and a null
     * card always takes the non-personal branch below.
     */
    fun updateContent() {
        val pData = PersonalCenterStorage.getPersonalCenterData()
        val card = pData.memInfo
        this.margin(left = 0, right = 0)

        val imageUrl = LoginStorage.getHeadUrl2()
        // A null or blank head URL shows the bundled default avatar and sends taps to photo upload
        // with flag false; otherwise the URL loads with that drawable as placeholder and taps open
        // the profile data screen.
        if (imageUrl.isNullOrBlank()) {
            findViewById<AsyncImageView>(ViewIds.avatarView).setImageResourceID(R.drawable.mine_default_header, false)
            findViewById<ConstraintLayout>(ViewIds.avatarContainer).click {
                MembersPhotoUploadActivity.launch(context, false)
            }
        } else {
            findViewById<AsyncImageView>(ViewIds.avatarView).setImageUriWithPlaceholder(imageUrl, R.drawable.mine_default_header)
            findViewById<ConstraintLayout>(ViewIds.avatarContainer).click {
                MineDataActivity.start(context)
            }
        }

        val honorific = LoginStorage.getNickname2()
        // A blank nickname falls back to the generic club-member string, but the raw nickname, not
        // the shown text, is later passed to bindDescription.
        if (honorific.isNullOrBlank()) {
            findViewById<TextView>(ViewIds.honorificText).text =
                CodeUtil.getStringFromResource(R.string.personal_center_honorific_club_member)
        } else {
            findViewById<TextView>(ViewIds.honorificText).text = honorific
        }

        findViewById<TextView>(ViewIds.memberNameTv).text = card?.memName
        findViewById<TextView>(ViewIds.cardNameTv).apply {
            // Kotlin renders a null card name as the text "null" here, giving "/null ".
            text = "/" + card?.cardName + " "
            // A listener is added on each call; it removes itself after its first layout change.
            addOnLayoutChangeListener(TextLayoutListener(this, this@PCenterMemberHeadView))
        }
        // Chinese gets a 6dp top margin on the info line and other languages 12dp, converted to
        // pixels for the screen density.
        when (LanguageUtil.isChinese()) {
            true -> findViewById<TextView>(ViewIds.cardInfoTv).margin(top = DisplayUtil.dpToPx(6))
            false -> findViewById<TextView>(ViewIds.cardInfoTv).margin(top = DisplayUtil.dpToPx(12))
        }

        // Personal-member branch: ordinary card and header backgrounds, an upgrade prompt, an info
        // line and no points.
        if (card?.isPersonalMember() == true) {
            findViewById<ConstraintLayout>(ViewIds.cardLayout).setBackgroundResource(R.drawable.personal_center_member_ordinary_card_bg)
            // Card type 6 hides the upgrade prompt; every other personal card type shows it.
            if (card?.cardType == 6) {
                findViewById<TextView>(ViewIds.upgradeTv).gone()
            } else {
                findViewById<TextView>(ViewIds.upgradeTv).visible()
            }
            findViewById<TextView>(ViewIds.upgradeTv).text =
                CodeUtil.getStringFromResource(R.string.personal_center_members_upgrade)
            findViewById<TextView>(ViewIds.upgradeTv).click {
                DataReportHelper.reportElementTap(context, "MineCenterFragment", "upgrade_membership_tips",
                    "event_tracking_id" to "sam_app_element_Account_upgrade")
                // The card is rechecked when tapped; an expiring card opens ordinary renewal with
                // argument 1, any other personal card with argument 2.
                if (card?.isPersonalMember() == true) {
                    if (card.isExpiring()) {
                        MembersOrdinaryRenewalActivity.start(context, 1)
                    } else {
                        MembersOrdinaryRenewalActivity.start(context, 2)
                    }
                }
            }
            findViewById<ImageView>(ViewIds.iconView).setImageResource(R.drawable.personal_center_ordinary_ic)
            findViewById<TextView>(ViewIds.cardInfoTv).visible()
            findViewById<TextView>(ViewIds.cardInfoTv).text =
                CodeUtil.getStringFromResource(R.string.personal_center_upgrade_to_get_points_rebate)
            // Personal members never see points: passing false hides and clears scoreTv.
            bindPoints(false)
            setBackgroundResource(R.drawable.pcenter_member_head_ordinary_bg)
            when (LanguageUtil.isChinese()) {
                true -> findViewById<ImageView>(ViewIds.descImage).setBackgroundResource(R.drawable.p_center_member_ordinary_desc_zh_ic)
                false -> findViewById<ImageView>(ViewIds.descImage).setBackgroundResource(R.drawable.p_center_member_ordinary_desc_en_ic)
            }
            findViewById<ConstraintLayout>(ViewIds.cardLayout).setBackgroundResource(R.drawable.personal_center_member_ordinary_card_bg)
            // Status mapping: the validity code hides the label (invisible keeps its space) and
            // empties it, the about-to-expire code shows the will-expire text, and any other
            // value, including a null status, shows the overdue text.
            when (card?.cardStatus) {
                ValidityStatus.PERIOD_OF_VALIDITY.code -> {
                    findViewById<TextView>(ViewIds.expireTv).invisible()
                    findViewById<TextView>(ViewIds.expireTv).text = ""
                }

                ValidityStatus.ABOUT_TO_EXPIRE.code -> {
                    findViewById<TextView>(ViewIds.expireTv).visible()
                    findViewById<TextView>(ViewIds.expireTv).text =
                        CodeUtil.getStringFromResource(R.string.personal_center_members_will_expire)
                }

                else -> {
                    findViewById<TextView>(ViewIds.expireTv).visible()
                    findViewById<TextView>(ViewIds.expireTv).text =
                        CodeUtil.getStringFromResource(R.string.personal_center_members_overdue)
                }
            }
        } else {
            // Non-personal branch, also taken for a null card: excellent backgrounds, no upgrade
            // prompt or info line, and points only for a business basic card, using the stored
            // point count.
            findViewById<ConstraintLayout>(ViewIds.cardLayout).setBackgroundResource(R.drawable.personal_center_member_excellent_card_bg)
            findViewById<TextView>(ViewIds.upgradeTv).gone()
            findViewById<TextView>(ViewIds.cardInfoTv).text = ""
            findViewById<TextView>(ViewIds.cardInfoTv).invisible()
            bindPoints(card.isBusinessBasicCard(), pData.pointNum)
            setBackgroundResource(R.drawable.pcenter_member_head_excellent_bg)
            findViewById<ImageView>(ViewIds.iconView).setImageResource(R.drawable.personal_center_excellent_ic)
            when (LanguageUtil.isChinese()) {
                true -> findViewById<ImageView>(ViewIds.descImage).setBackgroundResource(R.drawable.p_center_member_excellent_desc_zh_ic)
                false -> findViewById<ImageView>(ViewIds.descImage).setBackgroundResource(R.drawable.p_center_member_excellent_desc_en_ic)
            }
            findViewById<ConstraintLayout>(ViewIds.cardLayout).setBackgroundResource(R.drawable.personal_center_member_excellent_card_bg)
            // Same status-to-label mapping as the personal branch.
            when (card?.cardStatus) {
                ValidityStatus.PERIOD_OF_VALIDITY.code -> {
                    findViewById<TextView>(ViewIds.expireTv).apply {
                        invisible()
                        text = ""
                    }
                }

                ValidityStatus.ABOUT_TO_EXPIRE.code -> {
                    findViewById<TextView>(ViewIds.expireTv).apply {
                        visible()
                        text = CodeUtil.getStringFromResource(R.string.personal_center_members_will_expire)
                    }
                }

                else -> {
                    findViewById<TextView>(ViewIds.expireTv).apply {
                        visible()
                        text = CodeUtil.getStringFromResource(R.string.personal_center_members_overdue)
                    }
                }
            }
        }
        bindCouponNum(pData.couponNum)

        findViewById<TextView>(ViewIds.mineDataView).click {
            // This uses the renewal manager's card data, not the login head URL used for the
            // avatar: a missing or empty headUrl opens photo upload with flag true, otherwise the
            // member screen.
            if (TextUtils.isEmpty(MembersRenewalManager.getCardData()?.headUrl)) {
                MembersPhotoUploadActivity.launch(context, true)
            } else {
                MembersMineActivity.start(context)
            }
        }

        findViewById<FrameLayout>(ViewIds.messageLayout).click {
            MessageRemindActivity.start(context)
        }

        // Order matters: bindRenewButton decides visibility from the descTv text that
        // bindDescription writes.
        bindDescription(card, honorific, pData)
        bindRenewButton(card, pData)
    }

    private fun bindCouponNum(cNum: Int) {
        // A full-width colon for Chinese, an ASCII colon plus space otherwise; for example, 3
        // coupons in English formats the resource with ": " and 3.
        val separator = if (LanguageUtil.isChinese()) "：" else ": "
        findViewById<TextView>(ViewIds.couponTv).text =
            CodeUtil.getStringFromResource(R.string.personal_center_discount_coupon_amount, separator, cNum)
        findViewById<TextView>(ViewIds.couponTv).click {
            MyDiscountCouponActivity.start(context)
            DataReportHelper.reportElementTap(context, "MineCenterFragment", "click_check_coupons",
                "event_tracking_id" to "sam_app_element_Account_check_coupons")
        }
    }

    private fun bindPoints(isPointsEnabled: Boolean, pNum: Int? = 0) {
        // When enabled, exposure of the points component is reported, the formatted count is shown
        // and a tap opens the points detail web page; when disabled, the line is hidden but keeps
        // its space, and its text is cleared.
        if (isPointsEnabled) {
            DataReportHelper.reportExposeSkuComponent(context, "MineCenterFragment",
                "event_tracking_id" to "sam_app_component_Account_integral")
            findViewById<TextView>(ViewIds.scoreTv).visible()
            val separator = if (LanguageUtil.isChinese()) "：" else ": "
            findViewById<TextView>(ViewIds.scoreTv).text =
                CodeUtil.getStringFromResource(R.string.personal_center_discount_score_amount, separator, pNum)
            findViewById<TextView>(ViewIds.scoreTv).click {
                DataReportHelper.reportElementTap(context, "MineCenterFragment", "click_integral",
                    "event_tracking_id" to "sam_app_element_Account_integral")
                WebViewActivity.startWebView(context, WebUrls.pointDetailUrl,
                    CodeUtil.getStringFromResource(R.string.members_points_detail))
            }
        } else {
            findViewById<TextView>(ViewIds.scoreTv).invisible()
            findViewById<TextView>(ViewIds.scoreTv).text = ""
        }
    }

    private fun bindRenewButton(card: MembersCardData?, data: PersonalCenterData) {
        // The first matching case wins: empty description text, a business card or an
        // auto-renewable card hides the button, so it shows only for a card that is none of these,
        // including a null card, when the description has text.
        when {
            findViewById<TextView>(ViewIds.descTv).text.isNullOrEmpty() -> findViewById<TextView>(ViewIds.renewBtn).gone()
            card?.isBusinessCard() == true -> findViewById<TextView>(ViewIds.renewBtn).gone()
            card?.isAutoRenewable() == true -> findViewById<TextView>(ViewIds.renewBtn).gone()
            else -> findViewById<TextView>(ViewIds.renewBtn).visible()
        }
        // The handler is set even when the button is hidden; personal members open ordinary
        // renewal with argument 1, business members open jumpTheUrl when the bullet link is
        // enabled and excellence renewal otherwise, and any other card, or a null one, does
        // nothing.
        findViewById<TextView>(ViewIds.renewBtn).click {
            DataReportHelper.reportElementTap(context, "MineCenterFragment", "renew_membership_tips",
                "event_tracking_id" to "sam_app_element_Account_renew")
            if (card?.isPersonalMember() == true) {
                MembersOrdinaryRenewalActivity.start(context, 1)
            } else if (card?.isBusinessMember() == true) {
                if (data.isBulletLinkEnabled()) {
                    openUrl(context, data.jumpTheUrl)
                } else {
                    MembersExcellenceRenewalActivity.start(context)
                }
            }
        }
    }

    private fun bindDescription(card: MembersCardData?, honorific: String?, data: PersonalCenterData) {
        // A null or empty nickname hides descTv; for an auto-renewable card this branch hides
        // upgradeTv and leaves descTv's visibility unchanged; otherwise descTv is shown.
        if (honorific.isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.descTv).gone()
        } else if (card?.isAutoRenewable() == true) {
            findViewById<TextView>(ViewIds.upgradeTv).gone()
        } else {
            findViewById<TextView>(ViewIds.descTv).visible()
        }
        // When main-card auto-renew is on, status 1 shows the auto-renewal-opened string and
        // status 3 the expired string; every other case uses renewCopy, or empty text when it is
        // null, which then hides the renew button.
        if (card?.mainCardAutoRenew == true && card.cardStatus == 1) {
            findViewById<TextView>(ViewIds.descTv).text =
                CodeUtil.getStringFromResource(R.string.mem_already_open_auto_renewal)
        } else if (card?.mainCardAutoRenew == true && card.cardStatus == 3) {
            findViewById<TextView>(ViewIds.descTv).text =
                CodeUtil.getStringFromResource(R.string.personal_center_your_your_membership_is_expired)
        } else {
            findViewById<TextView>(ViewIds.descTv).text = data.renewCopy ?: ""
        }
    }
}
