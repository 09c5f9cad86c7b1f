/*
 * Collects the address, ID and optional referrer card number needed to become a member, then
 * either redeems an exchange ticket or buys a membership online. Intent extras read in
 * initArguments decide the mode, and setupModeUi binds the submit button to the matching flow.
 * Every submit path re-reads the inputs from the views and runs validateInputs before calling the
 * view model. The online flow runs in order: buy-window query, renewal dialog callback, buyMember,
 * payment, then queryPayResult. queryPayResult polls once per second and shares payRetryCount with
 * the two payment methods, which reset it to 0 before the first poll.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.databinding.MembersBuyPayBaseBinding
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.pay.model.PayState
import cn.velveren.app.members.dialog.AutomaticRenewalDialogs
import cn.velveren.app.members.dialog.CertificateNameChooseDialog
import cn.velveren.app.members.dialog.RenewalPayTypeDialog
import cn.velveren.app.members.model.MembersBuyModel
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.members.widget.CardNumberEditText
import cn.velveren.app.selectaddress.MapLocationActivity
import cn.velveren.app.utils.binding.FocusToggleListener
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.divideRoundUp
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.view.TitleBar
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.CardNumberLetterEditText
import cn.velveren.app.widget.setSingleClickListener

import com.tencent.srmsdk.ext.BooleanExt
import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.WithData
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 填写信息，成为会员页。
 *
 * 购买会员前收集地址/证件等资料，查询购买窗口信息后弹出续费弹窗，
 * 再发起支付并轮询支付结果；兑换码模式下改为调用激活会员接口完成开通。
 */
class MembersBuyActivity : BaseActivity(), AutomaticRenewalDialogs.GiftBagRenewalDialog.RenewalListener {



    /**
     * Created in initArguments, so onCreate must call that before binding.setMemberInfo reads this
     * property; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MembersViewModel

    /**
     * 证件类型选择弹窗。
     */
    private var idTypeDialog: CertificateNameChooseDialog? = null

    /**
     * Number of payment-result queries sent in the current polling round. queryPayResult
     * increments it before each query and compares it with 10.
     */
    private var payRetryCount = 0

    /**
     * 支付方式选择弹窗。
     */
    private var payDialog: RenewalPayTypeDialog? = null

    /**
     * 兑换码模式标记：true 时为兑换会员流程，提交走“激活会员”接口而非在线购买。
     */
    private var isExchangeModel = false

    /**
     * 兑换码模式下的兑换码，由上一页透传，用于激活会员接口入参。
     */
    private var exchangeTicket: String = ""

    /**
     * 持有人姓，由上一页透传。
     */
    private var surname: String = ""

    /**
     * 持有人名，由上一页透传。
     */
    private var name: String = ""

    /** 地址维度初始值，地址选择后从选择页回填 */
    private var provinceName = ""
    private var cityName = ""
    private var adName = ""
    private var latitude = ""
    private var longitude = ""

    /**
     * Set to the activity in initViews before the agreement spans are built; their colour lookups
     * use it with !!.
     */
    private var context: Context? = null

    /**
     * 购买会员类型，由上一页透传，用于支付接口入参。
     */
    private var memberType = -1


    /**
     * 手机号，由上一页透传，用于支付接口入参。
     */
    private var phone = ""

    /**
     * ID type sent to the buy and redeem calls. It starts at 1 and is replaced by the customId
     * chosen in the ID type picker; after a successful payment it is written to the stored user
     * info.
     */
    private var idType = 1

    /**
     * 当前选中的证件编号，支付成功后同步到本地会员信息。
     */
    private var idCardNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<MembersBuyPayBaseBinding>(this, R.layout.activity_members_buy)
        // Must run before the binding and initViews, because those read viewModel, isExchangeModel
        // and memberType.
        initArguments()
        binding.setMemberInfo(viewModel)
        binding.lifecycleOwner = this
        initViews()
    }

    /**
     * 创建 ViewModel，并读取上一页透传的会员类型、持有人姓名/手机号及兑换码模式参数。
     */
    private fun initArguments() {
        viewModel = MembersViewModelFactory(MembersPowerProvider()).create(MembersViewModel::class.java)
        memberType = intent.getIntExtra("members_type", -1)
        exchangeTicket = intent.getStringExtra("members_exchange_ticket") ?: ""
        // name, surname and phone use !!, so an intent without any of these three extras throws
        // here; the ticket falls back to an empty string and the type to -1.
        name = intent.getStringExtra("members_name")!!
        surname = intent.getStringExtra("members_surname")!!
        phone = intent.getStringExtra("members_phone")!!
        isExchangeModel = intent.getBooleanExtra("members_is_exchange_model", false)
    }

    /**
     * 初始化视图：输入清除联动、地址选择、证件类型选择、协议勾选等。
     */
    private fun initViews() {
        // Assigned before setupAgreementText, whose span callbacks dereference context with !!.
        context=this
        setupModeUi()
        // Any throwable from building the agreement text, such as a missing 《 or 》 making setSpan
        // fail, is dropped, so the rest of the view setup still runs.
        try {
            setupAgreementText()
        } catch (t: Throwable) {
        }
        // 证件号/推荐人会员卡号/详细地址输入框与各自清除按钮的焦点联动
        val fieldsMap = mutableMapOf<View, View>(
            findViewById<CardNumberLetterEditText>(R.id.et_security_account) to findViewById<ImageView>(R.id.iv_security_account_clear),
            findViewById<CardNumberEditText>(R.id.et_referrer_membership_number) to findViewById<ImageView>(R.id.iv_referrer_membership_clear),
            findViewById<EditText>(R.id.et_address_detail) to findViewById<ImageView>(R.id.iv_address_detail_clear)
        )
        // Each of the three inputs gets its own FocusToggleListener, built from the full
        // input-to-clear-button map.
        for (et in fieldsMap.keys) {
            et.onFocusChangeListener = FocusToggleListener(fieldsMap)
        }

        findViewById<ImageView>(R.id.iv_auto_renew).setOnClickListener { toggleAgreement() }

        // The ID type label and its arrow both open the same picker.
        findViewById<TextView>(R.id.tv_id_type).setOnClickListener { showIdTypePicker() }
        findViewById<ImageView>(R.id.iv_id_type_arrow).setOnClickListener { showIdTypePicker() }

        findViewById<TextView>(R.id.tv_city_select).setOnClickListener { openMapLocation() }

        // When the trimmed ID number is non-empty, the clear button and the floating label are
        // shown; then the submit button state is recomputed.
        findViewById<CardNumberLetterEditText>(R.id.et_security_account).setOnAfterTextChangedListener {
            val text = findViewById<CardNumberLetterEditText>(R.id.et_security_account).content.trim()
            findViewById<ImageView>(R.id.iv_security_account_clear).visibility = visibilityFor(text)
            findViewById<TextView>(R.id.tv_security_account_label).visibility = visibilityFor(text)
            refreshSubmitState()
        }
        // Same pattern for the referrer card number. This field also has a TextWatcher from
        // addCardNumberWatcher, so refreshSubmitState can run twice for one edit.
        findViewById<CardNumberEditText>(R.id.et_referrer_membership_number).setOnAfterTextChangedistener {
            val text = findViewById<CardNumberEditText>(R.id.et_referrer_membership_number).getContent().trim()
            findViewById<ImageView>(R.id.iv_referrer_membership_clear).visibility = visibilityFor(text)
            findViewById<TextView>(R.id.tv_referrer_membership_label).visibility = visibilityFor(text)
            refreshSubmitState()
        }
        // This watcher only toggles the clear button and label of the detail address. The
        // submit-state refresh for this field comes from the second watcher added in
        // setupHintAndWatcher.
        findViewById<EditText>(R.id.et_address_detail).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                findViewById<ImageView>(R.id.iv_address_detail_clear).visibility = visibilityFor(editable?.toString())
                findViewById<TextView>(R.id.tv_address_detail_label).visibility = visibilityFor(editable?.toString())
            }
        })
        // Clearing the text fires the watchers above, which hide the clear button and label again
        // and refresh the submit state.
        findViewById<ImageView>(R.id.iv_address_detail_clear).setSingleClickListener { findViewById<EditText>(R.id.et_address_detail).setText("") }
        findViewById<ImageView>(R.id.iv_security_account_clear).setSingleClickListener { findViewById<CardNumberLetterEditText>(R.id.et_security_account).setText("") }
        findViewById<ImageView>(R.id.iv_referrer_membership_clear).setSingleClickListener { findViewById<CardNumberEditText>(R.id.et_referrer_membership_number).setText("") }

        // These run after the listeners above, so each field ends up with both its own visibility
        // handling and a submit-state refresh.
        addNameWatcher()
        setupHintAndWatcher()
        addCardNumberWatcher()
    }

    /**
     * 按当前模式装配页面：兑换码模式改标题与按钮文案，提交走激活会员接口；
     * 普通模式展示支付档价格，提交后弹出购买窗口。
     */
    private fun setupModeUi() {
        // In exchange mode, this branch applies the redeem texts, colours and click handler and
        // yields WithData(Unit). Otherwise it yields Otherwise, and the when below sets up the
        // paid flow.
        val modeExt: BooleanExt<Unit> = if (isExchangeModel) {
            findViewById<TitleBar>(R.id.title_bar).setCenterTxt(getString(R.string.personal_center_exchange_member))
            findViewById<TextView>(R.id.tv_buy_pay_title).text = getString(R.string.exchange_member_to_complete)
            findViewById<TextView>(R.id.tv_buy_pay_act).background = ContextCompat.getDrawable(this, R.drawable.members_0165b8_gradient_selector)
            findViewById<TextView>(R.id.tv_buy_pay_act).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.tv_buy_pay_act).text = getString(R.string.exchange_member_activate_member)
            findViewById<TextView>(R.id.tv_buy_pay_act).setSingleClickListener { submitOrder() }
            findViewById<CardNumberEditText>(R.id.et_referrer_membership_number).hint = getString(R.string.exchange_referrer_membership_number_optional)
            WithData(Unit)
        } else {
            Otherwise
        }
        // Only the Otherwise case does work. The WithData case just reads its Unit payload,
        // because the exchange setup already ran inside the if branch.
        when (modeExt) {
            is Otherwise -> {
                // 初始化价格
                applyPayAmountStyle()
                // The amount returned by applyPayAmountStyle is not used here. The click handler
                // passes a delay of 1500 to setSingleClickListener and starts the buy-window
                // check.
                findViewById<TextView>(R.id.tv_buy_pay_act).setSingleClickListener(delay = 1500) { checkAndShowBuyWindow() }
            }
            is WithData -> modeExt.data
        }
    }



    /**
     * 兑换会员模式：调用兑换码激活接口完成开通，不走在线购买接口。
     * 将兑换码作为入参透传，成功后进入购买成功页。
     */
    private fun submitOrder() {
        val address = findViewById<TextView>(R.id.tv_city_select).text.toString().trim()
        val detail = findViewById<EditText>(R.id.et_address_detail).text.toString().trim()
        val idNumber = findViewById<CardNumberLetterEditText>(R.id.et_security_account).content.trim()
        val referrerMembershipNumber = findViewById<CardNumberEditText>(R.id.et_referrer_membership_number).getContent().trim()
        // A failed check has already shown its toast inside validateInputs, so this returns
        // silently.
        if (!validateInputs(address, detail, idNumber, referrerMembershipNumber)) return
        // The redeem call sends the address parts stored by onActivityResult plus the ticket from
        // the intent. The observer opens the success page with argument 4 for every value the
        // returned LiveData emits.
        viewModel.redeemCodeActivate(cityName, detail, adName, name, idNumber, idType, surname, phone, provinceName,
            referrerMembershipNumber, address, longitude, latitude, exchangeTicket).observe(this) {
            MembersBuyOkActivity.start(this, 4)
        }
    }

    /**
     * Makes the text from the first "(" to the end 12sp in size. For example, in "Detailed address
     * (required)" only "(required)" is shrunk. If there is no "(", indexOf gives -1, setSpan
     * throws, and the plain string is returned instead.
     */
    private fun buildSizedHint(text: String): SpannableString {
        val spannableString = SpannableString(text)
        try {
            val style = AbsoluteSizeSpan(
                DisplayUtil.spToPx(12f).toInt()
            )
            spannableString.setSpan(
                style,
                text.indexOf("("),
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        } catch (e: Exception) {
            // The same unstyled SpannableString is returned, so the hint still shows, just without
            // the smaller part.
            LogUtil.e("$e")
            return spannableString
        }
    }

    /**
     * Restyles the detail-address hint with buildSizedHint and adds the watcher that refreshes the
     * submit state whenever the detail address changes.
     */
    private fun setupHintAndWatcher() {
        val hint = findViewById<EditText>(R.id.et_address_detail).hint.toString().trim()
        findViewById<EditText>(R.id.et_address_detail).hint = buildSizedHint(hint)
        findViewById<EditText>(R.id.et_address_detail).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                refreshSubmitState()
            }
        })
    }

    /**
     * 地址变化时刷新提交按钮状态。
     */
    private fun addNameWatcher() {
        // Setting the address text in onActivityResult also triggers this watcher, so picking an
        // address updates the address label and the submit button.
        findViewById<TextView>(R.id.tv_city_select).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                refreshSubmitState()
            }
        })
    }

    /**
     * 推荐人会员卡号变化时刷新提交按钮状态。
     */
    private fun addCardNumberWatcher() {
        findViewById<CardNumberEditText>(R.id.et_referrer_membership_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                refreshSubmitState()
            }
        })
    }

    /**
     * 打开地址选择页选择地址。
     */
    private fun openMapLocation() {
        val intent = Intent().apply {
            setClass(this@MembersBuyActivity, MapLocationActivity::class.java)
            putExtra("isCheckedStore", false)
        }
        // Request code 3 is what onActivityResult checks for, together with result code 4, before
        // it reads the chosen address.
        startActivityForResult(intent, 3)
    }

    /**
     * 先校验填写项，再查询“购买窗口信息”接口：有数据则弹出特权包续费弹窗。
     */
    private fun checkAndShowBuyWindow() {
        val address = findViewById<TextView>(R.id.tv_city_select).text.toString().trim()
        val detail = findViewById<EditText>(R.id.et_address_detail).text.toString().trim()
        val idNumber = findViewById<CardNumberLetterEditText>(R.id.et_security_account).content.trim()
        val referrerMembershipNumber = findViewById<CardNumberEditText>(R.id.et_referrer_membership_number).getContent().trim()
        if (!validateInputs(address, detail, idNumber, referrerMembershipNumber)) return
        // Nothing is shown when the window model is null. This activity is the dialog's listener,
        // so the dialog's buttons lead to onAbandonRenewal, onOpenAutomaticRenewal or
        // onAutomaticRenewalAgreement.
        viewModel.getBuyWindow().observe(this) { windowModel ->
            windowModel?.let {
                AutomaticRenewalDialogs.GiftBagRenewalDialog(this, it)
                    .setListener(this)
                    .show()
            }
        }
    }

    /**
     * 特权包续费弹窗回调：点击“自动续费协议”时，打开自动续费协议 H5 页。
     */
    override fun onAutomaticRenewalAgreement() {
        WebViewActivity.startWebView(this, WebUrls.getAutorenewAgreementUrl())
    }

    /**
     * 弹窗回调：用户放弃自动续费，走不开通续费的普通支付流程。
     */
    override fun onAbandonRenewal() {
        placeRenewalOrder(false)
    }

    /**
     * 弹窗回调：用户开通自动续费，走开通续费的在线支付流程。
     */
    override fun onOpenAutomaticRenewal() {
        placeRenewalOrder(true)
    }

    /**
     * 购买流程第二步：重新校验填写项后调用购买接口，并透传是否开通续费。
     * 开通续费时直接按返回的支付信息支付，否则弹出支付方式选择弹窗。
     *
     * @param isAutomaticRenewal true：开通续费；false：不开通续费。
     */
    private fun placeRenewalOrder(isAutomaticRenewal: Boolean) {
        val address = findViewById<TextView>(R.id.tv_city_select).text.toString().trim()
        val detail = findViewById<EditText>(R.id.et_address_detail).text.toString().trim()
        val idNumber = findViewById<CardNumberLetterEditText>(R.id.et_security_account).content.trim()
        val referrerMembershipNumber = findViewById<CardNumberEditText>(R.id.et_referrer_membership_number).getContent().trim()
        // Validates again with the values now on screen, because the inputs can change between the
        // first check and the dialog callback.
        if (!validateInputs(address, detail, idNumber, referrerMembershipNumber)) return
        // Kept so that queryPayResult can save the submitted ID number to the stored user info
        // after payment succeeds.
        idCardNo = idNumber
        viewModel.buyMember(cityName, detail, adName, name, idNumber, idType, surname, memberType, phone, provinceName,
            referrerMembershipNumber, address, longitude, latitude, flag = isAutomaticRenewal
        ).observe(this) { payModel ->
            if (isAutomaticRenewal) {
                // With renewal, the returned payment info is paid directly. Without renewal, the
                // user first picks a payment type in the dialog.
                payWithInfo(payModel)
            } else {
                showPayDialog(payModel)
            }
        }
    }

    /**
     * 按购买接口返回的支付信息发起支付。支付失败跳转支付失败页，支付成功则轮询支付结果。
     */
    private fun payWithInfo(payModel: MembersBuyModel) {
        viewModel.payByInfo(payModel.payInfo).observe(this) {
            if (it is PayState.PaySuccess) {
                payRetryCount = 0
                queryPayResult(payModel, isCreditsBuyType = true)
            } else {
                TipsToast.showTips(R.string.settle_pay_result_fail)
                BayMembersCodeFailureActivity.start(this, payModel)
            }
        }
    }

    /**
     * Shows the payment-type dialog for an order that does not renew. The selected payType is not
     * passed on; any choice goes to startWechatPay with this payModel.
     */
    private fun showPayDialog(payModel: MembersBuyModel) {
        // The dialog is created once and reused; onDestroy dismisses it and sets the field back to
        // null.
        if (payDialog == null) {
            payDialog = RenewalPayTypeDialog(this)
        }
        payDialog?.apply {
            setAmount(divideRoundUp(payModel.amount, "100"))
            // The listener is replaced on every call, so it always uses the payModel from the
            // latest order.
            setListener(object : RenewalPayTypeDialog.PayTypeListener {
                override fun onPayTypeSelected(payType: Int) {
                    startWechatPay(payModel)
                }
            })
            show()
        }
    }

    /**
     * 展示证件类型选择器：点击证件类型选中后，同步更新本地记录的 idType 并刷新显示文案。
     */
    private fun showIdTypePicker() {
        // Reuses the cached dialog if there is one. The select listener is set again on every
        // call, which is harmless because it only writes idType and the label.
        val dialog = idTypeDialog ?: CertificateNameChooseDialog(this).also { idTypeDialog = it }
        dialog.setOnSelectListener(object : CertificateNameChooseDialog.OnCertificateSelectListener {
            override fun onSelected(customId: Int, idTypeName: String?) {
                idType = customId
                findViewById<TextView>(R.id.tv_id_type).text = idTypeName
            }
        })
        dialog.show()
    }

    /**
     * 用支付信息中的各字段发起支付，成功后轮询支付结果，失败跳转支付失败页。
     */
    private fun startWechatPay(payModel: MembersBuyModel?) {
        // Returns without any message when the model or its payInfo is null. After this check, the
        // !! below cannot fail.
        if (payModel?.payInfo == null) return
        viewModel.pay(payModel.payInfo!!.appid,payModel.payInfo!!.partnerid,payModel.payInfo!!.prepayid,payModel.payInfo!!.noncestr,payModel.payInfo!!.timestamp,payModel.payInfo!!.paySign,payModel.payInfo!!.tradeType,payModel.payInfo!!.packageName)
            .observe(this@MembersBuyActivity){
                if (it is PayState.PaySuccess) {
                    payRetryCount = 0
                    queryPayResult(payModel, isCreditsBuyType = false)
                }else{
                    TipsToast.showTips(R.string.settle_pay_result_fail)
                    BayMembersCodeFailureActivity.start(this@MembersBuyActivity, payModel)
                }
        }

    }

    /**
     * 轮询查询支付结果，每间隔一秒查询一次，超过 10 次后按超时处理。
     */
    private fun queryPayResult(payModel: MembersBuyModel, isCreditsBuyType: Boolean) {
        // Counts up before the query, so the loading indicator shows only on the first query of a
        // round (count 1). Both payment paths set the count to 0 just before calling this.
        payRetryCount++
        viewModel.getMembersPayResult(payModel.orderNo ?: "", hasLoading = payRetryCount == 1)
            .observe(this) { result ->
                if (payRetryCount > 10) {
                    // Reached when the count is above 10. Queries 1 to 10 each retry after a
                    // second while the status is not 3. The 11th call raises the count to 11, and
                    // its result ends polling with the exception page and a timeout toast,
                    // whatever status it holds.
                    viewModel.completeFetch()
                    MembersPayExceptionActivity.launch(this)
                    TipsToast.showTips(R.string.response_timeout)
                    return@observe
                }

                // Only status 3 leads to the success branch. Any other value schedules the next
                // poll one second later on a new Handler, which starts a fresh observation of a
                // new LiveData.
                if (result.status != 3) {
                    Handler().postDelayed({ queryPayResult(payModel, isCreditsBuyType) }, 1000L)
                    return@observe
                }
                // Copies the submitted ID type and number into the stored user info and saves it,
                // before the success page opens.
                LoginStorage.userInfo.apply {
                    idType = this@MembersBuyActivity.idType
                    idCardNo = this@MembersBuyActivity.idCardNo
                    LoginStorage.saveUserInfo(this)
                }
                viewModel.completeFetch()
                MembersBuyOkActivity.start(this, 1, false)

                try {
                    // 下单成功数据上报
                    val reportPageName = MembersBuyOkActivity::class.java.simpleName
                    // Sends an order report with the order number and the unscaled amount in both
                    // the order map and the sub-order map. Any exception is only logged, so the
                    // success page has already opened either way.
                    DataReport.ReportBuilder(this)
                        .setType("custom_order")
                        .setPageName(reportPageName)
                        .setPageTitle(getPageTitle(reportPageName))
                        .putParam(
                            "order", mapOf(
                            "order_id" to payModel.orderNo,
                            "order_time" to System.currentTimeMillis(),
                            "pay_amt" to payModel.amount,
                            "order_status" to "pay",
                            "pay_time" to System.currentTimeMillis()
                        )
                        )
                        .putParam("sub_orders", mapOf(
                            "sub_order_id" to payModel.orderNo,
                            "order_amt" to payModel.amount,
                            "pay_amt" to payModel.amount,
                            )
                        )
                        .send()
                } catch (e: Exception) {
                    LogUtil.e("DataUpReport-MembersBuyOkActivity-Error", e)
                }

            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the reused payment dialog does not outlive the activity's window.
        payDialog?.dismiss()
        payDialog = null
    }

    /**
     * 切换协议勾选状态，刷新提交按钮可用性。
     */
    private fun toggleAgreement() {
        val checkView = findViewById<ImageView>(R.id.iv_auto_renew)
        // The selected state of this image acts as the agreement checkbox. validateInputs reads
        // it, but refreshSubmitState does not.
        checkView.isSelected = !checkView.isSelected
        refreshSubmitState()
    }

    /**
     * 按当前填写状态刷新提交按钮：地址/详细地址/证件号均非空时置为选中态。
     * 同时据地址是否为空切换地址标签可见性。
     */
    private fun refreshSubmitState() {
        val address = findViewById<TextView>(R.id.tv_city_select).text.toString().trim()
        val detail = findViewById<EditText>(R.id.et_address_detail).text.toString().trim()
        val idNumber = findViewById<CardNumberLetterEditText>(R.id.et_security_account).content.trim()
        findViewById<TextView>(R.id.tv_city_select_label).visibility = visibilityFor(address)
        val canSubmit = address.isNotEmpty() &&
            detail.isNotEmpty() &&
            idNumber.isNotEmpty()
        // Only the button's selected state changes, not whether it is enabled. Clicks still go
        // through, and validateInputs decides whether to proceed.
        findViewById<TextView>(R.id.tv_buy_pay_act).isSelected = canSubmit
    }

    /**
     * 输入框占位提示标签显隐：内容非空时显示（浮起式标签），为空时隐藏。
     */
    private fun visibilityFor(text: String?): Int = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE

    /**
     * Turns the agreement string into two clickable links. The first runs from the first 《 to the
     * first 》, inclusive, and opens the first agreement page. The second runs from the last 《 to
     * the last 》 and opens the membership terms. If the string has only one pair, both spans cover
     * the same text.
     */
    private fun setupAgreementText() {
        findViewById<TextView>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
        val spanString = SpannableStringBuilder()
        val agreement =
            CodeUtil.getStringFromResource(cn.velveren.app.R.string.members_sma_agreement)
        spanString.append(agreement)
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // After the click, the highlight colour is set to transparent so the tapped link
                // shows no pressed background.
                openSmaAgreement()
                (widget as TextView).setHighlightColor(context?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.transparent
                    )
                }!!)
            }

            override fun updateDrawState(tp: TextPaint) {
                super.updateDrawState(tp)
                tp.color = context?.let { ContextCompat.getColor(it, R.color.color_0165b8) }!!
            }
        }, agreement.indexOf("《"), agreement.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The second link also removes the underline and the shadow layer. The first link keeps
        // the default underline and changes only the colour.
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openMembershipTerms()
                (widget as TextView).setHighlightColor(context?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.transparent
                    )
                }!!)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context?.let { ContextCompat.getColor(it, R.color.color_0165b8) }!!
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }, agreement.lastIndexOf("《"), agreement.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_agreement).setText(spanString, TextView.BufferType.SPANNABLE)
    }

    /**
     * The title comes from a string resource. The trailing 1 is passed through to startWebView as
     * in openSmaAgreement.
     */
    private fun openMembershipTerms() {
        WebViewActivity.startWebView(
            this,
            WebUrls.membershipTermsUrl(),
            CodeUtil.getStringFromResource(R.string.login_membership_terms), 1
        )
    }

    private fun openSmaAgreement() {
        WebViewActivity.startWebView(
            this,
            WebUrls.smaAgreementUrl(),
            smaAgreementTitle(), 1
        )
    }

    /**
     * Returns the text between the first 《 and the first 》, without the brackets. For example,
     * "Read 《A》 and 《B》" gives "A".
     */
    private fun smaAgreementTitle(): String {
        val agreement = CodeUtil.getStringFromResource(R.string.members_sma_agreement)
        return agreement.substring(
            agreement.indexOf("《") + 1,
            agreement.indexOf("》")
        )
    }

    /**
     * 提交前校验：地址、详细地址、证件号均为必填，且须勾选协议；
     * 推荐人会员卡号选填，填写时长度不得少于 17 位。
     *
     * @return 全部填写合法返回 true；否则 toast 提示并返回 false。
     */
    private fun validateInputs(
        address: String,
        detail: String,
        idNumber: String,
        referrerMembershipNumber: String
    ): Boolean {
        // The checks run in order (address, detail, ID number, agreement, referrer), and only the
        // first failure shows a toast. The referrer number may be empty; if filled in, its trimmed
        // length must be at least 17, so "1234" fails and any 17-character value passes.
        when {
            TextUtils.isEmpty(address) -> TipsToast.showTips(R.string.members_please_select_the_address)
            TextUtils.isEmpty(detail) -> TipsToast.showTips(R.string.members_please_enter_the_detailed_address)
            TextUtils.isEmpty(idNumber) -> TipsToast.showTips(R.string.members_please_enter_the_identification_number)
            !findViewById<ImageView>(R.id.iv_auto_renew).isSelected -> TipsToast.showTips(R.string.login_please_read_agreement)
            !TextUtils.isEmpty(referrerMembershipNumber) && referrerMembershipNumber.length<17 -> TipsToast.showTips(R.string.members_please_enter_the_correct_referee_card_number)
            else -> return true
        }
        return false
    }

    /**
     * 装配会员价格样式：按会员类型展示标题、按钮背景/文字颜色与金额文案，并返回当前应显示的金额。
     *
     * @return 当前会员类型对应的应付金额（260 或 680）
     */
    private fun applyPayAmountStyle(): Float {
        // Only type 1 gets the 260 styling. Every other value, including the default -1 when the
        // extra is missing, gets the 680 styling.
        return if (memberType == 1) {
            findViewById<TextView>(R.id.tv_buy_pay_title).text = CodeUtil.getStringFromResource(cn.velveren.app.R.string.members_complete_personal_purchase)
            findViewById<TextView>(R.id.tv_buy_pay_act).background=ContextCompat.getDrawable(this, R.drawable.members_0165b8_gradient_selector)
            findViewById<TextView>(R.id.tv_buy_pay_act).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.tv_buy_pay_act).text=CodeUtil.getStringFromResource(cn.velveren.app.R.string.members_buy_pay_amount, "$ORDINARY_PAY_AMOUNT")
            ORDINARY_PAY_AMOUNT.toFloat()
        } else {
            findViewById<TextView>(R.id.tv_buy_pay_title).text = CodeUtil.getStringFromResource(cn.velveren.app.R.string.members_complete_excellence_purchase)
            findViewById<TextView>(R.id.tv_buy_pay_act).background=ContextCompat.getDrawable(this, R.drawable.members_efa468_ffc989_gradient_selector)
            findViewById<TextView>(R.id.tv_buy_pay_act).setTextColor(ContextCompat.getColor(this, R.color.color_222427))
            findViewById<TextView>(R.id.tv_buy_pay_act).text=CodeUtil.getStringFromResource(cn.velveren.app.R.string.members_buy_pay_amount, "$EXCELLENCE_PAY_AMOUNT")
            EXCELLENCE_PAY_AMOUNT.toFloat()
        }
    }

    /**
     * 接收地址选择页（请求码 3、结果码 4）返回结果，回填地址名称、省市区与经纬度。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match. A cancelled pick or another result code leaves the address and
        // coordinates unchanged.
        if (requestCode == 3 && resultCode == 4) {
            // data and every extra are read with !!, so a result with code 4 must carry all six
            // values. Setting the text first triggers addNameWatcher before the fields below are
            // assigned.
            findViewById<TextView>(R.id.tv_city_select).text = data!!.getStringExtra("addressName")
            provinceName = data.getStringExtra("provinceName")!!
            cityName = data.getStringExtra("cityName")!!
            adName = data.getStringExtra("adName")!!
            latitude = data.getStringExtra("latitude")!!
            longitude = data.getStringExtra("longitude")!!
        }
    }

    companion object {
        /**
         * The amounts are shown through the members_buy_pay_amount string, and one is returned by
         * applyPayAmountStyle. The order amount sent to payment comes from the server's payModel.
         */
        const val ORDINARY_PAY_AMOUNT = 260
        const val EXCELLENCE_PAY_AMOUNT = 680
        const val ADDRESS_LENGTH_CHINA = 38
        const val ADDRESS_LENGTH_ENGLISH = 50

        /**
         * Puts every extra that initArguments reads. phone, surname and name are required there
         * and are non-null parameters here, and isExchangeModel defaults to the paid flow.
         */
        fun start(context: Context, memberType: Int, phone: String, surname: String, name: String, isExchangeModel: Boolean = false, exchangeTicket: String? = "") {
            val intent = Intent(context, MembersBuyActivity::class.java)
            intent.putExtra("members_type", memberType)
            intent.putExtra("members_phone", phone)
            intent.putExtra("members_surname", surname)
            intent.putExtra("members_name", name)
            intent.putExtra("members_is_exchange_model", isExchangeModel)
            // A null ticket is stored as is, and initArguments turns it into an empty string when
            // it reads the extra.
            intent.putExtra("members_exchange_ticket", exchangeTicket)
            context.startActivity(intent)
        }

    }
}
