/*
 * Collects a phone number and an SMS code, asks LoginViewModel to send the code, and then calls
 * its wxBindPhone with both; when that result emits, the activity returns RESULT_OK and closes.
 * Both EditTexts share this activity as their TextWatcher, so every edit reruns
 * updateButtonStates. That method works out the clear icons, tips and button states from the
 * current text. A 60-second CountDownTimer starts only when the SMS request emits, and it locks
 * the SMS button through isCountingDown, which updateButtonStates also reads. mViewModel must
 * exist before the binding receives it, and onDestroy cancels the timer.
 */
package cn.velveren.app.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.LoginBindBaseBinding
import cn.velveren.app.login.model.LoginModel
import cn.velveren.app.login.session.LoginDataSource
import cn.velveren.app.login.viewmodel.LoginViewModel
import cn.velveren.app.login.viewmodel.LoginViewModelFactory
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.android.synthetic.main.activity_wx_bind_phone.*

class WXBindPhoneActivity: BaseActivity(), TextWatcher, View.OnFocusChangeListener {
    private lateinit var mViewModel: LoginViewModel
    // True from the first tick until onFinish, so that updateButtonStates cannot re-enable the SMS
    // button while the countdown runs.
    private var isCountingDown = false

    // Runs 60 000 ms in 1 000 ms steps. The label shows whole seconds by integer division, for
    // example 59 400 ms left gives 59 and the text "59s".
    private val countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            isCountingDown = true
            tv_get_sms_button.isClickable = false
            tv_get_sms_button.isSelected = true
            tv_get_sms_button.isEnabled = false
            tv_get_sms_button.text = "${millisUntilFinished / 1000}s"
        }
        override fun onFinish() {
            isCountingDown = false
            tv_get_sms_button.isClickable = true
            tv_get_sms_button.isSelected = false
            // On finish the button is enabled again only if the trimmed phone has at least 11
            // characters, which is the same rule updateButtonStates applies.
            val phone = et_phone.text.toString().trim()
            tv_get_sms_button.isEnabled = !TextUtils.isEmpty(phone)&&phone.length>=11
            tv_get_sms_button.text = CodeUtil.getStringFromResource(R.string.login_to_obtain)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loginBinding: LoginBindBaseBinding =
            DataBindingUtil.setContentView(this@WXBindPhoneActivity, R.layout.activity_wx_bind_phone)
        // initViewModel must run before the binding gets mViewModel, because reading an unset
        // lateinit property throws. Setting lifecycleOwner lets the layout observe LiveData.
        initViewModel()
        loginBinding.loginViewModel = mViewModel
        loginBinding.lifecycleOwner = this
        initListeners()
    }



    override fun onDestroy() {
        // Cancelling here stops later ticks or onFinish from touching the views of a destroyed
        // activity.
        countDownTimer.cancel()
        super.onDestroy()
    }

    private fun initViewModel() {
        val factory = LoginViewModelFactory(LoginDataSource())
        mViewModel = ViewModelProvider(this, factory).get(LoginViewModel::class.java)
    }
    private fun onCloseClick(view: View){
        finish()
    }
    private fun initListeners() {
        iv_close.setOnClickListener(View.OnClickListener {
            onCloseClick(it)
        })
        iv_clear_phone.setOnClickListener(View.OnClickListener {
            onClearPhoneClick(it)
        })
        iv_clear_code.setOnClickListener(View.OnClickListener {
            onClearCodeClick(it)
        })
        tv_get_sms_button.setSingleClickListener {
            requestSmsCode()
        }
        tv_submit.setSingleClickListener {
            submitBinding()
        }
        // Both fields share this watcher. Only the code field gets the focus listener, so
        // onFocusChange always refers to et_sms_code and ignores its view argument.
        et_phone.addTextChangedListener(this)
        et_sms_code.addTextChangedListener(this)
        et_sms_code.onFocusChangeListener = this
    }

    private fun onClearPhoneClick(view: View){
        et_phone.setText("")
    }
    private fun onClearCodeClick(view: View){
        et_sms_code.setText("")
    }

    // Example: with 11 phone characters and 6 code characters, submit becomes selected and
    // clickable; with a 5-character code it becomes neither. The tips are hidden only at exactly
    // 11 and 6 characters, and onFocusChange shows them again.
    private fun updateButtonStates() {
        val phone = et_phone.text.toString().trim()
        val code = et_sms_code.text.toString().trim()

        // 检查验证码按钮是否可用（需要倒计时结束）
        tv_get_sms_button.isEnabled =
            !isCountingDown && !TextUtils.isEmpty(phone) && phone.length >= 11

        if (TextUtils.isEmpty(code)) {
            tv_send_code_error_view.visibility = View.GONE
            iv_clear_code.visibility = View.GONE
        } else {
            tv_send_code_error_view.visibility = View.VISIBLE
            iv_clear_code.visibility = View.VISIBLE
        }

        if (code.length == 6) {
            tv_code_tip.visibility = View.GONE
        }

        if (TextUtils.isEmpty(phone)) {
            tv_send_phone_error_view.visibility = View.GONE
            iv_clear_phone.visibility = View.GONE
        } else {
            tv_send_phone_error_view.visibility = View.VISIBLE
            iv_clear_phone.visibility = View.VISIBLE
        }
        if (phone.length == 11) {
            tv_phone_tip.visibility = View.GONE
        }
        // 检查提交按钮是否可用
        tv_submit.isSelected = (!TextUtils.isEmpty(phone) && phone.length >= 11 &&
                !TextUtils.isEmpty(code) && code.length >= 6)
        tv_submit.isClickable = !(TextUtils.isEmpty(phone) || phone.length < 11 || TextUtils.isEmpty(
            code
        ) || code.length < 6)

    }

    private fun requestSmsCode() {
        val phone = et_phone.text.toString().trim()
        // Each tap adds a new observer tied to this activity's lifecycle, and the countdown starts
        // when the returned LiveData emits.
        mViewModel.getPhoneLoginSmsCode(phone).observe(this) {
            onSmsCodeSent(it)
        }
    }

    // The result value is ignored, so any emission starts the countdown.
    private fun onSmsCodeSent(result: Any) {
        countDownTimer.start()
    }

    private fun submitBinding() {
        val phone = et_phone.text.toString().trim()
        val code = et_sms_code.text.toString().trim()
        // Uses the trimmed text as it is at tap time; nothing is checked here beyond what
        // updateButtonStates already set on tv_submit.
        mViewModel.wxBindPhone(phone, code).observe(this) {
            onBindSuccess(it)
        }
    }

    private fun onBindSuccess(loginData: LoginModel) {
        TipsToast.showTips(
            R.string.login_wx_authorization_binding_successfully
        )
        // 通知上一页登录成功
        setResult(RESULT_OK)
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        updateButtonStates()
    }

    // When the code field gains focus with a phone of 0 to 10 characters, the phone tip appears.
    // When it loses focus holding 1 to 5 code characters, the code tip appears; an empty code
    // shows nothing.
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            val length = et_phone.text.toString().trim().length
            if (length in 0..10) {
                tv_phone_tip.visibility = View.VISIBLE
            }
        } else {
            val length = et_sms_code.text.toString().trim().length
            if (length in 1..5) {
                tv_code_tip.visibility = View.VISIBLE
            }
        }
    }

    companion object
}
