/*
 * Drives the personal center page: it wires click handlers for orders, settings, returns,
 * membership, feedback, chat, help center and shopping code, and redraws order badges and a
 * membership banner from PersonalCenterData. Data comes in two steps: refreshData first draws the
 * copy held by PersonalCenterStorage, then, when logged in, observes MineViewModel.mine and
 * redraws on each emission. updateUi picks one of four renderers from the login state, stored
 * phone, bindMemCard and memType, and the member renderers then pick a banner from cardStatus,
 * which cardType can hide. personData holds the last data drawn and is read by the click handlers.
 * initViewModel must run before any observer is registered.
 */
package cn.velveren.app.cart.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.chat.ChatActivity
import cn.velveren.app.help.HelpCenterActivity
import cn.velveren.app.help.model.HelpCenterPhone
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.MembersExcellenceRenewalActivity
import cn.velveren.app.members.MembersOrdinaryRenewalActivity
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.repository.MineRepository
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.mine.view.MineHeaderView
import cn.velveren.app.mine.view.MyCustomScrollView
import cn.velveren.app.mine.viewmodel.MineViewModel
import cn.velveren.app.mine.viewmodel.MineViewModelFactory
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.order.front.OrderMainActivity
import cn.velveren.app.order.returned.OrderReturnedActivity
import cn.velveren.app.setting.SettingActivity
import cn.velveren.app.setting.feedback.FeedbackActivity
import cn.velveren.app.webview.WebViewActivity

import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

// 我的页面
class MineFragment : BaseHomeFragment() {

    /**
     * Assigned by initViewModel at the start of onClose; observeServicePhone and refreshData read
     * it, so both must run after onClose, which holds because onResume follows onViewCreated.
     */
    private lateinit var viewModel: MineViewModel

    /**
     * Last non-null data passed to updateUi; the shopping-code click and openMembership read it
     * and do nothing while it is still null.
     */
    private var personData: PersonalCenterData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return LayoutInflater.from(context).inflate(R.layout.fragment_mine, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onClose is called here, not in onCreateView, because every lookup in it uses
        // requireView(), which throws until onCreateView has returned the view.
        onClose()
    }

    override fun onResume() {
        super.onResume()
        // Redraws on every return to the foreground, so changes to the stored data or login state
        // made in other screens show up here.
        refreshData()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        // The isAdded check skips the refresh while the fragment is not attached, since
        // refreshData reads the view and viewLifecycleOwner.
        if (isAdded) {
            refreshData()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun onClose() {
        // Must come first: observeServicePhone at the end of this method reads viewModel.
        initViewModel()
        // The index passed to openOrderTab is 0 for the all-orders row and 1 to 4 for the four
        // status rows in the order wired here; it is handed unchanged to OrderMainActivity.start.
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_order_all_layout).setOnClickListener { openOrderTab(0) }
        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_order_wait_pay_layout).setOnClickListener { openOrderTab(1) }
        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_order_wait_send_layout).setOnClickListener { openOrderTab(2) }
        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_order_wait_receive_layout).setOnClickListener { openOrderTab(3) }
        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_order_wait_evaluation_layout).setOnClickListener { openOrderTab(4) }
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_setting_layout).setOnClickListener {
            SettingActivity.start(mActivity)
        }
        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.mine_order_returned_layout).setOnClickListener {
            openReturnedOrders()
        }
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text).setOnClickListener {
            openMembership()
        }
        requireView().findViewById<FrameLayout>(ResourceIds.ViewIds.mine_member_card_layout).setOnClickListener {
            openMembership()
        }
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_feedback_layout).setOnClickListener {
            FeedbackActivity.start(mActivity)
        }
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_chat_layout).setOnClickListener {
            openChat()
        }
        // These three blocks each look up the same scroll view and give it the bottom view, the
        // header's direction view and the header's getSlidingMaxDistance value as its max margin.
        requireView().findViewById<MyCustomScrollView>(ResourceIds.ViewIds.mine_scroll_view)
            .apply {
                setScrollView(requireView().findViewById<View>(ResourceIds.ViewIds.mine_bottom_view))
            }

        requireView().findViewById<MyCustomScrollView>(ResourceIds.ViewIds.mine_scroll_view)
            .apply {
                setDirectionView(requireView().findViewById<MineHeaderView>(ResourceIds.ViewIds.mine_header_view).getDirectionView())
            }

        requireView().findViewById<MyCustomScrollView>(ResourceIds.ViewIds.mine_scroll_view)
            .apply {
                setMaxMargin(requireView().findViewById<MineHeaderView>(ResourceIds.ViewIds.mine_header_view).getSlidingMaxDistance())
            }
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_help_center_layout)
            .setOnClickListener {
                HelpCenterActivity.start(mActivity)
            }

        // The header invokes this lambda on its fold click; the lambda only toggles the scroll
        // view.
        requireView().findViewById<MineHeaderView>(ResourceIds.ViewIds.mine_header_view).foldClickCall = {
            requireView().findViewById<MyCustomScrollView>(ResourceIds.ViewIds.mine_scroll_view)
                .toggle()
        }
        // Fills the service time from the stored help-center phone so text shows before the view
        // model emits; a null serviceTime formats as an empty string, and observeServicePhone
        // later overwrites this with the same format.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_tv_service_time).text = String.format(
            CodeUtil.getStringFromResource(R.string.mine_service_time),
            PersonalCenterStorage.getHelpCenterPhone().serviceTime ?: ""
        )

        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_shopping_code_layout)
            .click {
                // Outcomes: logged out opens the login selector; logged in with personData still
                // null does nothing; bindMemCard false shows a toast; otherwise the web page is
                // opened from inside the setOnCleared lambda.
                if (LoginStorage.isLoggedIn()) {
                    personData?.let {
                        if (it.bindMemCard) {
                            viewModel.setOnCleared {
                                val prefix = if (ServerEnv.getEnvType() == 3) "" else ""
                                LogUtil.d(prefix + it)
                                // The same concatenated string that was just logged is passed to
                                // WebViewActivity.startWebView.
                                WebViewActivity.startWebView(
                                    mActivity,
                                    prefix + it
                                )
                            }
                        } else {
                            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.mine_bind_shopping_code_hint))
                        }
                    }
                } else {
                    LoginSelectorActivity.start(mActivity)
                }

            }

        // Registered last; it uses viewLifecycleOwner, so the observer is removed when this view
        // is destroyed.
        observeServicePhone()
    }

    private fun initViewModel() {
        // Calling create directly yields a new MineViewModel each time the view is created,
        // instead of one kept by a ViewModelStore.
        viewModel = MineViewModelFactory(MineRepository())
            .create(MineViewModel::class.java)
    }

    /**
     * Same login gate as openReturnedOrders: logged-out users get the login selector instead of
     * the order page.
     */
    private fun openOrderTab(index: Int) {
        if (LoginStorage.isLoggedIn()) {
            OrderMainActivity.start(mActivity, index)
        } else {
            LoginSelectorActivity.start(mActivity)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun observeServicePhone() {
        // A null HelpCenterPhone or null serviceTime formats as an empty service time instead of
        // leaving the old text.
        viewModel.helpCenterPhoneNum.observe(viewLifecycleOwner) { helpCenterPhone: HelpCenterPhone? ->
            requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_tv_service_time).text =
                String.format(
                    CodeUtil.getStringFromResource(R.string.mine_service_time),
                    helpCenterPhone?.serviceTime ?: ""
                )
        }
    }

    private fun openReturnedOrders() {
        if (LoginStorage.isLoggedIn()) {
            OrderReturnedActivity.start(mActivity)
        } else {
            LoginSelectorActivity.start(mActivity)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshData() {
        // Cached data is drawn synchronously first so the page is filled at once; logged-out users
        // only ever get this cached draw, and updateUi hides their badges.
        updateUi(PersonalCenterStorage.getPersonalCenterData())
        if (!LoginStorage.isLoggedIn()) return
        // Each emission of mine redraws through updateUi; the observer is tied to
        // viewLifecycleOwner.
        viewModel.mine.observe(viewLifecycleOwner) { data ->
            updateUi(data)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateUi(data: PersonalCenterData?) {
        // Null data leaves both the views and personData as they were.
        data ?: return
        // Stored before any branch returns, so click handlers see the newest data even when badges
        // end up hidden.
        personData = data
        view?.findViewById<MineHeaderView>(ResourceIds.ViewIds.mine_header_view)?.bindPersonalData(data)

        // Branch order: logged out or empty phone hides everything; no bound card shows counts
        // only; memType 1 and 2 get member renderers. Example: logged in, phone set, bindMemCard
        // true, memType 2 goes to showRenewBadges.
        if (!LoginStorage.isLoggedIn() || TextUtils.isEmpty(LoginStorage.getPhone())) {
            hideOrderBadges()
            return
        }

        if (!data.bindMemCard) {
            showNonMemberBadges(data)
            return
        }

        val memInfo = data.memInfo
        // A null memInfo makes memType null and falls to the else branch, as does any memType
        // other than 1 or 2.
        when (memInfo?.memType) {
            1 -> {
                showMemberBadges(data)
            }
            2 -> {
                showRenewBadges(data)
            }
            else -> {
                hideOrderBadges()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun hideOrderBadges() {
        // Disables scrolling, hides the banner and hides all five count badges; their texts are
        // left unchanged.
        requireView().findViewById<MyCustomScrollView>(ResourceIds.ViewIds.mine_scroll_view).setScrollEnabled(false)
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_member_banner_layout).visibility = View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_pay_count).visibility = View.GONE  //待付款
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_send_count).visibility = View.GONE // 待发货数量
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_receive_count).visibility = View.GONE // 待收货数量
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_evaluation_count).visibility = View.GONE // 待评价数量
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_return_goods_count).visibility =
            View.GONE // 退换货
    }

    @SuppressLint("SetTextI18n")
    private fun showNonMemberBadges(data: PersonalCenterData?) {
        // updateUi already checked for null, so this guard only matters for other callers.
        data ?: return
        // Like hideOrderBadges, scrolling stays off and the banner hidden, but the five counts are
        // shown.
        requireView().findViewById<MyCustomScrollView>(ResourceIds.ViewIds.mine_scroll_view).setScrollEnabled(false)
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_member_banner_layout).visibility = View.GONE
        // Each badge is visible only for a count above zero, yet its text is always set. Example:
        // waitPayNum 0 gives GONE with text "0"; waitPayNum 3 gives VISIBLE with text "3".
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_pay_count).visibility = if (data.waitPayNum > 0) View.VISIBLE else View.GONE  //待付款
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_pay_count).text =
            data.waitPayNum.toString()  // 待付款


        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_send_count).visibility = if (data.waitSendNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_send_count).text = data.waitSendNum.toString()  // 待发货数量

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_receive_count).visibility = if (data.waitReceiveNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_receive_count).text = data.waitReceiveNum.toString()
        // 待收货数量

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_evaluation_count).visibility =
            if (data.waitEvaluationNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_evaluation_count).text = data.waitEvaluationNum.toString() // 待评价数量

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_return_goods_count).visibility =
            if (data.returnGoodsNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_return_goods_count).text = data.returnGoodsNum.toString() // 退换货

    }

    @SuppressLint("SetTextI18n")
    private fun showMemberBadges(data: PersonalCenterData) {
        // Only the two member renderers turn scrolling on; the other paths turn it off.
        requireView().findViewById<MyCustomScrollView>(ResourceIds.ViewIds.mine_scroll_view).setScrollEnabled(true)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_pay_count).visibility = if (data.waitPayNum > 0) View.VISIBLE else View.GONE  //待付款

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_pay_count).text = data.waitPayNum.toString()  //待付款

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_send_count).visibility = if (data.waitSendNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_send_count).text = data.waitSendNum.toString()  // 待发货数量

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_receive_count).visibility = if (data.waitReceiveNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_receive_count).text = data.waitReceiveNum.toString() // 待收货数量


        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_evaluation_count).visibility =
            if (data.waitEvaluationNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_evaluation_count).text =
            data.waitEvaluationNum.toString() // 待评价数量


        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_return_goods_count).visibility =
            if (data.returnGoodsNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_return_goods_count).text = data.returnGoodsNum.toString() // 退换货

        // The !! holds because updateUi reaches here only when memInfo?.memType was 1, which needs
        // a non-null memInfo. cardStatus 2 shows the expire banner, 3 the overdue banner, any
        // other value the upgrade banner.
        when (data.memInfo!!.cardStatus) {
            2 -> {
                showExpireBanner(data)
            }
            3 -> {
                showOverdueBanner(data)
            }
            else -> {
                showUpgradeBanner(data)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showRenewBadges(data: PersonalCenterData) {
        // Same counts logic as showMemberBadges; only the fallback banner below differs.
        requireView().findViewById<MyCustomScrollView>(ResourceIds.ViewIds.mine_scroll_view).setScrollEnabled(true)

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_pay_count).visibility = if (data.waitPayNum > 0) View.VISIBLE else View.GONE  //待付款

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_pay_count).text =
            data.waitPayNum.toString()  // 待付款

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_send_count).visibility = if (data.waitSendNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_send_count).text =
            data.waitSendNum.toString()// 待发货数量


        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_receive_count).visibility = if (data.waitReceiveNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_receive_count).text =
            data.waitReceiveNum.toString() // 待收货数量

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_evaluation_count).visibility =
            if (data.waitEvaluationNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_wait_evaluation_count).text =
            data.waitEvaluationNum.toString()// 待评价数量


        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_return_goods_count).visibility =
            if (data.returnGoodsNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_return_goods_count).text =
            data.returnGoodsNum.toString() // 退换货

        // The !! holds for the same reason as in showMemberBadges, here with memType 2; the
        // fallback for other cardStatus values is showRenewBanner.
        when (data.memInfo!!.cardStatus) {
            2 -> {
                showExpireBanner(data)
            }
            3 -> {
                showOverdueBanner(data)
            }
            else -> {
                showRenewBanner(data)
            }
        }
    }

    private fun showExpireBanner(data: PersonalCenterData) {
        // cardType 4 or 6 hides the banner and returns before any text or style is touched, so the
        // action text keeps whatever the last banner drawn set.
        if (data.memInfo!!.cardType == 4 || data.memInfo!!.cardType == 6) {
            requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_member_banner_layout).visibility = View.GONE
            return
        }
        // Each banner method sets four things: banner visibility, banner text, and the action
        // text's background, color and label.
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_member_banner_layout).visibility = View.VISIBLE

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_banner_text).text = CodeUtil.getStringFromResource(R.string.mine_members_will_expire)


        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text).background =
            ContextCompat.getDrawable(mActivity, R.drawable.cart_recommend_tv_border_bule)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text)
            .setTextColor(ContextCompat.getColor(mActivity, R.color.color_0165b8))
        // The action label is the same cart_dialog_past_due string in the expire, overdue and
        // renew banners; only the upgrade banner uses another label.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text).text = CodeUtil.getStringFromResource(R.string.cart_dialog_past_due)
    }

    private fun showOverdueBanner(data: PersonalCenterData) {
        // Same cardType 4 or 6 rule as showExpireBanner.
        if (data.memInfo!!.cardType == 4 || data.memInfo!!.cardType == 6) {
            requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_member_banner_layout).visibility = View.GONE
            return
        }
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_member_banner_layout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_banner_text).text = CodeUtil.getStringFromResource(R.string.mine_members_overdue)


        // Style differs from the expire banner: the de1c24 border and text color instead of the
        // blue ones.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text).background =
            ContextCompat.getDrawable(mActivity, R.drawable.shape_de1c24_border)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text)
            .setTextColor(ContextCompat.getColor(mActivity, R.color.color_de1c24))
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text).text = CodeUtil.getStringFromResource(R.string.cart_dialog_past_due)
    }

    private fun showRenewBanner(data: PersonalCenterData) {
        // Only cardType 6 hides here. Example: cardType 4 with cardStatus 1 shows this renew
        // banner under memType 2, while under memType 1 showUpgradeBanner hides it.
        if (data.memInfo!!.cardType == 6) {
            requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_member_banner_layout).visibility = View.GONE
            return
        }


        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_member_banner_layout).visibility = View.VISIBLE
//Renew_to_enjoy_premium
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_banner_text).text = CodeUtil.getStringFromResource(R.string.renew_to_enjoy_premium)


        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text).background =
            ContextCompat.getDrawable(mActivity, R.drawable.cart_tv_border_bule)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text)
            .setTextColor(ContextCompat.getColor(mActivity, R.color.color_0165B8))
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text).text = CodeUtil.getStringFromResource(R.string.cart_dialog_past_due)
    }

    @SuppressLint("SetTextI18n")
    private fun showUpgradeBanner(data: PersonalCenterData) {
        if (data.memInfo!!.cardType == 4 || data.memInfo!!.cardType == 6) {
            requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_member_banner_layout).visibility = View.GONE
            return
        }

        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.mine_member_banner_layout).visibility = View.VISIBLE

        // TextUtils.isEmpty is true for both null and an empty string, so either falls back to the
        // resource text.
        val upgradeText = if (!TextUtils.isEmpty(data.upgradeCopy)) {
            data.upgradeCopy
        } else {
            CodeUtil.getStringFromResource(R.string.members_upgrade_excellence_highest_save_8000_yuan_year)
        }
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_banner_text).text = upgradeText

        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text).background =
            ContextCompat.getDrawable(mActivity, R.drawable.cart_recommend_tv_border_bule)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text)
            .setTextColor(ContextCompat.getColor(mActivity, R.color.color_0165b8))
        requireView().findViewById<TextView>(ResourceIds.ViewIds.mine_member_action_text).text = CodeUtil.getStringFromResource(R.string.members_to_upgrade)
    }

    private fun openChat() {
        // Logged in: nickname, uid and head URL come from LoginStorage. Logged out: a fixed
        // "visiter" name, the device id from getAndroidId and an empty head URL. Both pass
        // ServerEnv.isProduction().
        if (LoginStorage.isLoggedIn()) {
            ChatActivity.startActivity(
                mActivity,
                LoginStorage.getNickname2(),
                LoginStorage.getUid2(),
                LoginStorage.getHeadUrl2(),
                ServerEnv.isProduction()
            )
        } else {
            ChatActivity.startActivity(
                mActivity, "visiter",
                getAndroidId(), "",
                ServerEnv.isProduction()
            )
        }
    }

    private fun openMembership() {
        // Null personData does nothing. memType 2 opens the excellence renewal page; memType 1
        // opens the ordinary page with 1 when cardStatus is 2 or 3, else 2. Any other memType, or
        // a null memInfo, does nothing. Example: memType 1 with cardStatus 3 calls
        // start(mActivity, 1).
        val data = personData ?: return
        if (data.memInfo?.memType == 2) {
            MembersExcellenceRenewalActivity.start(mActivity)
        } else if (data.memInfo?.memType == 1) {
            if (data.memInfo?.cardStatus == 2
                || data.memInfo?.cardStatus == 3
            ) {
                MembersOrdinaryRenewalActivity.start(
                    mActivity,
                    1
                )
            } else {
                MembersOrdinaryRenewalActivity.start(
                    mActivity,
                    2
                )
            }
        }
    }

    @SuppressLint("HardwareIds")
    private fun getAndroidId(): String {
        // A null context passes a null resolver; a null lookup result falls back to the fixed
        // string, so the chat id is never null.
        return Settings.System.getString(context?.contentResolver, Settings.Secure.ANDROID_ID) ?: "123"

    }
}
