/*
 * Shows the signed-in user's membership card with its bar/QR code, status text, renew and coupon
 * buttons and an ad banner. Each time the activity resumes, it draws the card from locally cached
 * data first, then observes view-model LiveData that rebinds the same views when fresh code data
 * or banner groups arrive. `memberCodeShowFlag` comes from the launching intent and decides how
 * the code view and bottom buttons appear. Screen brightness is forced to full while the activity
 * is resumed and put back to the value captured in `onCreate` when it stops.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.databinding.MembersMineActivityBinding
import cn.velveren.app.discount.MyDiscountCouponActivity
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.members.model.MembersCodeDataInfo
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.members.widget.MemberBarQRCodeView
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.personalcenter.member.isAutoRenewable
import cn.velveren.app.statusbar.ImmersiveStatusBarHelper
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.openAndroidJumpLink
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.cycleview.CycleImageViewPager
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.isGone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils
import cn.velveren.app.manager.PhoneInfoManager
import com.tencent.srmsdk.utils.TouchScopeCompact
import com.tencent.srmsdk.utils.setStatusBarColor

class MembersMineActivity : BaseActivity() {

    /**
     * Placeholder until `onCreate` reads the window's real brightness; `onStop` restores whatever
     * value is stored here.
     */
    private var originalBrightness = 0.5f
    /**
     * Filled from the intent extra in `loadMemberCodeInfo`, which must run before `bindView` reads
     * it.
     */
    private var memberCodeShowFlag = 0
    /**
     * Kept so `bindView` can detach the previous observer before subscribing again; without this,
     * every resume would stack another observer.
     */
    private var codeInfoLiveData: LiveData<*>? = null
    /**
     * Same purpose as `codeInfoLiveData`, but for the banner LiveData that `loadBanner`
     * re-requests on each resume.
     */
    private var bannerLiveData: LiveData<*>? = null

    private val viewModel by lazy {
        // Built by calling the factory's `create` directly on first access, so the view model
        // belongs to this activity instance.
        MembersViewModelFactory(MembersPowerProvider()).create(MembersViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before anything else changes the window, so this is the pre-activity brightness
        // that `onStop` restores.
        originalBrightness = window.attributes.screenBrightness
        val binding: MembersMineActivityBinding = DataBindingUtil.setContentView(this, R.layout.activity_members_mine_reconstruct)
        binding.info = viewModel
        // The binding needs a lifecycle owner so LiveData-backed expressions on `viewModel` update
        // the layout.
        binding.lifecycleOwner = this
        val mineBackBtn: ImageView = findViewById(ViewIds.members_back_imv)
        // Enlarges the back button's tap area by 32dp without changing its drawn size.
        TouchScopeCompact.expandTouchAreaDp(mineBackBtn, 32f)
    }

    private fun setTransparentStatusBar() {
        setStatusBarColor(
            this,
            CodeUtil.getColorFromResource(R.color.transparent)
        )
        // Layout-stable plus fullscreen layout lets content draw beneath the transparent status
        // bar.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        ImmersiveStatusBarHelper.setImmersiveMode(this, true)
    }

    private fun setScreenBrightness(brightness: Float) {
        // Window attributes must be reassigned to the window for the new brightness to take
        // effect; changing the copy alone does nothing.
        val lp = window.attributes
        lp.screenBrightness = brightness
        window.attributes = lp
    }

    private fun loadMemberCodeInfo() {
        // Defaults to 2 when the extra is missing, matching the default in `start`.
        memberCodeShowFlag = intent.getIntExtra("member_code_show_flag", 2)
        val memInfo = PersonalCenterStorage.getMembersCardData()
        val storedInfo = MembersRenewalManager.getCodeData()
        // Cached code data without a bar code image is treated as empty, so a
        // `MembersCodeDataInfo` is built from the stored card's `memCodeImg` and card data
        // instead.
        if (TextUtils.isEmpty(storedInfo.barCodeImg)) {
            bindMemberInfo(MembersCodeDataInfo(memInfo.memCodeImg, memInfo = memInfo))
        } else {
            bindMemberInfo(storedInfo)
        }
    }

    private fun bindView() {
        val store = PersonalCenterStorage.getMembersCardData()
        val last = MembersRenewalManager.getCodeData()
        // Repeats the cached-data bind from `loadMemberCodeInfo`, so the card is drawn twice from
        // the same cache on each resume before any live data arrives.
        if (TextUtils.isEmpty(last.barCodeImg)) {
            bindMemberInfo(MembersCodeDataInfo(store.memCodeImg, memInfo = store))
        } else {
            bindMemberInfo(last)
        }
        // Removes the observer from the last resume so only one callback drives
        // `onCodeInfoChanged`.
        codeInfoLiveData?.removeObservers(this)
        codeInfoLiveData = viewModel.getMemCodeInfo(false).also { liveData ->
            liveData.observe(this) { codeDataInfo ->
                onCodeInfoChanged(codeDataInfo)
            }
        }
        // 0 and 2 show the bottom button layout and 1 hides it; any other value leaves its
        // visibility as it was.
        when (memberCodeShowFlag) {
            0 -> findViewById<FrameLayout>(ViewIds.member_status_bottom_button_layout).visible()
            1 -> findViewById<FrameLayout>(ViewIds.member_status_bottom_button_layout).gone()
            2 -> findViewById<FrameLayout>(ViewIds.member_status_bottom_button_layout).visible()
        }
        // The code view receives the raw flag and applies its own handling.
        findViewById<MemberBarQRCodeView>(ViewIds.members_bar_qr_code_view).updateStatus(memberCodeShowFlag)
        loadBanner()
    }

    private fun loadBanner() {
        val viewPager: CycleImageViewPager = findViewById(ViewIds.members_banner_pager)
        val params = findViewById<CycleImageViewPager>(ViewIds.members_banner_pager).layoutParams
        // The banner spans the screen minus 48dp of side space, e.g. a 1080px screen at density 3
        // gives 1080 - 144 = 936px wide and 936 * 57 / 327 = 163px high after integer division.
        val width = PhoneInfoManager.getScreenWidthPx() - DisplayUtil.dpToPx(48)
        // Banner keeps a 327:57 aspect ratio
        params.height = width * 57 / 327
        viewPager.layoutParams = params
        bannerLiveData?.removeObservers(this)
        bannerLiveData = viewModel.getAdvertisingData().also { liveData ->
            liveData.observe(this) { list ->
                onBannerGroupsLoaded(list)
            }
        }
    }

    private fun onBannerGroupsLoaded(groups: List<AdgroupData>) {
        val images = mutableListOf<String>()
        for (group in groups) {
            // A null image becomes an empty string instead of being skipped, so image index i
            // always matches group i for the click lookup.
            images.add(group.headImg.orEmpty())
        }

        // The listener captures this `groups` list, so a later emission replaces both the listener
        // and the images together.
        findViewById<CycleImageViewPager>(ViewIds.members_banner_pager).setItemClickListener { position ->
            onBannerClicked(groups, position)
        }
        findViewById<CycleImageViewPager>(ViewIds.members_banner_pager).setData(images)
        findViewById<CycleImageViewPager>(ViewIds.members_banner_pager).setShowIndicator(true)
        findViewById<CycleImageViewPager>(ViewIds.members_banner_pager).setIntervalTime(3000)
        findViewById<CycleImageViewPager>(ViewIds.members_banner_pager).setAutoPlay(true)
    }

    private fun onBannerClicked(groups: List<AdgroupData>, position: Int) {
        // Position is resolved against the same list that produced the images; when no item comes
        // back, the safe call passes a null link.
        val welfare = ListUtils.getItem(groups, position)
        openAndroidJumpLink(this, welfare?.androidJumpLink)
    }

    private fun updateCardStatusText(cardStatus: Int) {
        // Text size is reset on every status update so a language switch is picked up.
        updateStatusTextSize()
        when (cardStatus) {
            // Status 2 shows the banner in the blue color resource with white text and the "the
            // expired" string.
            2 -> {
                findViewById<TextView>(ViewIds.members_close_to_end_time_tv).visible()
                findViewById<TextView>(ViewIds.members_close_to_end_time_tv).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_0165B8
                    )
                )
                findViewById<TextView>(ViewIds.members_close_to_end_time_tv).setTextColor(Color.WHITE)
                findViewById<TextView>(ViewIds.members_close_to_end_time_tv).text =
                    CodeUtil.getStringFromResource(R.string.members_your_membership_card_the_expired)
            }

            // Statuses 3 and 4 share one style, the amber background with dark text; these are the
            // same statuses `updateRenewButtons` treats as waiting for renewal.
            3,
            4 -> {
                findViewById<TextView>(ViewIds.members_close_to_end_time_tv).visible()
                findViewById<TextView>(ViewIds.members_close_to_end_time_tv).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_F2AF00
                    )
                )
                findViewById<TextView>(ViewIds.members_close_to_end_time_tv).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_222427
                    )
                )
                findViewById<TextView>(ViewIds.members_close_to_end_time_tv).text =
                    CodeUtil.getStringFromResource(R.string.members_your_membership_card_has_expired)
            }

            else -> {
                // Every other status hides the status text.
                findViewById<TextView>(ViewIds.members_close_to_end_time_tv).gone()
            }
        }
    }

    private fun updateStatusTextSize() {
        if (LanguageUtil.isChinese()) {
            findViewById<TextView>(ViewIds.members_close_to_end_time_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        } else {
            findViewById<TextView>(ViewIds.members_close_to_end_time_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        }
    }

    /**
     * Only memType 1 and 2 change the card's colors and drawables; any other value keeps the
     * previous theme. The header image also changes with the app language.
     */
    private fun applyCardTheme(memType: Int) {
        when (memType) {
            1 -> {
                findViewById<LinearLayout>(ViewIds.member_status_normal_wrapper).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_DDEDFB
                    )
                )
                if (LanguageUtil.isChinese()) {
                    findViewById<ImageView>(ViewIds.member_status_card_head_imv).setBackgroundResource(
                        R.drawable.member_personal_card_head_bg
                    )
                } else {
                    findViewById<ImageView>(ViewIds.member_status_card_head_imv).setBackgroundResource(
                        R.drawable.member_personal_card_head_en_bg
                    )
                }
                findViewById<ConstraintLayout>(ViewIds.members_mine_card_layout).background =
                    ContextCompat.getDrawable(this, R.drawable.ic_ordinary_members_mine_back)
            }

            2 -> {
                findViewById<LinearLayout>(ViewIds.member_status_normal_wrapper).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_F9F3ED
                    )
                )
                if (LanguageUtil.isChinese()) {
                    findViewById<ImageView>(ViewIds.member_status_card_head_imv).setBackgroundResource(
                        R.drawable.member_excellence_card_head_bg
                    )
                } else {
                    findViewById<ImageView>(ViewIds.member_status_card_head_imv).setBackgroundResource(
                        R.drawable.member_excellence_card_head_en_bg
                    )
                }
                findViewById<ConstraintLayout>(ViewIds.members_mine_card_layout).background =
                    ContextCompat.getDrawable(this, R.drawable.ic_mine_excellence_card_back)
            }
        }
    }

    private fun onCodeInfoChanged(codeDataInfo: MembersCodeDataInfo?) {
        bindMemberInfo(codeDataInfo)
    }

    /**
     * Back and rules listeners are set before the early return, so those two buttons work even
     * when no usable member data exists yet.
     */
    private fun bindMemberInfo(codeDataInfo: MembersCodeDataInfo?) {
        // Only the back and rules buttons are wired while memInfo.headUrl is empty, so the other
        // views keep whatever an earlier bind set.
        findViewById<ImageView>(ViewIds.members_back_imv).setOnClickListener { view -> onBackClicked(view) }
        findViewById<TextView>(ViewIds.members_rules_tv).setOnClickListener { view -> onRulesClicked(view) }
        if (codeDataInfo == null || TextUtils.isEmpty(codeDataInfo.memInfo.headUrl)) {
            return
        }
        val memInfo = codeDataInfo.memInfo
        // Runs first because it sets the status text and code-view state that the later bindings
        // sit beside.
        updateRenewButtons(
            memInfo.autoRenew,
            memInfo.cardStatus,
            memInfo.cardType,
            memInfo.memType,
            memInfo
        )
        findViewById<MemberBarQRCodeView>(ViewIds.members_bar_qr_code_view).setQrCode(
            codeDataInfo.barCodeImg,
            codeDataInfo.timestamp
        )
        // Listeners are replaced on every bind, so they always capture the latest memInfo's
        // memType.
        findViewById<TextView>(ViewIds.members_renew_btn).click {
            openRenewal(memInfo.memType)
        }
        findViewById<TextView>(ViewIds.members_mine_coupons_btn).click {
            MyDiscountCouponActivity.start(this)
        }
        findViewById<AsyncImageView>(ViewIds.members_mine_avatar_imv).setImageUriWithPlaceholder(
            memInfo.headUrl,
            R.drawable.mine_default_header
        )
        findViewById<TextView>(ViewIds.members_mine_name_tv).text = memInfo.memName
        // Wraps the card name in parentheses, e.g. "Gold" becomes "(Gold)".
        findViewById<TextView>(ViewIds.members_card_name_tv).text = "(${memInfo.cardName})"
        // For example, "1234567890123" is shown as "123 456789 0123".
        findViewById<TextView>(ViewIds.members_code_tv).text = formatMemberCode(codeDataInfo.memInfo.memCode)
        applyCardTheme(memInfo.memType)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onRulesClicked(view: View) {
        openMembershipRules()
    }

    private fun updateRenewButtons(
        autoRenew: Boolean,
        cardStatus: Int,
        cardType: Int,
        memType: Int,
        memCardData: MembersCardData
    ) {
        updateCardStatusText(cardStatus)
        // Card types 4 and 6 count as auto-renew cards; both hide the dated renew button when the
        // card is waiting.
        val hasAutoRenew =
            cardType == 4 || cardType == 6
        // Card statuses 3 and 4 switch the layout into the waiting-for-renewal state.
        val waitRenew =
            cardStatus == 3 || cardStatus == 4
        // In the waiting state the normal wrapper is hidden and, unless the card type is 4 or 6,
        // the dated renew button takes its place.
        if (waitRenew) {
            findViewById<LinearLayout>(ViewIds.member_status_normal_wrapper).gone()
            if (!hasAutoRenew) {
                findViewById<TextView>(ViewIds.members_dated_to_renew_btn).visible()
            } else {
                findViewById<TextView>(ViewIds.members_dated_to_renew_btn).gone()
            }
            setupRenewHint(memType)
            findViewById<MemberBarQRCodeView>(ViewIds.members_bar_qr_code_view).setStatusByCardStatus(true)
        } else {
            findViewById<MemberBarQRCodeView>(ViewIds.members_bar_qr_code_view).setStatusByCardStatus(false)
            findViewById<TextView>(ViewIds.members_dated_to_renew_btn).gone()
            findViewById<LinearLayout>(ViewIds.member_status_normal_wrapper).visible()
            // Only card type 4 keeps the renew button; type 6 hides it.
            if (hasAutoRenew) {
                if (cardType == 4) {
                    findViewById<TextView>(ViewIds.members_renew_btn).visible()
                } else {
                    findViewById<TextView>(ViewIds.members_renew_btn).gone()
                }
                // In this branch `waitRenew` is false, so the coupons button is set visible.
                findViewById<TextView>(ViewIds.members_mine_coupons_btn).visibility =
                    if (waitRenew) View.GONE else View.VISIBLE
            } else if (autoRenew) {
                findViewById<TextView>(ViewIds.members_renew_btn).gone()
                findViewById<TextView>(ViewIds.members_mine_coupons_btn).visible()
            }
            // Hide the whole wrapper when neither button is shown
            if (findViewById<TextView>(ViewIds.members_renew_btn).isGone() && findViewById<TextView>(ViewIds.members_mine_coupons_btn).isGone()) {
                findViewById<LinearLayout>(ViewIds.member_status_normal_wrapper).gone()
            }
            // Applies after the visibility rules above, so it can hide a renew button they just
            // showed.
            if (memCardData.mainCardAutoRenew) {
                hideRenewIfAutoRenew(memCardData)
            }
        }
    }

    private fun hideRenewIfAutoRenew(memCardData: MembersCardData) {
        // Hides both renew buttons when the `isAutoRenewable` extension returns true for this
        // card.
        if (memCardData.isAutoRenewable()) {
            findViewById<TextView>(ViewIds.members_renew_btn).gone()
            findViewById<TextView>(ViewIds.members_dated_to_renew_btn).gone()
        }
    }

    private fun setupRenewHint(memType: Int) {
        findViewById<TextView>(ViewIds.members_dated_to_renew_btn).text =
            Html.fromHtml(CodeUtil.getStringFromResource(R.string.members_has_expired_to_renew))
        findViewById<TextView>(ViewIds.members_dated_to_renew_btn).click {
            openRenewal(memType)
        }
    }

    private fun openMembershipRules() {
        // The title comes from the stored language setting rather than the system locale; an
        // English setting gets a fixed English title, and anything else, including no stored
        // value, gets the localized string resource.
        val ruleTitle = if (MmkvStorage.mmkv.getString(
                "setting_language_type", ""
            ).equals(Language.ENGLISH.code)
        ) {
            "Membership Regulations"
        } else {
            CodeUtil.getStringFromResource(R.string.members_articles_of_association_of_the_membership)
        }
        WebViewActivity.startWebView(
            this,
            WebUrls.vipRulesUrl, ruleTitle,
            1
        )
    }

    // Splits a long member code into groups of 3, 6 and the rest
    private fun formatMemberCode(memCode: String?): String {
        // A null code shows as empty text; a code of 8 or fewer characters is returned unchanged.
        if (memCode == null) {
            return ""
        }
        val builder = StringBuffer("")
        if (memCode.length > 8) {
            builder.append(memCode.substring(0, 3))
            builder.append(" ")
            builder.append(memCode.substring(3, 9))
            builder.append(" ")
            builder.append(memCode.substring(9, memCode.length))
        } else {
            builder.append(memCode)
        }
        return builder.toString()
    }

    override fun onResume() {
        super.onResume()
        // The current brightness is compared first so the window is only updated when it is not
        // already at 1.0.
        if (window.attributes.screenBrightness != 1.0f) {
            setScreenBrightness(1.0f)
        }
        // Order matters: this sets `memberCodeShowFlag` before `bindView` uses it.
        loadMemberCodeInfo()
        bindView()
        setTransparentStatusBar()
    }

    override fun onStop() {
        super.onStop()
        // Restored here instead of in `onPause`, so full brightness stays on while the activity is
        // visible but paused.
        setScreenBrightness(originalBrightness)
        // Releases the code view's resources on stop; the view is set up again on the next resume.
        findViewById<MemberBarQRCodeView>(ViewIds.members_bar_qr_code_view).release()
    }

    private fun openRenewal(memType: Int) {
        // memType 1 opens ordinary renewal with argument 1, memType 2 opens excellence renewal,
        // and any other value does nothing.
        when (memType) {
            1 -> {
                MembersOrdinaryRenewalActivity.start(this, 1)
            }

            2 -> {
                MembersExcellenceRenewalActivity.start(this)
            }
        }
    }

    companion object {
        /**
         * The flag goes into the intent as the "member_code_show_flag" extra that
         * `loadMemberCodeInfo` reads; when the caller omits it, 2 is passed.
         */
        fun start(context: Context, mCodeShowFlag: Int = 2) {
            context.startActivity(
                Intent(
                    context,
                    MembersMineActivity::class.java
                ).apply {
                    putExtra("member_code_show_flag", mCodeShowFlag)
                })
        }
    }
}
