/*
 * Runs the phone-number and SMS-code login screen, with an optional WeChat route. Text watchers
 * and focus listeners on the two input fields call updatePhoneState and updatePasswordState, which
 * set the titles, clear buttons and error labels, and then call updateLoginButton to gate the
 * submit button. A 60-second CountDownTimer locks the get-code button after a code is sent, and
 * its countingDown flag stops updatePhoneState from re-enabling the button early. Both login
 * routes (doLogin, and onNewIntent with a "wx_code" extra) end in fetchUserInfo, which either
 * opens WXBindPhoneActivity or sets a result and finishes. Both doLogin and wechatLogin first
 * require the agreement box to be ticked.
 */
package cn.velveren.app.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.LoginActivityBinding
import cn.velveren.app.event.LoginSuccessEvent
import cn.velveren.app.login.session.LoginDataSource
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.login.viewmodel.LoginViewModel
import cn.velveren.app.login.viewmodel.LoginViewModelFactory
import cn.velveren.app.manager.InitPageManager
import cn.velveren.app.members.MembersPowerActivity
import cn.velveren.app.home.manager.HomeManager
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.share.ShareManager
import cn.velveren.app.utils.TrackInfoUtils
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.setSingleClickListener
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.IntentUtil
import com.tencent.srsdk.tipstoast.TipsToast

import org.greenrobot.eventbus.EventBus

/**
 * Implements View.OnFocusChangeListener so the activity itself can serve as the code field's focus
 * listener, set up in bindViews.
 */
class LoginActivity : BaseActivity(), View.OnFocusChangeListener {

    /**
     * Assigned in initViewModel, which onCreate calls before anything reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: LoginViewModel
    /**
     * True from the first tick until onFinish. updatePhoneState reads it so that typing in the
     * phone field cannot re-enable the get-code button mid-countdown.
     */
    private var countingDown = false

    //倒计时计时器
    private val countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        // Fires about once a second. Integer division shows whole seconds left, e.g. 59500 ms
        // gives "59s". Each tick disables the get-code button again.
        override fun onTick(millisUntilFinished: Long) {
            countingDown = true
            findViewById<TextView>(ViewIds.login_get_code).apply {
                isClickable = false
                isSelected = true
                isEnabled = false
                text = "${millisUntilFinished / 1000}s"
            }
        }

        // Restores the get-code button. It is re-enabled only if the trimmed phone field holds at
        // least 11 characters; with 10 characters it stays disabled.
        override fun onFinish() {
            countingDown = false
            findViewById<TextView>(ViewIds.login_get_code).apply {
                isClickable = true
                isSelected = false
                val phoneNum = this@LoginActivity.findViewById<EditText>(ViewIds.login_phone).text.toString().trim()
                isEnabled = !TextUtils.isEmpty(phoneNum) && phoneNum.length >= 11
                text = CodeUtil.getStringFromResource(R.string.login_to_obtain)
            }
        }

    }
    /**
     * Keeps the last WeChat confirm dialog so onDestroy can dismiss it.
     */
    private var loginDialog: Dialog? = null
    /**
     * The ViewModel must exist before it is handed to the binding. Setting lifecycleOwner lets
     * bound observable data refresh the layout. bindViews runs last, once the content view is in
     * place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: LoginActivityBinding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        initViewModel()
        binding.viewModel = mViewModel
        binding.lifecycleOwner = this
        bindViews()
    }

    /**
     * The factory injects a LoginDataSource. ViewModelProvider scoped to this activity returns the
     * same instance for later calls in the same scope.
     */
    private fun initViewModel() {
        val viewModelFactory = LoginViewModelFactory(LoginDataSource())
        mViewModel = ViewModelProvider(this, viewModelFactory)
            .get(LoginViewModel::class.java)
    }

    //初始化各种监听
    private fun bindViews() {
        //点击获取验证码
        findViewById<TextView>(ViewIds.login_get_code).setSingleClickListener { requestSmsCode() }

        //点击删除手机输入框的内容
        findViewById<ImageView>(ViewIds.login_phone_clear).setOnClickListener {
            // The empty text reaches the phone watcher, so updatePhoneState hides the title and
            // clear button and recomputes the buttons.
            findViewById<EditText>(ViewIds.login_phone).setText("")
        }

        //勾选协议按钮
        findViewById<FrameLayout>(ViewIds.login_agreement_layout).setOnClickListener {
            toggleAgreement()
        }

        //登录按钮
        findViewById<TextView>(ViewIds.login_submit).setSingleClickListener {
            doLogin()
        }

        //微信登录按钮
        findViewById<ImageView>(ViewIds.login_wechat).apply {
            setSingleClickListener { wechatLogin() }
        }

        //删除验证码按钮
        findViewById<ImageView>(ViewIds.login_code_clear).apply {
            setOnClickListener {
                this@LoginActivity.findViewById<EditText>(ViewIds.login_code).setText("")
            }
        }
        // Each of these two calls adds a text watcher and a focus listener; see the note below on
        // which code-field focus listener remains in effect.
        bindPhoneWatcher()
        bindPasswordWatcher()

        // Runs after the watchers are attached, so a stored number immediately drives
        // updatePhoneState and the button states.
        findViewById<EditText>(ViewIds.login_phone).setText(LoginStorage.getPhone())
        // A view holds one focus listener, so this replaces the listener set in
        // bindPasswordWatcher. After this line, focus changes on the code field reach
        // onFocusChange, which calls updatePasswordState. Keep this line after bindPasswordWatcher or the
        // order of effects changes.
        findViewById<EditText>(ViewIds.login_code).apply {
            // Inside apply, plain "this" is the EditText, so the activity is named explicitly.
            onFocusChangeListener = this@LoginActivity
        }
        // Any exception while building the spans is swallowed and the screen still opens. If
        // setupMemberLink throws, setupAgreementLinks in the same block is skipped as well.
        kotlin.runCatching {
            setupMemberLink()
            setupAgreementLinks()
        }
        //微信登录按钮的显隐
        if (InitPageManager.isWxLoginOpen && !InitPageManager.checkVersionAllowed()) {
            findViewById<ImageView>(ViewIds.login_wechat).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.login_wechat_text).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.login_wechat).visibility = View.GONE
            findViewById<TextView>(ViewIds.login_wechat_text).visibility = View.GONE
        }

    }

    //手机输入框的监听
    private fun bindPhoneWatcher(){
        // afterTextChanged also fires for programmatic setText calls, such as clearing the field
        // or restoring the saved phone.
        findViewById<EditText>(ViewIds.login_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updatePhoneState()
            }
        })
        findViewById<EditText>(ViewIds.login_phone).apply {
            // Runs on both focus gain and focus loss, because the clear button depends on focus
            // through visibilityFor.
            onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                updatePhoneState()
            }
        }
    }

    //验证码输入框变化的监听，用来处理验证码右侧删除按钮、登录按钮是否可用的状态
    private fun bindPasswordWatcher(){
        // Runs updatePasswordState after every edit to the code field, typed or programmatic.
        findViewById<EditText>(ViewIds.login_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updatePasswordState()
            }
        })
        findViewById<EditText>(ViewIds.login_code).apply {
            // Per the note in bindViews, this listener is replaced by the activity's
            // onFocusChange.
            onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                updatePasswordState()
            }
        }
    }

    //手机输入框变化时的状态
    private fun updatePhoneState() {
        // Example: an 11-character number entered while the timer runs leaves get-code disabled,
        // because countingDown is true. Every edit hides the phone error label.
        val phoneNum = findViewById<EditText>(ViewIds.login_phone).text.toString().trim()
        // 获取验证码按钮是否可用的判断
        findViewById<TextView>(ViewIds.login_get_code).isEnabled =
            !countingDown && (!TextUtils.isEmpty(phoneNum) && phoneNum.length >= 11)
        // 手机号标题是否显示
        findViewById<TextView>(ViewIds.login_phone_title).visibility = visibilityFor(!TextUtils.isEmpty(phoneNum))
        // 手机号右侧的删除按钮是否显示
        findViewById<ImageView>(ViewIds.login_phone_clear).visibility =
            visibilityFor(!TextUtils.isEmpty(phoneNum), findViewById<EditText>(ViewIds.login_phone))
        // 隐藏手机号的提示文案
        findViewById<TextView>(ViewIds.login_phone_error).visibility = View.GONE
        // 登录按钮的可用状态
        updateLoginButton()
    }

    //验证码输入框变化时的状态
    private fun updatePasswordState() {
        // Reads both fields: the code decides the title and clear button, while the phone decides
        // the code error label.
        val password = findViewById<EditText>(ViewIds.login_code).text.toString().trim()
        val phone = findViewById<EditText>(ViewIds.login_phone).text.toString().trim()
        // 验证码标题是否显示
        findViewById<TextView>(ViewIds.login_code_title).visibility = visibilityFor(!TextUtils.isEmpty(password))
        // 验证码右侧的删除按钮是否显示
        findViewById<ImageView>(ViewIds.login_code_clear).visibility =
            visibilityFor(!TextUtils.isEmpty(password), findViewById<EditText>(ViewIds.login_code))
        // Shown whenever the trimmed phone is empty and hidden otherwise, regardless of the code.
        // onFocusChange may show it again straight after this call.
        findViewById<TextView>(ViewIds.login_code_error).visibility = visibilityFor(TextUtils.isEmpty(phone))
        updateLoginButton()
    }

    //请求获取短信验证码的接口
    private fun requestSmsCode() {
        // No length check happens here; the button's enabled state is the only guard. Each value
        // delivered to the observer shows the "sent" tip and starts the 60-second timer.
        val phoneNum = findViewById<EditText>(ViewIds.login_phone).text.toString().trim()
        mViewModel.getPhoneLoginSmsCode(phoneNum).observe(this) {
            TipsToast.showTips(R.string.login_sas_been_sent)
            countDownTimer.start()
        }
    }

    //勾选协议按钮的点击处理
    private fun toggleAgreement() {
        // Flips the selected state of the checkbox image. That state is what checkAgreement reads
        // and what WeChat cancel resets.
        findViewById<ImageView>(ViewIds.login_agreement_check).run {
            isSelected = !this@LoginActivity.findViewById<ImageView>(ViewIds.login_agreement_check).isSelected()
        }
        updateLoginButton()
    }

    //更新登录按钮的可用状态
    private fun updateLoginButton() {
        // The selected look and clickability use the same rule: a trimmed phone of at least 11
        // characters and a code of at least 6. Example: 11 and 5 characters leave the button
        // unclickable. The agreement box is not part of this rule; doLogin checks it on click.
        val phoneNum = findViewById<EditText>(ViewIds.login_phone).text.toString().trim()
        val password = findViewById<EditText>(ViewIds.login_code).text.toString().trim()
        findViewById<TextView>(ViewIds.login_submit).run {
            isSelected = !TextUtils.isEmpty(phoneNum)
                    && phoneNum.length >= 11
                    && !TextUtils.isEmpty(password)
                    && password.length >= 6
            isClickable = !TextUtils.isEmpty(phoneNum)
                    && phoneNum.length >= 11
                    && !TextUtils.isEmpty(password)
                    && password.length >= 6
        }
    }

    /**
     * 打开会员条款协议
     */
    private fun openMembershipTerms() {
        // Opens the membership-terms page in WebViewActivity, titled from resources.
        WebViewActivity.startWebView(
            this,
            WebUrls.vipRulesUrl,
            CodeUtil.getStringFromResource(R.string.login_membership_terms), 1
        )
    }


    /**
     * 打开隐私权条款协议
     */
    private fun openPrivacyPolicy() {
        // Opens the privacy page the same way, with its own URL and title.
        WebViewActivity.startWebView(
            this,
            WebUrls.vpayLoginUrl,
            CodeUtil.getStringFromResource(R.string.login_privacy), 1
        )
    }

    //微信登录
    private fun wechatLogin() {
        // Order matters: the agreement is checked first, then WeChat availability, and only then
        // is the confirm dialog built. A "wx_code" extra later reaches onNewIntent, which
        // completes the login.
        if (!checkAgreement()) return
        if (!ShareManager.isWeChatInstalled()) {
            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.login_wechat_isnt_installed))
            return
        }
        loginDialog = DialogBuilder(this)
            .title(CodeUtil.getStringFromResource(R.string.login_wx_login))
            .message(CodeUtil.getStringFromResource(R.string.login_whether_to_open_eChat))
            .positiveButton(CodeUtil.getStringFromResource(R.string.login_open))
            .positiveColor(getResources().getColor(R.color.color_007ac9))
            .negativeButton(CodeUtil.getStringFromResource(R.string.cancel))
            .listener(object : DialogListener {
                override fun onConfirm(dialog: Dialog?) {
                    // The dialog is closed before WeChat is opened. The non-null assertion throws
                    // if the builder passes a null dialog.
                    dialog!!.dismiss()
                    ShareManager.loginWeChat()
                }

                override fun onCancel(dialog: Dialog?) {
                    // Cancelling unticks the agreement, so the next attempt at either login shows
                    // the read-agreement tip until it is ticked again.
                    findViewById<ImageView>(ViewIds.login_agreement_check).isSelected = false
                }
            })
            .build()
        loginDialog?.show()
    }

    //手机号、验证码登录成功后请求用户数据
    private fun doLogin() {
        // Arguments go in the order code, then phone. The code error TextView is handed to the
        // ViewModel as well. Only a non-null result saves it.data, uploads the scan channel and
        // moves on to fetchUserInfo.
        if (!checkAgreement()) return
        val phoneNum = findViewById<EditText>(ViewIds.login_phone).text.toString().trim()
        val password = findViewById<EditText>(ViewIds.login_code).text.toString().trim()
        mViewModel.phoneSMSCodeLogin(password, phoneNum, findViewById(ViewIds.login_code_error))
            .observe(this) {
                if (it != null) {
                    TipsToast.showTips(R.string.login_log_in_successfully)
                    LoginStorage.saveLoginModel(it.data)
                    HomeManager.uploadLockUserChannelId(TrackInfoUtils.getScanChannelModel())
                    fetchUserInfo()
                }
            }
    }
    /**
     * Shows the tip when the box is unticked and returns the ticked state, so callers stop on
     * false.
     */
    private fun checkAgreement(): Boolean {
        if (!findViewById<ImageView>(ViewIds.login_agreement_check).isSelected) {
            TipsToast.showTips(R.string.login_please_read_agreement)
        }
        return findViewById<ImageView>(ViewIds.login_agreement_check).isSelected()
    }

    /**
     * Attached only to the code field. updatePasswordState runs first, and the branches below can
     * then override its error labels. Example: phone of 11 characters, code of 4, focus leaves →
     * updatePasswordState hides the code error, then the else branch shows it. On focus gain, a
     * phone of 0 to 10 characters shows the phone error. An empty code on focus loss shows
     * nothing.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        updatePasswordState()
        if (hasFocus) {
            val phonwNum = findViewById<EditText>(ViewIds.login_phone).text.toString().trim()
            if (phonwNum.length in 0..10) {
                findViewById<TextView>(ViewIds.login_phone_error).visibility = View.VISIBLE
            }
        } else {
            val password = findViewById<EditText>(ViewIds.login_code).text.toString().trim()
            if (password.length in 1..5) {
                findViewById<TextView>(ViewIds.login_code_error).visibility = View.VISIBLE
            }
        }
    }

    //设置成为会员的点击处理
    private fun setupMemberLink() {
        // LinkMovementMethod is what routes taps to ClickableSpan. The span runs from where the
        // purchase-membership text starts to the end of the tip, with flags 0.
        findViewById<TextView>(ViewIds.login_member_tip).setMovementMethod(LinkMovementMethod.getInstance());
        var builder = SpannableStringBuilder();
        var agreement = CodeUtil.getStringFromResource(R.string.login_to_become_a_member)
        builder.append(agreement);
            val memberSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the member-benefits page and sets a transparent highlight so the
                    // tapped span is not tinted.
                    MembersPowerActivity.launch(this@LoginActivity)
                    (widget as TextView).setHighlightColor(
                        ContextCompat.getColor(
                            this@LoginActivity,
                            R.color.transparent
                        )
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Draws the span in the link color and without the default underline.
                    ds.color = ContextCompat.getColor(this@LoginActivity, R.color.color_0165b8)
                    ds.isUnderlineText = false
                }
            };
            builder.setSpan(
                memberSpan,
                agreement.indexOf(CodeUtil.getStringFromResource(R.string.login_purchase_membership)),
                agreement.length,
                0
            );

        findViewById<TextView>(ViewIds.login_member_tip).setText(builder, TextView.BufferType.SPANNABLE);

    }

    /**
     * Handles intents delivered to an existing instance. A missing or empty "wx_code" does
     * nothing. Each value delivered to the observer reports the login and then calls
     * fetchUserInfo.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.hasExtra("wx_code")) {
            val wxCode = intent.getStringExtra("wx_code") ?: ""
            if (wxCode.isNotEmpty()) {
                mViewModel.wxLogin(wxCode)
                    .observe(this) {
                        reportLoginData()
                        fetchUserInfo()
                    }
            }
        }
    }

    //微信登录成功后的数据上报
    private fun reportLoginData() {
        // A reporting failure is logged and does not interrupt the login flow.
        try {
            DataReport.ReportBuilder(this).setType("login_wxapp")
                .setPageName("LoginActivity")
                .setPageTitle(CodeUtil.getStringFromResource(R.string.login_login))
                .setShopId(AddressManager.getStoreIdsString())
                .send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-LoginActivity-error", e)
        }
    }

    //登录成功后调用接口获取用户数据
    private fun fetchUserInfo() {
        // On a non-null user: posts LoginSuccessEvent, saves the uid, then branches on whether the
        // mobile field is empty. mergeCart runs for every delivered value, including null.
        mViewModel.getUserInfo(true).observe(this) {
            if (it != null) {
                EventBus.getDefault().post(LoginSuccessEvent())
                mViewModel.saveUid(it.uid.toString())
                if (TextUtils.isEmpty(it.mobile)) {
                    // Users without a phone are sent to bind one. onActivityResult finishes this
                    // screen only if that returns RESULT_OK.
                    startActivityForResult(
                        Intent(this, WXBindPhoneActivity::class.java),
                        REQUEST_LOGIN
                    )
                } else {
                    // 扫码领券发起的登录，回传 template_id_url
                    if (IntentUtil.getIntExtra(
                            intent,
                            "scanCouponLoginCode",
                            0
                        ) == 6
                    ) {

                        // A missing extra reads as 0. When the extra is 6, the result code is 7,
                        // and template_id_url from the launching intent is passed back unchanged;
                        // launchWithCode sets both extras.
                        setResult(
                            7,
                            Intent().putExtra(
                                "template_id_url",
                                intent.getStringExtra("template_id_url")
                            )
                        )
                    } else {
                        setResult(RESULT_OK)

                    }
                    finish()
                }

            }
            // Runs after the result is set, including when finish has already been called.
            mergeCart()
        }
    }

    private fun mergeCart() {
        // Fire-and-forget: the success callback only logs whether the visitor cart merge reported
        // success.
        CartManager.cartMergeVisitorGoods {
            setOnSuccess {
                if (it.result) {
                    LogUtil.i(CodeUtil.getStringFromResource(R.string.cart_merge_success))
                } else {
                    LogUtil.i(CodeUtil.getStringFromResource(R.string.cart_merge_fail))
                }
            }
        }
    }

    /**
     * Only REQUEST_LOGIN with RESULT_OK is forwarded, always as RESULT_OK; any other result leaves
     * this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * 设置会员条款与隐私权条款的点击处理
     */
    private fun setupAgreementLinks() {
        // Builds two spans on one string. The first 《…》 pair opens the membership terms and the
        // last pair opens the privacy policy.
        findViewById<TextView>(ViewIds.login_agreement).setMovementMethod(LinkMovementMethod.getInstance());
        val builder = SpannableStringBuilder()
        val agreement = CodeUtil.getStringFromResource(R.string.members_sma_agreement)
        builder.append(agreement)
        // The +1 includes the closing bracket: brackets at 5 and 12 give span 5 to 13.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openMembershipTerms()
                    (widget as TextView).setHighlightColor(
                        ContextCompat.getColor(
                            this@LoginActivity,
                            R.color.transparent
                        )
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(this@LoginActivity, R.color.color_0165b8)
                    ds.isUnderlineText = false
                    // Drops any text shadow so the link is drawn flat.
                    ds.clearShadowLayer()
                }
            },
            agreement.indexOf("《"),
            agreement.indexOf("》") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Uses lastIndexOf, so with a single bracket pair both spans cover the same range.
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openPrivacyPolicy()
                    (widget as TextView).setHighlightColor(
                        ContextCompat.getColor(
                            this@LoginActivity,
                            R.color.transparent
                        )
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(this@LoginActivity, R.color.color_0165b8)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            },
            agreement.lastIndexOf("《"),
            agreement.lastIndexOf("》") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // BufferType.SPANNABLE keeps the spans active in the TextView.
        findViewById<TextView>(ViewIds.login_agreement).setText(builder, TextView.BufferType.SPANNABLE)
    }

    //根据条件返回可见或隐藏，传入 view 时还需其获得焦点
    private fun visibilityFor(flag: Boolean, view: View? = null): Int =
        if (view != null) {
            // With a view passed, VISIBLE needs both flag and focus. Example: a non-empty field
            // without focus gives GONE.
            if (!flag || !view.hasFocus()) View.GONE else View.VISIBLE
        } else {
            // Without a view, flag alone picks VISIBLE or GONE.
            if (flag) View.VISIBLE else View.GONE
        }

    /**
     * Cancelling the timer stops later ticks from calling findViewById on a destroyed activity.
     * Dismissing the dialog avoids leaving it attached to a destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()
        loginDialog?.dismiss()
        countDownTimer.cancel()
    }

    /**
     * Three entry points: a plain start, a start for result, and a start for result with
     * scan-coupon extras.
     */
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        /**
         * Request code for the bind-phone screen, checked in onActivityResult.
         */
        const val REQUEST_LOGIN = 1001
        const val LOGIN_REQUEST_CODE = 1002

        fun launchForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), requestCode)
        }

        /**
         * The same code is used as the request code and as the "scanCouponLoginCode" extra. A
         * caller passing 6 therefore gets result code 7 from fetchUserInfo when the user already
         * has a mobile.
         */
        fun launchWithCode(activity: Activity, code: Int, scanResult: String?) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("template_id_url", scanResult)
            intent.putExtra("scanCouponLoginCode", code)
            activity.startActivityForResult(intent, code)
        }
    }
}
