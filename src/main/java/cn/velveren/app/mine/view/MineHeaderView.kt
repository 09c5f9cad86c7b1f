/*
 * Renders the header of a personal-center screen and routes its taps to other screens. The view
 * inflates its own layout once, wires every click target in bindClickListeners, and waits for
 * bindPersonalData to fill it in. That method loads the avatar, dates and member code, and then
 * picks exactly one of four display states: guest, logged in without a card, ordinary card or
 * excellence card. Each state method rewrites the same shared set of child views, so calling
 * bindPersonalData again switches states without stale visibility. Most taps check login first and
 * fall back to the login selector screen.
 */
package cn.velveren.app.mine.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.chat.utils.DensityUtil
import cn.velveren.app.collection.CollectionActivity
import cn.velveren.app.comment.CommentMineActivity
import cn.velveren.app.discount.MyDiscountCouponActivity
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.MembersCardBindActivity
import cn.velveren.app.members.MembersMineActivity
import cn.velveren.app.members.MembersPhotoUploadActivity
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.message.MessageRemindActivity
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.minedata.MineDataActivity
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.formatTime
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.TouchScopeCompact

/**
 * A ConstraintLayout that holds all of the header's views and has no state beyond the fold
 * callback; everything else is read from LoginStorage or from the data passed to bindPersonalData.
 */
class MineHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called when either the member name or the card name is tapped; while it is null those taps
     * do nothing. It can be assigned at any time, because the listeners read it at click time.
     */
    var foldClickCall: (() -> Unit)? = null

    init {
        val inflate = LayoutInflater.from(context)
        // attachToRoot is true, so the layout's children become children of this view. The
        // findViewById calls in bindClickListeners depend on this, so inflation must come first.
        inflate.inflate(R.layout.mine_header_view, this, true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        val clMemberButtonLayout = findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_members_code)
        // Enlarges the tap area of the member-code button by 24dp; the same view gets its click
        // listener further down.
        TouchScopeCompact.expandTouchAreaDp(clMemberButtonLayout, 24f)

        // 个人信息区域点击
        findViewById<TextView>(ResourceIds.ViewIds.mine_greeting).setOnClickListener {
            openMineData()
        }

        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_coupon_layout).setOnClickListener {
            openCoupons()
        }

        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_points_layout).setOnClickListener {
            // Points detail only checks isLoggedIn, not the phone number. It opens the points URL
            // in the web view with a localized page title.
            if (LoginStorage.LoginManager.isLoggedIn()) {
                WebViewActivity.startWebView(
                    context,
                    WebUrls.pointDetailUrl,
                    CodeUtil.getStringFromResource(R.string.members_points_detail)
                )
            } else {
                LoginSelectorActivity.launch(context)
            }
        }

        // 折叠按钮
        findViewById<TextView>(ResourceIds.ViewIds.mine_member_name)?.setOnClickListener { foldClickCall?.invoke() }
        findViewById<TextView>(ResourceIds.ViewIds.mine_card_name).setOnClickListener { foldClickCall?.invoke() }

        // 收藏
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_collection_layout).setOnClickListener {
            if (LoginStorage.LoginManager.isLoggedIn()) {
                CollectionActivity.start(context)
            } else {
                LoginSelectorActivity.launch(context)
            }
        }

        // 评论
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_comment_layout).setOnClickListener {
            if (!LoginStorage.LoginManager.isLoggedIn()) {
                LoginSelectorActivity.launch((context as MainActivity))
            } else {
                Intent(context, CommentMineActivity::class.java).apply {
                    // Starting an Activity from a non-Activity Context requires
                    // FLAG_ACTIVITY_NEW_TASK. Inside an Activity the flag is left off so the
                    // screen joins the current task.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(this)
                }
            }
        }

        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_members_code).setOnClickListener {
            openMembersPage()
        }

        // Binding a card opens directly, with no login check; the button is only made visible in
        // the logged-in, unbound state.
        findViewById<TextView>(ResourceIds.ViewIds.mine_bind_card).setOnClickListener {
            MembersCardBindActivity.start(context)
        }

        // 头像点击进个人信息
        findViewById<AsyncImageView>(ResourceIds.ViewIds.mine_header_image).setOnClickListener {
            openMineData()
        }

        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_message_layout).setOnClickListener {
            if (LoginStorage.LoginManager.isLoggedIn()) {
                // Uses the clicked view's context rather than the outer one; both refer to the
                // same hierarchy here.
                MessageRemindActivity.start(it.context)
            } else {
                LoginSelectorActivity.launch(it.context)
            }
        }

        findViewById<LinearLayout>(ResourceIds.ViewIds.mine_upload_photo_layout).setSingleClickListener {
            // Passes false, unlike openMembersPage, which passes true when the member's card photo
            // is missing.
            openPhotoUpload(false)
        }
    }

    private fun openCoupons() {
        if (LoginStorage.LoginManager.isLoggedIn()) {
            MyDiscountCouponActivity.start(context)
        } else {
            LoginSelectorActivity.launch(context)
        }
    }

    /**
     * A null argument returns immediately and leaves whatever state was shown before. Otherwise
     * the state is chosen as follows: no login or an empty phone gives guest; a logged-in user
     * with no bound card gives unbound; memType 1 gives ordinary; memType 2 gives excellence; any
     * other memType falls back to guest.
     */
    fun bindPersonalData(data: PersonalCenterData?) {
        if (data == null) {
            return
        }
        // The avatar is loaded before the state is chosen, because it depends only on LoginStorage
        // and not on the data.
        loadHeaderImage()
        // The upload-photo prompt is visible only when headUrl is null or empty, so it hides once
        // a member photo exists.
        findViewById<LinearLayout>(ResourceIds.ViewIds.mine_upload_photo_layout).isVisible = TextUtils.isEmpty(data.memInfo.headUrl)
        findViewById<AsyncImageView>(ResourceIds.ViewIds.mine_member_photo).setUrl(data.memInfo.headUrl)
        // Join and expiry times are shown as year.month.day, for example 2024.03.05.
        findViewById<TextView>(ResourceIds.ViewIds.mine_join_time).text = data.memInfo.joinTime.formatTime("yyyy.MM.dd")
        findViewById<TextView>(ResourceIds.ViewIds.mine_expire_time).text = data.memInfo.expireTime.formatTime("yyyy.MM.dd")
        // formatMemCode splits long member codes into space-separated groups.
        findViewById<TextView>(ResourceIds.ViewIds.mine_member_code_text).text = formatMemCode(data.memInfo.memCode)

        // For the REGION_TYPE_IN_SET language type, the aligned text gets a 23dp left margin;
        // every other language gets 5dp.
        if (LanguageUtil.languageType == Language.RegionTypeHolder.REGION_TYPE_IN_SET) {
            (findViewById<TextView>(ResourceIds.ViewIds.mine_language_aligned_text).layoutParams as LayoutParams?)!!.leftMargin =
                DensityUtil.dpToPx(23f)
            // Assigning the layout params back calls requestLayout, which makes the edited
            // leftMargin take effect on screen.
            findViewById<TextView>(ResourceIds.ViewIds.mine_language_aligned_text).layoutParams = (findViewById<TextView>(ResourceIds.ViewIds.mine_language_aligned_text).layoutParams as LayoutParams?)
        } else {
            (findViewById<TextView>(ResourceIds.ViewIds.mine_language_aligned_text).layoutParams as LayoutParams?)!!.leftMargin =
                DensityUtil.dpToPx(5f)
            findViewById<TextView>(ResourceIds.ViewIds.mine_language_aligned_text).layoutParams = (findViewById<TextView>(ResourceIds.ViewIds.mine_language_aligned_text).layoutParams as LayoutParams?)
        }
        // Same login test as loadHeaderImage and openMineData: a session with an empty phone
        // number counts as a guest.
        if (LoginStorage.LoginManager.isLoggedIn() && !TextUtils.isEmpty(
                LoginStorage.LoginManager.getPhone()
            )
        ) {
            if (!data.bindMemCard) {
                showUnboundState(data)
            } else if (data.memInfo.memType == 1) { // 普通会员
                showOrdinaryCard(data)
            } else if (data.memInfo.memType == 2) { // 卓越会员
                showExcellenceCard(data)
            } else {
                showGuestState()
            }
        } else { // 未登录
            showGuestState()
        }
    }

    /**
     * 会员号格式化
     */
    private fun formatMemCode(memberCodeData: String?): String {
        // Null and empty codes both produce an empty string, which also keeps the non-null
        // assertion below from throwing.
        if (TextUtils.isEmpty(memberCodeData)) {
            return ""
        }

        val tempAlias = StringBuffer("")
        // Codes longer than 8 characters are grouped as 3, 6 and the remainder. "123456789012"
        // becomes "123 456789 012". A 9-character code gets an empty last group and a trailing
        // space: "123456789" becomes "123 456789 ". Codes of 8 characters or fewer are returned
        // unchanged.
        if (memberCodeData!!.length > 8) {
            val startStr = memberCodeData.substring(0, 3)
            tempAlias.append(startStr)
            tempAlias.append(" ")
            val startMidStr = memberCodeData.substring(3, 9)
            tempAlias.append(startMidStr)
            tempAlias.append(" ")
            val endStr = memberCodeData.substring(9, memberCodeData.length)
            tempAlias.append(endStr)
        } else {
            tempAlias.append(memberCodeData)
        }

        return tempAlias.toString()
    }

    /**
     * A logged-in user with a phone gets their stored avatar URL, with the default header as
     * placeholder. Everyone else gets an empty URI, so the splash logo placeholder is what shows.
     */
    private fun loadHeaderImage() {
        if (LoginStorage.LoginManager.isLoggedIn() && !TextUtils.isEmpty(LoginStorage.LoginManager.getPhone())) {
            findViewById<AsyncImageView>(ResourceIds.ViewIds.mine_header_image).setImageUriWithPlaceholder(
                LoginStorage.LoginManager.getHeadUrl2(), R.drawable.mine_default_header
            )
        } else {
            findViewById<AsyncImageView>(ResourceIds.ViewIds.mine_header_image).setImageUriWithPlaceholder(
                "", R.drawable.ic_splash_logo
            )
        }
    }

    /**
     * 游客未登录
     */
    private fun showGuestState() {
        //数量显示
        findViewById<TextView>(ResourceIds.ViewIds.mine_coupon_num).text = "_"
        // Guests see "_" in all four counters instead of numbers, which tells them apart from a
        // real zero, shown as "0" in the other states.
        findViewById<TextView>(ResourceIds.ViewIds.mine_point_num).text = "_"
        findViewById<TextView>(ResourceIds.ViewIds.mine_collect_num).text = "_"
        findViewById<TextView>(ResourceIds.ViewIds.mine_evaluate_num).text = "_"

        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_card_layout).run {
            setBackgroundResource(R.drawable.ic_mine_ordinary_card_back)
        }
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_user_members_layout).run {
            setBackgroundResource(R.drawable.ic_mine_ordinary_user_members_back)
            // The member info block and the points entry are hidden for guests, while the ordinary
            // card backgrounds are still set as the neutral look.
            isVisible = false
        }
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_content_layout).setBackgroundResource(R.drawable.ic_mine_ordinary_content_back)

        findViewById<TextView>(ResourceIds.ViewIds.mine_greeting).text =
            CodeUtil.getStringFromResource(R.string.mine_login_or_registered) // 您好, 请登录/注册
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_points_layout).isVisible = false

        // 请绑定或购买会员卡
        val membersCardName = findViewById<TextView>(ResourceIds.ViewIds.mine_member_name)
        membersCardName.text = CodeUtil.getStringFromResource(R.string.mine_please_bind_or_buy_card)
        membersCardName.setTextColor(ContextCompat.getColor(context, R.color.color_c1e7ff))

        findViewById<TextView>(ResourceIds.ViewIds.mine_card_name).run {
            // The card name is blanked and hidden, and the fold icon is hidden too, so a guest has
            // no visible fold target except the member-name prompt.
            text = " "
            setTextColor(ContextCompat.getColor(context, R.color.color_c1e7ff))
            isVisible = false
        }
        findViewById<ImageView>(ResourceIds.ViewIds.mine_image_upgrade).run {
            setImageResource(R.drawable.ic_mine_ic_ordinary_down)
            isVisible = false
        }

        // Neither the member-code button nor the bind-card button is offered to guests.
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_members_code).isVisible = false
        findViewById<TextView>(ResourceIds.ViewIds.mine_bind_card).isVisible = false

        //到期时间
        findViewById<TextView>(ResourceIds.ViewIds.mine_expire_status).apply {
            // The expiry label is hidden, but its text is reset to the "will expire" string. Its
            // text color is not reset here.
            isVisible = false
            text = CodeUtil.getStringFromResource(R.string.mine_will_expire)
        }
    }

    /**
     * 已登录，未绑卡
     */
    private fun showUnboundState(data: PersonalCenterData?) {
        // This null check never fires from bindPersonalData, which has already returned on null;
        // it only guards other callers.
        if (data == null) {
            return
        }
        //数量显示
        findViewById<TextView>(ResourceIds.ViewIds.mine_coupon_num).text = data.couponNum.formatCountText("0")
        // Counts pass through formatCountText, so a zero shows "0" and very large values are
        // capped.
        findViewById<TextView>(ResourceIds.ViewIds.mine_point_num).text = data.pointNum.formatCountText("0")
        findViewById<TextView>(ResourceIds.ViewIds.mine_collect_num).text = data.collectNum.formatCountText("0")
        findViewById<TextView>(ResourceIds.ViewIds.mine_evaluate_num).text = data.evaluateNum.formatCountText("0")

        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_card_layout).run {
            setBackgroundResource(R.drawable.ic_mine_ordinary_card_back)
        }
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_user_members_layout).run {
            setBackgroundResource(R.drawable.ic_mine_ordinary_user_members_back)
            // Unlike the guest state, the member info block is shown here so the join and expiry
            // fields stay visible.
            isVisible = true
        }
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_content_layout).setBackgroundResource(R.drawable.ic_mine_ordinary_content_back)

        findViewById<TextView>(ResourceIds.ViewIds.mine_greeting).text =
            CodeUtil.getStringFromResource(R.string.mine_hello_user) // 您好, 用户！
        // Points stay hidden until the user has an excellence card.
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_points_layout).isVisible = false
        // 请绑定或购买会员卡
        val membersCardName = findViewById<TextView>(ResourceIds.ViewIds.mine_member_name)
        membersCardName.text = CodeUtil.getStringFromResource(R.string.mine_please_bind_or_buy_card)
        membersCardName.setTextColor(ContextCompat.getColor(context, R.color.color_c1e7ff))

        findViewById<TextView>(ResourceIds.ViewIds.mine_card_name).run {
            text = "  "
            setTextColor(ContextCompat.getColor(context, R.color.color_c1e7ff))
            isVisible = false
        }

        findViewById<ImageView>(ResourceIds.ViewIds.mine_image_upgrade).run {
            setImageResource(R.drawable.ic_mine_ic_ordinary_down)
            isVisible = false
        }

        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_members_code).isVisible = false
        // This is the only state that shows the bind-card button, and it pairs with hiding the
        // member-code button on the line above.
        findViewById<TextView>(ResourceIds.ViewIds.mine_bind_card).isVisible = true

        //到期时间
        findViewById<TextView>(ResourceIds.ViewIds.mine_expire_status).apply {
            // The expiry label is hidden in this state and reset the same way as in
            // showGuestState.
            isVisible = false
            text = CodeUtil.getStringFromResource(R.string.mine_will_expire)
        }
    }

    /**
     * 普通会员
     * 普卡会员
     */
    private fun showOrdinaryCard(data: PersonalCenterData?) {
        if (data == null) {
            return
        }
        //数量显示
        findViewById<TextView>(ResourceIds.ViewIds.mine_coupon_num).text = data.couponNum.formatCountText("0")
        findViewById<TextView>(ResourceIds.ViewIds.mine_point_num).text = data.pointNum.formatCountText("0")
        findViewById<TextView>(ResourceIds.ViewIds.mine_collect_num).text = data.collectNum.formatCountText("0")
        findViewById<TextView>(ResourceIds.ViewIds.mine_evaluate_num).text = data.evaluateNum.formatCountText("0")

        // 背景切换为普卡会员
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_card_layout).run {
            // The ordinary state uses the same three ordinary backgrounds as guest and unbound;
            // only the excellence state switches them.
            setBackgroundResource(R.drawable.ic_mine_ordinary_card_back)
        }
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_user_members_layout).run {
            setBackgroundResource(R.drawable.ic_mine_ordinary_user_members_back)
            isVisible = true
        }
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_content_layout).setBackgroundResource(R.drawable.ic_mine_ordinary_content_back)


        //您好, 普卡会员！
        findViewById<TextView>(ResourceIds.ViewIds.mine_greeting).text =
            CodeUtil.getStringFromResource(R.string.mine_hello_ordinary_members)

        // Ordinary cards never show the points entry, whatever the cardType.
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_points_layout).isVisible = false// 普卡没有积分

        val membersCardName = findViewById<TextView>(ResourceIds.ViewIds.mine_member_name)
        // The member name appears in the light blue shared with the guest and unbound prompts.
        membersCardName.text = data.memInfo.memName
        membersCardName.setTextColor(ContextCompat.getColor(context, R.color.color_c1e7ff))

        findViewById<TextView>(ResourceIds.ViewIds.mine_card_name).run {
            // The card name is framed as " /" + cardName + " ", so a card named Gold reads " /Gold
            // " right after the member name.
            text = (" /" + data.memInfo.cardName) + " "
            setTextColor(ContextCompat.getColor(context, R.color.color_c1e7ff))
            isVisible = true
        }

        findViewById<ImageView>(ResourceIds.ViewIds.mine_image_upgrade).run {
            setImageResource(R.drawable.ic_mine_ic_ordinary_down)
            // The fold icon becomes visible here, using the ordinary-styled drawable.
            isVisible = true
        }

        // The member-code button shows and bind-card hides, the reverse of the unbound state.
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_members_code).isVisible = true
        findViewById<TextView>(ResourceIds.ViewIds.mine_bind_card).isVisible = false

        //到期时间
        when (data.memInfo.cardStatus) {
            // cardStatus 2 shows the "will expire" label and 3 shows the "overdue" label. Any
            // other value hides the label, so a stale warning from an earlier bind is cleared.
            2 -> {
                showExpiring()
            }
            3 -> {
                showOverdue()
            }
            else -> {
                findViewById<TextView>(ResourceIds.ViewIds.mine_expire_status).isVisible = false
            }
        }
    }

    /**
     * 卓越会员
     */
    private fun showExcellenceCard(data: PersonalCenterData?) {
        if (data == null) {
            return
        }
        // 数量显示
        findViewById<TextView>(ResourceIds.ViewIds.mine_coupon_num).text = data.couponNum.formatCountText("0")
        findViewById<TextView>(ResourceIds.ViewIds.mine_point_num).text = data.pointNum.formatCountText("0")
        findViewById<TextView>(ResourceIds.ViewIds.mine_collect_num).text = data.collectNum.formatCountText("0")
        findViewById<TextView>(ResourceIds.ViewIds.mine_evaluate_num).text = data.evaluateNum.formatCountText("0")

        // 背景切换为卓越会员
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_card_layout).run {
            // The excellence state replaces all three backgrounds with the excellence variants.
            setBackgroundResource(R.drawable.ic_mine_excellence_card_back)
        }
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_user_members_layout).run {
            setBackgroundResource(R.drawable.ic_mine_excellence_user_members_back)
            // The member info block is shown, as in every logged-in state.
            isVisible = true
        }
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_content_layout).setBackgroundResource(R.drawable.ic_mine_excellence_content_back)

        // 您好, 会员！
        findViewById<TextView>(ResourceIds.ViewIds.mine_greeting).text =
            CodeUtil.getStringFromResource(R.string.mine_hello_members)

        // 卓越可以显示积分
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_points_layout).isVisible = data.memInfo.cardType == 1 || data.memInfo.cardType == 7

        val membersCardName = findViewById<TextView>(ResourceIds.ViewIds.mine_member_name)
        membersCardName.text = data.memInfo.memName
        // The excellence name and card label use the warm color_ffe7d2 instead of light blue.
        membersCardName.setTextColor(ContextCompat.getColor(context, R.color.color_ffe7d2))

        findViewById<TextView>(ResourceIds.ViewIds.mine_card_name).run {
            text = (" /" + data.memInfo.cardName) + " "
            setTextColor(ContextCompat.getColor(context, R.color.color_ffe7d2))
            isVisible = true
        }

        findViewById<ImageView>(ResourceIds.ViewIds.mine_image_upgrade).run {
            // The fold icon uses the excellence-styled drawable.
            setImageResource(R.drawable.ic_mine_down)
            isVisible = true
        }

        // Like the ordinary state, this shows the member-code button and hides bind-card.
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_members_code).isVisible = true
        findViewById<TextView>(ResourceIds.ViewIds.mine_bind_card).isVisible = false

        //到期时间
        when (data.memInfo.cardStatus) {
            // Same expiry mapping as in showOrdinaryCard.
            2 -> {
                showExpiring()
            }
            3 -> {
                showOverdue()
            }
            else -> {
                findViewById<TextView>(ResourceIds.ViewIds.mine_expire_status).isVisible = false
            }
        }
    }

    /**
     * 即将到期
     */
    private fun showExpiring() {
        // Shows the label, sets it to "will expire" and colors it with color_0165b8. Only the
        // state methods hide it again.
        findViewById<TextView>(ResourceIds.ViewIds.mine_expire_status).apply {
            isVisible = true
            text = CodeUtil.getStringFromResource(R.string.mine_will_expire)
            setTextColor(ContextCompat.getColor(context, R.color.color_0165b8))
        }
    }

    /**
     * 已到期
     */
    private fun showOverdue() {
        // Shows the label, sets it to "overdue" and colors it with color_de1c24, overriding any
        // earlier expiring color.
        findViewById<TextView>(ResourceIds.ViewIds.mine_expire_status).apply {
            isVisible = true
            text = CodeUtil.getStringFromResource(R.string.mine_overdue)
            setTextColor(ContextCompat.getColor(context, R.color.color_de1c24))
        }
    }

    /**
     * Zero becomes the given default, and anything above 999999 becomes "999999+". For example,
     * 1000000 shows "999999+" and 999999 shows "999999". Negative numbers are not clamped: -3
     * shows "-3".
     */
    private fun Int.formatCountText(default: String): String {
        return when {
            this == 0 -> {
                default
            }
            // The check is strictly greater than, so 999999 itself is still printed in full.
            this > 999999 -> {
                "999999+"
            }
            else -> {
                this.toString()
            }
        }
    }

    // 获取滑动的最大距离
    fun getSlidingMaxDistance(): Int {
        // This reads the height declared in the layout params, not the measured height. It is a
        // pixel value only when the layout gives a fixed height; MATCH_PARENT and WRAP_CONTENT
        // come back as -1 and -2.
        return findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_content_layout).layoutParams.height
    }

    fun openMineData() {
        // Profile data needs both a session and a non-empty phone; otherwise the login selector
        // opens.
        if (LoginStorage.LoginManager.isLoggedIn() && !TextUtils.isEmpty(LoginStorage.LoginManager.getPhone())) {
            MineDataActivity.start(context)
        } else {
            LoginSelectorActivity.launch(context)
        }
    }

    private fun openMembersPage() {
        // If the renewal manager has no card data, or its headUrl is empty, the photo upload
        // screen opens with true. Only a card that has a photo reaches the members page.
        if (TextUtils.isEmpty(MembersRenewalManager.getCardData()?.headUrl)) {
            openPhotoUpload(true)
        } else {
            MembersMineActivity.start(context)
        }
    }

    private fun openPhotoUpload(isFromUploadPhoto: Boolean) {
        MembersPhotoUploadActivity.launch(
            context,
            isFromUploadPhoto
        )
    }

    /**
     * Returns the fold icon whose drawable and visibility the state methods set, so callers can
     * act on the same view.
     */
    fun getDirectionView(): View {
        return findViewById<ImageView>(ResourceIds.ViewIds.mine_image_upgrade)
    }
}
