/*
 * Shows the login choice screen: one-tap carrier login, WeChat login, or a switch to phone login,
 * all gated by an agreement checkbox. onCreate binds the layout to a LoginViewModel, then
 * initViews wires the clicks and reads the carrier type from MMKV to choose the service policy
 * text and URL before setupPolicyText builds the clickable policy links. A valid one-tap token or
 * a WeChat code both lead to requestOneClickLogin, which fetches user info and then either sends
 * the user to bind a phone or finishes with a result. Callers that launch with scanCouponLoginCode
 * 6 get result code 7 carrying template_id_url instead of RESULT_OK.
 */
package cn.velveren.app.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.databinding.LoginSelectorBinding
import cn.velveren.app.dataReport.DataReport.ReportBuilder
import cn.velveren.app.event.LoginSuccessEvent
import cn.velveren.app.login.session.LoginDataSource
import cn.velveren.app.login.viewmodel.LoginViewModel
import cn.velveren.app.login.viewmodel.LoginViewModelFactory
import cn.velveren.app.manager.InitPageManager
import cn.velveren.app.members.MembersPowerActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.share.ShareManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.setSingleClickListener

import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.IntentUtil
import com.tencent.srsdk.tipstoast.TipsToast

import org.greenrobot.eventbus.EventBus

class LoginSelectorActivity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, LoginSelectorActivity::class.java))
        }

        /**
         * Alias of launch; starts without expecting a result and without extras.
         */
        fun start(context: Context) = launch(context)

        /**
         * Launches for a result without extras, so later reads of scanCouponLoginCode fall back to
         * 0 and a successful login returns RESULT_OK.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, LoginSelectorActivity::class.java), requestCode)
        }

        fun launchForResultWithTemplate(
            activity: Activity,
            requestCode: Int,
            templateUrl: String,
        ) {
            // The requestCode is also stored as scanCouponLoginCode so this activity can later
            // check for 6 and answer with result code 7 plus the same template_id_url.
            val intent = Intent(activity, LoginSelectorActivity::class.java)
            intent.putExtra("template_id_url", templateUrl)
            intent.putExtra("scanCouponLoginCode", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var mViewModel: LoginViewModel
    private var wxLoginDialog: Dialog? = null

    /**
     * Both stay empty unless the stored one-tap service type is CM, CT or CU; setupPolicyText and
     * openServicePolicy then work with empty values.
     */
    private var servicePolicy: String = ""
    private var serviceUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViewModel must run before binding.viewModel is assigned, because reading the
        // lateinit mViewModel earlier would throw; lifecycleOwner lets LiveData-backed bindings
        // refresh.
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_login_selector) as LoginSelectorBinding
        initViewModel()
        binding.viewModel = mViewModel
        binding.lifecycleOwner = this
        initViews()
    }

    private fun initViews() {
        // Any exception from building the membership span is swallowed here, leaving the
        // membership text as the layout defines it.
        runCatching { setupMembershipText() }
        findViewById<ConstraintLayout>(ViewIds.wxLoginLayout).setOnClickListener {
            showWxLoginDialog()
        }
        findViewById<ConstraintLayout>(ViewIds.phoneLoginLayout).setOnClickListener {
            openLoginPage()
        }
        // 微信登入
        findViewById<ConstraintLayout>(ViewIds.wxLoginLayout).visibility =
            if (!InitPageManager.isWxLoginOpen || InitPageManager.checkVersionAllowed()) View.GONE
            else View.VISIBLE
        // Shows the pre-code cached in MMKV, or an empty string when none has been stored.
        findViewById<TextView>(ViewIds.preCodeText).text =
            MmkvStorage.getMmkv().getString("one_click_login_pre_code", "")

        // 切换登陆方式
        findViewById<TextView>(ViewIds.changeLoginText).setSingleClickListener {
            DataReportHelper.reportEvent(this, "LoginSelectorActivity", "click_change",
                "event_tracking_id" to "sam_app_element_change")
            openLoginPage()
        }
        // 一键登陆
        findViewById<TextView>(ViewIds.oneClickLoginButton).setSingleClickListener {
            // The checkbox's selected state is the only consent flag; it is toggled by the click
            // handler below, and WeChat login checks it too.
            if (!findViewById<ImageView>(ViewIds.agreementCheckbox).isSelected) {
                TipsToast.showTips(R.string.login_please_read_agreement)
            } else {
                DataReportHelper.reportEvent(this, "LoginSelectorActivity", "click_key_login",
                    "event_tracking_id" to "sam_app_element_key_login")
                mViewModel.tryOneClickLogin()
            }
        }
        // 微信登陆
        findViewById<ImageView>(ViewIds.wxLoginButton).setSingleClickListener {
            showWxLoginDialog()
        }
        // 勾选按钮
        findViewById<ImageView>(ViewIds.agreementCheckbox).click {
            it.isSelected = !it.isSelected
        }

        // A value other than CM, CT or CU matches no branch, so the provider text keeps its layout
        // value and the policy fields stay empty.
        val servicePolicyDes =
            MmkvStorage.getMmkv()
                .getString("one_click_login_service_type", "")
        when (servicePolicyDes) {
            "CM" -> {
                //移动一键登录
                servicePolicy = getString(R.string.login_verified_service_policy_cm)
                serviceUrl = WebUrls.cmccContractUrl
                findViewById<TextView>(ViewIds.serviceProviderText).setText(R.string.login_verified_service_provide_cm)

            }
            "CT" -> {
                //电信一键登录
                servicePolicy = getString(R.string.login_verified_service_policy_ct)
                serviceUrl = WebUrls.telecomAgreementUrl
                findViewById<TextView>(ViewIds.serviceProviderText).setText(R.string.login_verified_service_provide_ct)
            }
            "CU" -> {
                //联通一键登陆
                servicePolicy = getString(R.string.login_verified_service_policy_cu)
                serviceUrl = WebUrls.unicomDisclaimerUrl
                findViewById<TextView>(ViewIds.serviceProviderText).setText(R.string.login_verified_service_provide_cu)
            }
        }
        // Must run after the when block, because the policy string is formatted with
        // servicePolicy.
        setupPolicyText()
    }

    private fun initViewModel() {
        val viewModelFactory: ViewModelProvider.Factory = LoginViewModelFactory(LoginDataSource())
        mViewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)
        // Resetting to false before observing means the observer's first delivery is false, so no
        // exposure is reported until the view model sets it true again.
        mViewModel.loginSuccess.value = false
        mViewModel.loginSuccess.observe(this) { isShow ->
            if (isShow) {
                // 上报曝光 组件, 登陆按钮曝光
                DataReportHelper.reportExposeSkuComponent(this, "LoginSelectorActivity", "event_tracking_id" to "sam_app_component_key_login")
            }
        }

        // A null result or an empty authToken counts as a failed one-tap attempt and falls back to
        // the phone login page with a tip.
        mViewModel.loginResult.observe(this) {
            if (it != null && it.authToken.isNotEmpty()) {
                requestOneClickLogin()
            } else {
                TipsToast.showTips(R.string.login_one_click_goto_phone_login_tips)
                openLoginPage()
            }
        }
    }

    private fun showWxLoginDialog() {
        // Checks run in order: agreement first, then whether WeChat is installed; the dialog is
        // built only when both pass.
        if (!findViewById<ImageView>(ViewIds.agreementCheckbox).isSelected) {
            TipsToast.showTips(R.string.login_please_read_agreement)
        } else if (!ShareManager.isWeChatInstalled()) {
            TipsToast.showTips(
                CodeUtil.getStringFromResource(R.string.login_wechat_isnt_installed))
        } else {
            val dialog = DialogBuilder(this).setTitle(CodeUtil.getStringFromResource(R.string.login_wx_login))
                .setMessage(CodeUtil.getStringFromResource(R.string.login_whether_to_open_eChat))
                .setPositiveText(CodeUtil.getStringFromResource(R.string.login_open))
                .setPositiveTextColor(resources.getColor(R.color.color_007ac9))
                .setNegativeText(CodeUtil.getStringFromResource(R.string.cancel))
                .setListener(object : DialogListener {
                    override fun onPositiveClick(dialog: Dialog?) {
                        // Dismisses first, then starts WeChat authorization tagged with the
                        // selector state string.
                        dialog!!.dismiss()
                        ShareManager.loginWeChat(loginState = "selector_wx_login_state")
                    }

                    override fun onNegativeClick(dialog: Dialog?) {}
                }).create()
            wxLoginDialog = dialog
            wxLoginDialog?.show()
        }
    }

    /**
     * Reacts only to an intent whose wx_code extra is non-empty. getIntent() is not replaced here,
     * so later checks of scanCouponLoginCode still read the extras from the original launch.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.hasExtra("wx_code")) {
            val wxCode = intent.getStringExtra("wx_code") ?: ""
            if (wxCode.isNotEmpty()) {
                // Every emission of the WeChat login LiveData, whatever its value, triggers the
                // report and the user-info request.
                mViewModel.wxLogin(wxCode).observe(this) {
                    reportLoginData()
                    requestOneClickLogin()
                }
            }
        }
    }

    /**
     * 发起一次性登陆, 获取用户信息
     */
    private fun requestOneClickLogin() {
        // Each call adds a new observer to the LiveData returned by getUserInfo(true). A null
        // userInfo skips the event, uid save and finish, but the guest cart merge below still
        // runs.
        mViewModel.getUserInfo(true).observe(this) { userInfo->
            if (userInfo != null) {
                // 发送登录成功事件
                EventBus.getDefault().post(LoginSuccessEvent())
                mViewModel.saveUid(userInfo.uid)
                // Users with no mobile number must bind one first; request code 1001 is handled in
                // onActivityResult, which finishes with RESULT_OK.
                if (TextUtils.isEmpty(userInfo.mobile)) {
                    startActivityForResult(
                        Intent(this, WXBindPhoneActivity::class.java),
                        1001
                    )
                } else {
                    // Example: launched through launchForResultWithTemplate with requestCode 6,
                    // the caller receives result 7 and its template_id_url; any other launch
                    // receives RESULT_OK.
                    if (IntentUtil.getIntExtra(intent, "scanCouponLoginCode", 0) == 6) {
                        setResult(
                            7,
                            Intent().putExtra("template_id_url", intent.getStringExtra("template_id_url"))
                        )
                    } else {
                        setResult(Activity.RESULT_OK)
                    }
                    finish()
                }
            }
            //登陆后合并访客态购物车
            mergeVisitorCart()
        }
    }

    /**
     * 合并访客态购物车
     */
    private fun mergeVisitorCart() {
        // The outcome is only logged; success or failure does not change the screen or the result.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 covers both the phone login page and the phone binding page. Request code 6 is the
        // value openLoginPage passes to LoginActivity.launchWithCode, and its result 7 is
        // forwarded to the caller with its data.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (resultCode == 7 && requestCode == 6) {
            setResult(7, data)
            finish()
        }
    }

    private fun reportLoginData() {
        // Report failures are caught and logged so they cannot interrupt the WeChat login flow
        // that follows.
        try {
            ReportBuilder(this)
                .setType("login_wxapp")
                .setPageName("LoginSelectorActivity")
                .setPageTitle(CodeUtil.getStringFromResource(R.string.login_login))
                .setShopId(AddressManager.getStoreIdsString())
                .send()
        } catch (ex: Exception) {
            LogUtil.e("DataUpReport-LoginActivity-error", ex)
        }
    }

    private fun openLoginPage() {
        // Keeps the template flow intact: a code of 6 passes template_id_url on, with an empty
        // string if the extra is absent.
        if (IntentUtil.getIntExtra(intent, "scanCouponLoginCode", 0) == 6) {
            val url = IntentUtil.getStringExtra(intent, "template_id_url", "") ?: ""
            LoginActivity.launchWithCode(
                this, 6, url
            )
        } else {
            LoginActivity.launchForResult(this, 1001)
        }
    }

    private fun setupMembershipText() {
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
        findViewById<TextView>(ViewIds.membershipText).movementMethod = LinkMovementMethod.getInstance()
        val str = CodeUtil.getStringFromResource(R.string.login_to_become_a_member)
        val builder = SpannableStringBuilder().apply {
            append(str)
            // 开通会员
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MembersPowerActivity.launch(this@LoginSelectorActivity)
                    (widget as TextView).highlightColor = ContextCompat.getColor(
                        this@LoginSelectorActivity, R.color.transparent
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(
                        this@LoginSelectorActivity, R.color.color_0165b8
                    )
                    ds.isUnderlineText = false
                }
            }, str.indexOf(
                CodeUtil.getStringFromResource(R.string.login_purchase_membership)
            ), str.length, 0)
        }.also { builder ->
            findViewById<TextView>(ViewIds.membershipText).setText(
                builder, TextView.BufferType.SPANNABLE
            )
        }
    }

    private fun setupPolicyText() {
        try {
            findViewById<TextView>(ViewIds.policyText).movementMethod = LinkMovementMethod.getInstance()
            // The formatted text must contain three 《》 pairs. Each span starts at an opening
            // bracket and ends just after the matching closing bracket, and each later search
            // begins past the previous pair.
            val policy = getString(R.string.login_one_click_policy, servicePolicy)
            val builder = SpannableStringBuilder().apply {
                append(policy)
                //<<会员服务协议>>
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openMembershipTerms()
                        (widget as TextView).highlightColor = ContextCompat.getColor(
                            this@LoginSelectorActivity, R.color.transparent
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(
                            this@LoginSelectorActivity, R.color.color_0165b8
                        )
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                }, policy.indexOf("\u300a"), policy.indexOf("\u300b") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Computed after the first span so the second search skips the first pair;
                // searching from 0 again would find the first pair twice.
                val firstEnd = policy.indexOf("\u300b") + 1

                //<<个人信息保护政策>>
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openPrivacyPolicy()
                        (widget as TextView).highlightColor = ContextCompat.getColor(
                            this@LoginSelectorActivity, R.color.transparent
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(
                            this@LoginSelectorActivity, R.color.color_0165b8
                        )
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                }, policy.indexOf("\u300a", firstEnd), policy.indexOf("\u300b", firstEnd) + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Same step for the third pair, starting after the second closing bracket.
                val secondEnd = policy.indexOf("\u300b", firstEnd) + 1

                //本机号码认证服务协议
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openServicePolicy()
                        (widget as TextView).highlightColor = ContextCompat.getColor(
                            this@LoginSelectorActivity, R.color.transparent
                        )
                    }

                    // All three links share this drawing: link color, no underline and no shadow.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(
                            this@LoginSelectorActivity, R.color.color_0165b8
                        )
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                }, policy.indexOf("\u300a", secondEnd), policy.indexOf("\u300b", secondEnd) + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }.also { builder ->
                findViewById<TextView>(ViewIds.policyText).setText(builder,
                    TextView.BufferType.SPANNABLE)
            }
        } catch (e: Exception) {
            // With fewer than three bracket pairs, a -1 index makes setSpan throw; the fallback
            // shows the same policy text as plain, unclickable text.
            LogUtil.e(e)
            findViewById<TextView>(ViewIds.policyText).text = getString(R.string.login_one_click_policy, servicePolicy)
        }
    }

    /**
     * Opens the carrier agreement chosen in initViews; with an unrecognised service type both the
     * URL and the title are empty.
     */
    private fun openServicePolicy() {
        WebViewActivity.startWebView(this,
            serviceUrl,
            servicePolicy,
            1)
    }

    private fun openMembershipTerms() {
        WebViewActivity.startWebView(this, WebUrls.vipRulesUrl,
            CodeUtil.getStringFromResource(R.string.login_membership_terms),
            1)
    }

    private fun openPrivacyPolicy() {
        WebViewActivity.startWebView(this, WebUrls.vpayLoginUrl,
            CodeUtil.getStringFromResource(R.string.login_privacy),
            1)
    }
}
