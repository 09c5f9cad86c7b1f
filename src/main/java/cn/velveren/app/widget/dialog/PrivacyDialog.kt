/*
 * Shows the privacy terms in a centered, non-cancelable dialog and lets the user agree or reject.
 * Named passages of the policy text become links that open web pages. Creation inflates a
 * data-binding layout bound to a LoginViewModel, and onViewCreated then wires the buttons and
 * builds the linked text. Agreeing stores the policy as read and rejecting stores it as not read.
 * Both buttons dismiss the dialog and report the choice through resultCallback, but only when a
 * callback is set.
 */
package cn.velveren.app.widget.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.databinding.PrivacyDialogBinding
import cn.velveren.app.login.session.LoginDataSource
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.login.viewmodel.LoginViewModel
import cn.velveren.app.login.viewmodel.LoginViewModelFactory
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import com.tencent.srmsdk.utils.CodeUtil
import java.util.regex.Pattern

class PrivacyDialog : BaseDialogFragment() {

    /**
     * Receives true on agree and false on reject, invoked right after dismiss. While it is null,
     * neither button closes the dialog.
     */
    var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * These are link targets. onLinkClick compares a tapped target against these three strings by
     * equality to choose which page to open.
     */
    private val privacyPolicyKey =
        CodeUtil.getStringFromResource(R.string.privacy_dialog_privacy_policy_name_bra)
    private val useTermsKey = CodeUtil.getStringFromResource(R.string.privacy_dialog_use_terms_bra)
    private val membersRulesKey = CodeUtil.getStringFromResource(R.string.privacy_dialog_members_rules_bra)


    /**
     * Created on first use, scoped to this fragment, through a factory given a new
     * LoginDataSource.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this, LoginViewModelFactory(LoginDataSource())).get(
            LoginViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<PrivacyDialogBinding>(
            inflater, R.layout.dialog_privacy_terms,
            container, false
        )
        // Lets the binding observe lifecycle-aware data from the view model while this fragment is
        // alive.
        binding.lifecycleOwner = this

        // Bind the ViewModel
        binding.privacyViewModel = loginViewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置点击监听器
        bindClicks()
    }

    override fun onResume() {
        super.onResume()
        // The dialog's window exists by onResume, so the wrap-content size and centered gravity
        // are applied here. Once isCancelable is false, the back key and outside taps no longer
        // dismiss the dialog.
        dialog!!.window?.apply {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        isCancelable = false // 禁用返回键
    }

    private fun bindClicks() {
        // 拒绝按钮点击处理
        view?.findViewById<TextView>(ResourceIds.ViewIds.reject_btn)?.setOnClickListener {
            rejectPrivacy()
        }

        // 同意按钮点击处理
        view?.findViewById<TextView>(ResourceIds.ViewIds.agree_btn)?.setOnClickListener {
            agreePrivacy()
        }
        // setupPrivacyText, called next, replaces this scrolling method with LinkMovementMethod so
        // that the spans receive taps.
        view?.findViewById<TextView>(ResourceIds.ViewIds.privacy_text)!!
            .setMovementMethod(ScrollingMovementMethod.getInstance())

        setupPrivacyText()
    }

    /**
     * Acts only when a callback is set: it stores the policy as not read, dismisses, then reports
     * false.
     */
    private fun rejectPrivacy() {
        if (resultCallback != null) {
            LoginStorage.setPrivacyPolicyRead(false)
            dismiss()
            resultCallback?.invoke(false)
        }
    }

    /**
     * Unlike rejectPrivacy, this stores the read flag even with no callback; only the dismiss and
     * the report depend on the callback.
     */
    private fun agreePrivacy() {
        // 标记隐私政策已同意
        LoginStorage.setPrivacyPolicyRead(true)
        // 关闭Dialog并回调
        if (resultCallback != null) {
            dismiss()
            resultCallback?.invoke(true)
        }

    }

    private fun setupPrivacyText() {
        view?.findViewById<TextView>(ResourceIds.ViewIds.privacy_text)!!.movementMethod =
            LinkMovementMethod.getInstance()

        val privacyContent =
            context?.let { CodeUtil.getStringFromResource(R.string.privacy_policy_content) } ?: ""

        val privacyPolicyName =
            context?.let { CodeUtil.getStringFromResource(R.string.privacy_policy_name) } ?: ""
        val useTerms = context?.let { useTermsKey } ?: ""
        val membersRules = context?.let { membersRulesKey } ?: ""

        // 设置可点击文本
        val spannable = buildPrivacyText(
            privacyContent,
            CodeUtil.getColorFromResource(R.color.color_0165B8),
            privacyPolicyName, useTerms, membersRules
        )
        view?.findViewById<TextView>(ResourceIds.ViewIds.privacy_text)!!
            .setText(spannable, TextView.BufferType.SPANNABLE)

    }

    /**
     * 构建可点击文本的SpannableString
     * @param content 原始文本内容
     * @param clickTargets 需要设置为可点击的文本列表
     */
    private fun buildPrivacyText(
        content: String,
        color: Int,
        vararg clickTargets: String
    ): SpannableString {
        // Each target is compiled as a regular expression, so characters with regex meaning are
        // not matched literally. Every match of every target gets its own ClickableSpan, so a
        // phrase that occurs twice becomes two links.
        val spannable = SpannableString(content)
        // Any exception thrown while compiling a pattern or setting a span is caught here. The
        // spans set before the failure are kept and the text is still returned.
        runCatching {
            clickTargets.forEach { target ->
                val matcher = Pattern.compile(target).matcher(content)
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match out
                    // of the link.
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onLinkClick(target)
                            }

                            // Applies the link color from resources when a context is attached,
                            // and removes the underline that the default ClickableSpan drawing
                            // adds.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                context?.let {
                                    ds.color = ContextCompat.getColor(it, R.color.color_0165b8)
                                }
                                ds.isUnderlineText = false  // 设置是否显示下划线
                            }
                        },
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }


        return spannable
    }

    /**
     * Opens the page matching the target in WebViewActivity, with a title from resources. Any
     * other string, or a missing context, does nothing.
     */
    fun onLinkClick(clickTarget: String) {
        when (clickTarget) {
            privacyPolicyKey -> context?.let {
                WebViewActivity.startWebView(
                    it,
                    WebUrls.vpayLoginUrl,
                    CodeUtil.getStringFromResource(
                        R.string.privacy_dialog_privacy_policy_name
                    ),
                    1
                )
            }

            useTermsKey -> context?.let {
                WebViewActivity.startWebView(
                    it,
                    WebUrls.useRulesUrl,
                    CodeUtil.getStringFromResource(
                        R.string.privacy_dialog_use_terms
                    ),
                    1
                )
            }

            membersRulesKey -> context?.let {
                WebViewActivity.startWebView(
                    it,
                    WebUrls.vipRulesUrl,
                    CodeUtil.getStringFromResource(
                        R.string.privacy_dialog_members_rules
                    ),
                    1
                )
            }
        }
    }
}
