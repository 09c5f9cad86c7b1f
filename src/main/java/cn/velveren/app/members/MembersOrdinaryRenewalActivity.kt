/*
 * Shows a membership renewal and upgrade page: a list of renewal types drives the title, the
 * texts, which of two fragments is shown, the agreement row and the price on the pay button.
 * Submitting places an order through MembersViewModel. The two auto-renewal types pay at once with
 * the returned pay info, and the others first open a pay-type dialog and then pay with the prepay
 * fields. A successful payment starts a once-a-second poll of the order result, which ends on the
 * success page, the result page or a timeout. The shared state is selectedItem, memberCard and
 * payPollCount, and each step is reported through reportOrder.
 */
package cn.velveren.app.members

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.MembersOrdinaryBinding
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.pay.model.PayState
import cn.velveren.app.members.dialog.MembersCancelDialogs
import cn.velveren.app.members.dialog.RenewalPayTypeDialog
import cn.velveren.app.members.dialog.ServicePhoneDialog
import cn.velveren.app.members.fragment.OrdinaryMembersRenewalFragment
import cn.velveren.app.members.fragment.OrdinaryMembersUpgradeFragment
import cn.velveren.app.members.model.MembersBuyModel
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.members.model.MembersRenewalTypeItem
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.members.widget.MemServicePhoneView
import cn.velveren.app.members.widget.MemberCardView
import cn.velveren.app.members.widget.MembersRenewalTypeView
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.divideRoundUp
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.view.TitleBar
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import cn.velveren.app.dataReport.DataReport

/**
 * 普通会员续费 / 升级 页面
 *
 * 功能:
 * - 根据选中的续费类型切换 UI
 * - 自动续费协议 / 服务热线
 * - 点击提交后，自动续费类型直接发起支付，其他类型先弹出支付方式选择
 */
class MembersOrdinaryRenewalActivity : BaseActivity() {

    /**
     * Created in initViewModel, which onCreate calls before anything reads it; the layout binding
     * and every observer below use it.
     */
    private lateinit var mViewModel: MembersViewModel

    /** 当前页面选中的续费类型 */
    private var selectedItem: MembersRenewalTypeItem? = null

    /** 支付方式选择弹窗 */
    private var payTypeDialog: RenewalPayTypeDialog? = null

    /**
     * Both fragments are lateinit and created in setupFragments, which bindViews runs before
     * loadIntentData, so they exist before any observer can call selectRenewType and touch them.
     */
    private lateinit var renewalFragment: OrdinaryMembersRenewalFragment
    private lateinit var upgradeFragment: OrdinaryMembersUpgradeFragment

    /** 传入的续费类型 */
    private var renewType: Int = RENEWAL
    /**
     * Starts from the card cached in MembersRenewalManager, or an empty MembersCardData when none
     * is cached. observeRenewInfo replaces it, and showUpgradeUi reads autoRenew from it.
     */
    private var memberCard: MembersCardData = MembersRenewalManager.getCardData() ?: MembersCardData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout through data binding; binding.info and lifecycleOwner must be set
        // after initViewModel so the layout can observe the view model's LiveData.
        val binding = DataBindingUtil.setContentView<MembersOrdinaryBinding>(this, R.layout.activity_members_ordinary_renewal)
        initViewModel()
        binding.info = mViewModel
        binding.lifecycleOwner = this
        bindViews()
    }

    /**
     * The factory hands a new MembersPowerProvider to the view model; ViewModelProvider keeps one
     * instance per activity, so the provider is used only the first time.
     */
    private fun initViewModel() {
        val factory = MembersViewModelFactory(MembersPowerProvider())
        mViewModel = ViewModelProvider(this, factory).get(MembersViewModel::class.java)
    }

    /**
     * Sets up clicks, the three clickable texts and the fragments, then loadIntentData starts the
     * observers, which depend on everything set up before it.
     */
    private fun bindViews() {
        // Giving the ScrollView focus keeps focus from landing on a child view when the page
        // opens.
        findViewById<ScrollView>(R.id.members_ordinary_scroll_view).isFocusable = true
        findViewById<ScrollView>(R.id.members_ordinary_scroll_view).isFocusableInTouchMode = true
        findViewById<ScrollView>(R.id.members_ordinary_scroll_view).requestFocus()
        findViewById<TextView>(R.id.members_ordinary_pay_btn).setOnClickListener { onSubmitClick() }
        // 续费类型选择
        findViewById<MembersRenewalTypeView>(R.id.members_ordinary_renewal_type).setEventCall {
            selectRenewType(it)
        }
        initAgreement()
        initAutoCancel()
        initHotLine()
        setupFragments()
        loadIntentData()
    }

    /** 自动续费协议 */
    private fun initAgreement() {
        // The key is the clickable part, and it is also inserted into the full sentence, so
        // setClickableText can find it inside content; a null format result becomes an empty text.
        val key = CodeUtil.getStringFromResource(R.string.mme_automatic_renewal_agreement_key)
        val content = CodeUtil.getStringFromResource(R.string.mme_automatic_renewal_agreement, key) ?: ""
        findViewById<MemServicePhoneView>(R.id.members_ordinary_agreement_text).setClickableText(key, content)
        // 点击协议打开 webview
        findViewById<MemServicePhoneView>(R.id.members_ordinary_agreement_text).call = {
            WebViewActivity.startWebView(this, WebUrls.getAutorenewAgreementUrl())
        }
        // 协议复选框切换
        findViewById<ImageView>(R.id.members_ordinary_agreement_check).setOnClickListener {
            // The selected state of this ImageView is the only record of whether the agreement was
            // accepted; onSubmitClick reads it for the auto-renewal types.
            findViewById<ImageView>(R.id.members_ordinary_agreement_check).isSelected =
                !findViewById<ImageView>(R.id.members_ordinary_agreement_check).isSelected
        }
    }

    /** 热线电话 */
    private fun initHotLine() {
        // Uses the stored help-center number, or the default hot-line string when it is null;
        // observePhone later replaces the text if the view model returns a number.
        var phone = PersonalCenterStorage.getHelpCenterPhone().telephoneNumbers
        if (phone == null) {
            phone = CodeUtil.getStringFromResource(R.string.members_def_service_hot_line)
        }
        val text = CodeUtil.getStringFromResource(R.string.members_customer_service_hot_line, phone) ?: ""
        findViewById<MemServicePhoneView>(R.id.members_ordinary_service_phone).setClickableText(phone, text)
        // The view passes a string to the callback, and dispatchAction opens the phone dialog with
        // it.
        findViewById<MemServicePhoneView>(R.id.members_ordinary_service_phone).call = { dispatchAction(it) }
    }

    /** 自动取消协议（当用户已开启自动续费时） */
    private fun initAutoCancel() {
        // Same clickable-key pattern as initAgreement; this text is only made visible by
        // showUpgradeUi when memberCard.autoRenew is true.
        val key = CodeUtil.getStringFromResource(R.string.mem_ordinary_auto_cancel)
        val tips = CodeUtil.getStringFromResource(R.string.mem_ordinary_already_renewal_cancel, key) ?: ""
        findViewById<MemServicePhoneView>(R.id.mem_ordinary_already_renewal_cancel).setClickableText(key, tips)
        // 点击打开取消自动续费弹窗
        findViewById<MemServicePhoneView>(R.id.mem_ordinary_already_renewal_cancel).call = {
            MembersCancelDialogs.CancelAutoRenewalDialog(this).show()
        }
    }

    /**
     * Both fragments are added to the same container and both hidden, so the container stays empty
     * until selectRenewType shows one of them.
     */
    private fun setupFragments() {
        renewalFragment = OrdinaryMembersRenewalFragment()
        upgradeFragment = OrdinaryMembersUpgradeFragment()
        supportFragmentManager.beginTransaction()
            .apply {
                add(R.id.members_ordinary_fragment, renewalFragment)
                add(R.id.members_ordinary_fragment, upgradeFragment)
                hide(upgradeFragment)
                hide(renewalFragment)
            }
            .commit()
    }

    private fun loadIntentData() {
        // Without the extra, renewType keeps RENEWAL; it must be read before observeAutoRenewInfo,
        // which fixes isUpgrade from it.
        if (intent.hasExtra(RENEW_TYPE)) {
            renewType = intent.getIntExtra(RENEW_TYPE, RENEWAL)
        }
        // The order of these calls only sets which observer is registered first; each fills its
        // own views when its data arrives.
        observeAutoRenewInfo()
        observeRenewInfo()
        observePhone()
    }

    private fun observePhone() {
        mViewModel.getHelpCenterPhone().observe(this, Observer {
            // A null or empty number leaves the text set by initHotLine in place; the inner null
            // check is reached only for a non-empty number.
            if (it != null && !TextUtils.isEmpty(it.telephoneNumbers)) {
                var phone = it.telephoneNumbers
                if (phone == null) {
                    phone = CodeUtil.getStringFromResource(R.string.members_def_service_hot_line)
                }
                val text = CodeUtil.getStringFromResource(R.string.members_customer_service_hot_line, phone) ?: ""
                findViewById<MemServicePhoneView>(R.id.members_ordinary_service_phone).setClickableText(phone, text)
            }
        })
    }

    /** 观察续费信息（到期提示等） */
    private fun observeRenewInfo() {
        // Each emission replaces memberCard, shows renewCopy only for cardStatus 3 with non-empty
        // copy, and rebinds the card view.
        mViewModel.getRenewalInfo().observe(this, Observer {
            if (it != null) {
                memberCard = it.memInfo
                if (memberCard.cardStatus == 3 && !TextUtils.isEmpty(it.renewCopy)) {
                    findViewById<TextView>(R.id.members_ordinary_expired_des).text = it.renewCopy
                    findViewById<TextView>(R.id.members_ordinary_expired_des).visible()
                } else {
                    findViewById<TextView>(R.id.members_ordinary_expired_des).gone()
                }

                // Binds the same memInfo that was just stored in memberCard.
                findViewById<MemberCardView>(R.id.members_ordinary_card).bindDetails(it.memInfo)
            }
        })
    }

    /** 观察自动续费列表 */
    private fun observeAutoRenewInfo() {
        // Read once here, so the list is requested for upgrade only when the page was started with
        // UPGRADE.
        val isUpgrade = renewType == UPGRADE
        mViewModel.getAutoRenewalInfo(isUpgrade).observe(this, Observer {
            if (it != null) {
                val list = it.list
                if (list != null) {
                    findViewById<MembersRenewalTypeView>(R.id.members_ordinary_renewal_type).setData(list)
                    // Every item with isSelected set calls selectRenewType, so with several such
                    // items the last one in list order ends up as selectedItem.
                    for (item in list) {
                        // 默认选中 isSelected 为 true 的项
                        if (item.isSelected) {
                            // Example: with three items, where the selected one has renewType 4 or
                            // 3, the type view moves its highlight to index 2; lists shorter than
                            // three never call selectIndex.
                            if (list.size >= 3) {
                                if (item.renewType == RENEW_UPGRADE_TYPE || item.renewType == RENEW_UPGRADE_AUTO_TYPE){
                                    findViewById<MembersRenewalTypeView>(R.id.members_ordinary_renewal_type).selectIndex(2)
                                }
                            }
                            // Applies the UI for the preselected item; if no item is selected,
                            // selectedItem stays null and the pay button does nothing.
                            selectRenewType(item)
                        }
                    }
                }
            }
        })
    }

    /**
     * 选择续费类型（核心分支）
     * - 续费：隐藏自动续费协议
     * - 自动续费：展示自动续费协议 + 复选框
     * - 升级：隐藏协议，已开启自动续费时展示取消入口
     * - 自动续费升级：展示自动续费协议 + 复选框
     */
    private fun selectRenewType(item: MembersRenewalTypeItem) {
        // Stored first so onSubmitClick, pollPayResult and openBuyOkPage all see the type now on
        // screen.
        selectedItem = item

        // A renewType outside 1 to 4 matches no branch, so selectedItem changes but the UI keeps
        // the previous type's state.
        when (item.renewType) {
            RENEW_RENEWAL_TYPE -> showRenewalUi(item)
            RENEW_RENEWAL_AUTO_TYPE -> showRenewalUiWithAgreement(item)
            RENEW_UPGRADE_TYPE -> showUpgradeUi(item)
            RENEW_UPGRADE_AUTO_TYPE -> showUpgradeUiWithAgreement(item)
        }
    }

    /**
     * Plain renewal: no agreement row, both texts hidden even though they are filled, no cancel
     * entry, the renewal fragment shown and the first button style.
     */
    private fun showRenewalUi(item: MembersRenewalTypeItem) {
        findViewById<TitleBar>(R.id.members_ordinary_title_bar).setCenterTxt(R.string.members_renewal)
        findViewById<LinearLayout>(R.id.members_ordinary_renewal_agreement).gone()
        findViewById<TextView>(R.id.mem_ordinary_run_text).text = item.renewCopy ?: ""
        findViewById<TextView>(R.id.mem_ordinary_price_explain).text = item.payCopy ?: ""
        findViewById<TextView>(R.id.mem_ordinary_run_text).gone()
        findViewById<TextView>(R.id.mem_ordinary_price_explain).gone()
        findViewById<MemServicePhoneView>(R.id.mem_ordinary_already_renewal_cancel).gone()

        supportFragmentManager.beginTransaction().apply {
            hide(upgradeFragment)
            show(renewalFragment)
        }.commit()

        updateSubmitButton(item)
    }

    /**
     * Auto renewal: the agreement row is shown, and the run text is visible only when renewCopy is
     * non-empty; the price explanation stays hidden.
     */
    private fun showRenewalUiWithAgreement(item: MembersRenewalTypeItem) {
        findViewById<TitleBar>(R.id.members_ordinary_title_bar).setCenterTxt(R.string.members_renewal)
        findViewById<LinearLayout>(R.id.members_ordinary_renewal_agreement).visible()
        findViewById<TextView>(R.id.mem_ordinary_run_text).text = item.renewCopy ?: ""
        findViewById<TextView>(R.id.mem_ordinary_price_explain).text = item.payCopy ?: ""
        // Checks the text just assigned, so a null renewCopy, turned into an empty string, hides
        // the view.
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.mem_ordinary_run_text).text)) {
            findViewById<TextView>(R.id.mem_ordinary_run_text).gone()
        } else {
            findViewById<TextView>(R.id.mem_ordinary_run_text).visible()
        }
        findViewById<TextView>(R.id.mem_ordinary_price_explain).gone()
        findViewById<MemServicePhoneView>(R.id.mem_ordinary_already_renewal_cancel).gone()

        supportFragmentManager.beginTransaction().apply {
            hide(upgradeFragment)
            show(renewalFragment)
        }.commit()

        updateSubmitButton(item)
    }

    /**
     * Plain upgrade: no agreement, the price explanation is always visible, and the upgrade
     * fragment is shown with the second button style.
     */
    private fun showUpgradeUi(item: MembersRenewalTypeItem) {
        findViewById<TitleBar>(R.id.members_ordinary_title_bar).setCenterTxt(R.string.members_upgrade)
        findViewById<LinearLayout>(R.id.members_ordinary_renewal_agreement).gone()
        findViewById<TextView>(R.id.mem_ordinary_run_text).text = item.renewCopy ?: ""
        findViewById<TextView>(R.id.mem_ordinary_price_explain).text = item.payCopy ?: ""

        findViewById<TextView>(R.id.mem_ordinary_run_text).gone()

        findViewById<TextView>(R.id.mem_ordinary_price_explain).visible()

        // 已开启自动续费时显示取消入口
        if (memberCard.autoRenew) {
            // The cancel entry appears only when the current card has auto renewal on, so the user
            // can turn it off from this page.
            findViewById<MemServicePhoneView>(R.id.mem_ordinary_already_renewal_cancel).visible()
        } else {
            findViewById<MemServicePhoneView>(R.id.mem_ordinary_already_renewal_cancel).gone()
        }

        supportFragmentManager.beginTransaction().apply {
            hide(renewalFragment)
            show(upgradeFragment)
        }.commit()

        updateSubmitButtonPrice(item)
    }

    /**
     * Auto upgrade: the agreement is shown, and both texts follow the empty check, so each one is
     * visible only when its copy is non-empty.
     */
    private fun showUpgradeUiWithAgreement(item: MembersRenewalTypeItem) {
        findViewById<TitleBar>(R.id.members_ordinary_title_bar).setCenterTxt(R.string.members_upgrade)
        findViewById<LinearLayout>(R.id.members_ordinary_renewal_agreement).visible()
        findViewById<TextView>(R.id.mem_ordinary_run_text).text = item.renewCopy ?: ""
        findViewById<TextView>(R.id.mem_ordinary_price_explain).text = item.payCopy ?: ""
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.mem_ordinary_run_text).text)) {
            findViewById<TextView>(R.id.mem_ordinary_run_text).gone()
        } else {
            findViewById<TextView>(R.id.mem_ordinary_run_text).visible()
        }

        // Unlike the plain upgrade branch, an empty payCopy hides the price explanation here.
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.mem_ordinary_price_explain).text)) {
            findViewById<TextView>(R.id.mem_ordinary_price_explain).gone()
        } else {
            findViewById<TextView>(R.id.mem_ordinary_price_explain).visible()
        }

        findViewById<MemServicePhoneView>(R.id.mem_ordinary_already_renewal_cancel).gone()

        supportFragmentManager.beginTransaction().apply {
            hide(renewalFragment)
            show(upgradeFragment)
        }.commit()

        updateSubmitButtonPrice(item)
    }

    /**
     * Style used for both renewal types; it always sets isClickable back to true, so a button
     * disabled by updateSubmitButtonPrice is enabled again.
     */
    private fun updateSubmitButton(item: MembersRenewalTypeItem) {
        findViewById<TextView>(R.id.members_ordinary_pay_btn)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.color_0165b8))
        findViewById<TextView>(R.id.members_ordinary_pay_btn).setTextColor(
            CodeUtil.getColorFromResource(
                R.color.white
            )
        )
        findViewById<TextView>(R.id.members_ordinary_pay_btn).isClickable = true
        // The amount goes to divideRoundUp as a string with divisor "100"; a null renewAmount is
        // sent as "0".
        findViewById<TextView>(R.id.members_ordinary_pay_btn).text = String.format(
            CodeUtil.getStringFromResource(R.string.members_renewal_pay),
            divideRoundUp((item.renewAmount ?: 0).toString(), "100")
        )
    }

    /**
     * Upgrade style: same label as updateSubmitButton with different colours, then the deduction
     * check below can disable it.
     */
    private fun updateSubmitButtonPrice(item: MembersRenewalTypeItem) {
        findViewById<TextView>(R.id.members_ordinary_pay_btn)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.color_efa468))
        findViewById<TextView>(R.id.members_ordinary_pay_btn).setTextColor(
            CodeUtil.getColorFromResource(
                R.color.color_222427
            )
        )
        findViewById<TextView>(R.id.members_ordinary_pay_btn).isClickable = true
        findViewById<TextView>(R.id.members_ordinary_pay_btn).text = String.format(
            CodeUtil.getStringFromResource(R.string.members_renewal_pay),
            divideRoundUp((item.renewAmount ?: 0).toString(), "100")
        )

        // 抵扣金额大于原价时，禁用提交按钮
        if ((item.deductAmount ?: 0) > (item.originalAmount ?: 0)) {
            // Example: deductAmount 500 and originalAmount 300 disable the button and set the
            // disabled colour; a null on either side counts as 0, so both null leaves it enabled.
            findViewById<TextView>(R.id.members_ordinary_pay_btn).isClickable = false
            findViewById<TextView>(R.id.members_ordinary_pay_btn)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.color_aaffc989))
        }
    }

    /** 点击确认支付按钮 */
    private fun onSubmitClick() {
        // Nothing happens when no type has been selected yet.
        val item = selectedItem ?: return

        // 自动续费 / 自动续费升级，需要勾选协议
        if ((item.renewType == RENEW_RENEWAL_AUTO_TYPE || item.renewType == RENEW_UPGRADE_AUTO_TYPE) &&
            !findViewById<ImageView>(R.id.members_ordinary_agreement_check).isSelected ){
            TipsToast.showTips(R.string.mem_no_read_auto_agreement_hint)
            return
        }

        // Only the type goes to the order call; the amounts shown on the button are not sent from
        // here.
        submitOrder(item.renewType)
    }

    /**
     * The lambda receives a code from the order call, and "NEED_CANCEL_SIGN" opens the
     * cancel-auto-renewal dialog in place of paying; the returned LiveData carries the order's pay
     * data.
     */
    private fun submitOrder(renewType: Int) {
        mViewModel.membersRenewOrUpgrade(renewType) {
            // 已签自动续费，弹取消自动续费弹窗
            if (it == "NEED_CANCEL_SIGN") {
                MembersCancelDialogs.CancelAutoRenewalDialog(this).show()
            }
        }.observe(this, Observer { payData ->
            reportOrder(payData, "give_order")

            // The auto types are paid at once with the order's payInfo, and the other types go
            // through the pay-type dialog.
            if (renewType == RENEW_RENEWAL_AUTO_TYPE || renewType == RENEW_UPGRADE_AUTO_TYPE) {
                // 自动续费类型直接支付
                startPay(payData)
                return@Observer
            }
            showPayDialog(payData)
        })
    }

    /** 使用下单返回的支付信息直接支付 */
    private fun startPay(payData: MembersBuyModel?) {
        // Any state other than PaySuccess counts as failed: a cancel report, a toast and the
        // result page with status 2.
        mViewModel.payByInfo(payData?.payInfo).observe(this, Observer {
            // The counter is reset before the first poll, so each payment starts with isFirst true
            // and a fresh budget of polls.
            if (it is PayState.PaySuccess) {
                payPollCount = 0
                reportOrder(payData, "pay")
                pollPayResult(payData?.orderNo ?: "", payData, true)
                return@Observer
            }

            reportOrder(payData, "cancel_give_order")
            TipsToast.showTips(R.string.settle_pay_result_fail)
            openResultPage(payData, 2)
        })
    }

    /** 弹出支付方式选择弹窗 */
    private fun showPayDialog(payData: MembersBuyModel?) {
        // With no order data there is no amount to show or order to pay, so no dialog opens.
        if (payData == null) {
            return
        }
        // The dialog is created once and reused; each call replaces its amount and listener with
        // the newest order.
        if (payTypeDialog == null) {
            payTypeDialog = RenewalPayTypeDialog(this)
        }
        payTypeDialog?.apply {
            setAmount(divideRoundUp(payData.amount, "100"))
            // The chosen type is not passed on; every choice goes to startWxPay with the same
            // order.
            setListener(object : RenewalPayTypeDialog.PayTypeListener {
                override fun onPayTypeSelected(type: Int) {
                    startWxPay(payData)
                }
            })
            show()
        }
    }

    /** 按下单返回的预支付参数发起支付 */
    private fun startWxPay(payData: MembersBuyModel) {
        // Returns silently when the order came back without prepay fields.
        val payInfo = payData.payInfo ?: return
        // The prepay fields are handed to the view model one by one, and success or failure then
        // follows the same path as startPay, with isDirectPay false.
        mViewModel.pay(
            payInfo.appid,
            payInfo.partnerid,
            payInfo.prepayid,
            payInfo.noncestr,
            payInfo.timestamp,
            payInfo.paySign,
            payInfo.tradeType,
            payInfo.packageName
        ).observe(this, Observer {
            if (it is PayState.PaySuccess) {
                payPollCount = 0
                reportOrder(payData, "pay")
                pollPayResult(payData.orderNo, payData, false)
                return@Observer
            }

            reportOrder(payData, "cancel_give_order")
            TipsToast.showTips(R.string.settle_pay_result_fail)
            openResultPage(payData, 2)
        })
    }

    /**
     * Counts poll requests for the current payment; the success branches reset it and
     * pollPayResult increments it on each call.
     */
    private var payPollCount = 0

    /** 每秒轮询支付结果，超过 10 次视为超时 */
    private fun pollPayResult(orderNo: String, payData: MembersBuyModel?, isDirectPay: Boolean) {
        if (payData == null) {
            return
        }
        // Example: the first call raises the counter to 1, so isFirst is true only for that
        // request.
        payPollCount += 1
        val isFirst = payPollCount == 1

        mViewModel.getMembersPayResult(orderNo, isFirst).observe(this, Observer {
            // Checked when each response arrives: responses to requests 1 to 10 are handled, and
            // the response to request 11 ends polling with a timeout and the result page with
            // status 3.
            if (payPollCount > 10) {
                mViewModel.completeFetch()
                TipsToast.showTips(R.string.response_timeout)
                openResultPage(payData, 3)
                return@Observer
            }

            // Any status other than 3 schedules the next poll in 1000 ms, so up to ten answers
            // take roughly ten seconds.
            if (it.status != 3) {
                // Handler() binds to the looper of the thread running the observer, and the
                // delayed call starts a new request with a new observer.
                Handler().postDelayed({ pollPayResult(orderNo, payData, isDirectPay) }, 1000)
                return@Observer
            }

            // Status 3 ends polling; completeFetch is also called on timeout, so both ways out of
            // polling call it.
            mViewModel.completeFetch()
            val renewType = selectedItem?.renewType
            // Plain renewal and both auto types go to the success page; plain upgrade, or a null
            // selectedItem, goes to the result page with status 3.
            if (renewType == RENEW_RENEWAL_TYPE
                || renewType == RENEW_RENEWAL_AUTO_TYPE
                || renewType == RENEW_UPGRADE_AUTO_TYPE
            ) {
                openBuyOkPage(isDirectPay)
                return@Observer
            }
            openResultPage(payData, 3)
        })
    }

    /** 打开结果页 */
    private fun openResultPage(payData: MembersBuyModel?, status: Int) {
        // Does nothing without order data; otherwise passes the amount, the constant 1, the order
        // number and the status.
        payData?.let { MembersRenewalSuccessfulActivity.start(this, it.amount, 1, it.orderNo, status) }
    }

    /** 打开成功页 */
    private fun openBuyOkPage(isDirectPay: Boolean) {
        // Example: auto upgrade gives style 7, auto renewal 6, and plain renewal, the only other
        // type that reaches here, gives 3.
        val style = when (selectedItem?.renewType) {
            RENEW_UPGRADE_AUTO_TYPE -> 7
            RENEW_RENEWAL_AUTO_TYPE -> 6
            else -> 3
        }
        MembersBuyOkActivity.start(this, style, isDirectPay)
    }

    /** 弹出客服电话弹窗 */
    private fun dispatchAction(phone: String) {
        // Shown through the fragment manager with a fixed tag, using the number passed by the
        // service-phone view.
        ServicePhoneDialog.newInstance(phone).show(supportFragmentManager, "ServicePhoneDialog")
    }

    /** 上报下单状态 */
    private fun reportOrder(payData: MembersBuyModel?, status: String) {
        if (payData == null) {
            return
        }
        // Reporting runs inside try, so an exception while building or sending the report is only
        // logged and the payment flow goes on.
        try {
            DataReport.ReportBuilder(this)
                .setType("custom_order")
                .setPageName(MembersExcellenceRenewalActivity::class.java.simpleName)
                .setPageTitle(
                    getPageTitle(MembersExcellenceRenewalActivity::class.java.simpleName)
                )
                .putParam(
                    "order", mapOf(
                        Pair("order_id", payData.orderNo),
                        Pair("order_time", System.currentTimeMillis()),
                        Pair("pay_amt", payData.amount),
                        Pair("order_status", status),
                        Pair("pay_time", System.currentTimeMillis())
                    )
                )
                .putParam(
                    "sub_orders", mapOf(
                        Pair("sub_order_id", payData.orderNo),
                        Pair("order_amt", payData.amount),
                        Pair("pay_amt", payData.amount)
                    )
                )
                .send()
        } catch (e: Exception) {
            // The exception is logged under a fixed tag and then dropped.
            LogUtil.e("DataUpReport-MembersOrdinaryRenewalActivity-Error", e)
        }
    }

    /**
     * There are two sets of numbers: RENEWAL and UPGRADE come in through the intent, and 1 to 4
     * are the renewType values of list items, so the value 1 means different things in the two
     * sets.
     */
    companion object {

        // 页面入参的续费类型
        private const val RENEWAL = 1           // 续费
        private const val UPGRADE = 2           // 升级

        // MembersRenewalTypeItem.renewType 的取值（与 selectRenewType 中 when 分支保持一致）
        private const val RENEW_RENEWAL_AUTO_TYPE = 1   // 自动续费
        /**
         * These four values must match the branches in selectRenewType, onSubmitClick,
         * submitOrder, pollPayResult and openBuyOkPage.
         */
        private const val RENEW_RENEWAL_TYPE = 2        // 续费
        private const val RENEW_UPGRADE_AUTO_TYPE = 3   // 自动续费升级
        private const val RENEW_UPGRADE_TYPE = 4        // 升级

        /**
         * The intent extra key that loadIntentData reads back.
         */
        private const val RENEW_TYPE = "members_renew_type"

        /** 启动页：调用方传入续费 / 升级，未登录时跳转登录 */
        fun start(context: Context, renewType: Int) {
            // The extra is set before the login check, but when the user is not logged in this
            // intent is dropped and not started.
            val intent = Intent(context, MembersOrdinaryRenewalActivity::class.java)
            intent.putExtra(RENEW_TYPE, renewType)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Opens the login selector in place of this page when no user is logged in.
            if (LoginStorage.isLoggedIn()) {
                context.startActivity(intent)
            } else {
                LoginSelectorActivity.launch(context)
            }
        }
    }
}
