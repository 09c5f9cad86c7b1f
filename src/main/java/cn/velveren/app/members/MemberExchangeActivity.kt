/*
 * Lets the user type a redeem code, checks it through MembersViewModel, and opens the registration
 * screen with the returned ticket. Text changes drive the flow. The activate button stays disabled
 * until the code, with spaces removed, reaches twelve characters and a check returns a non-empty
 * ticket. The back key, the back press and the title-bar back button all follow one rule: while
 * any code is typed, a leave dialog asks first. Authentication errors from the view model send the
 * user to login.
 */
package cn.velveren.app.members

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import cn.velveren.dialog.CommonDialog
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.ExchangeBaseBinding
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.members.model.RedeemCodeCheckData
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.view.TitleBar
import cn.velveren.app.widget.CardNumberLetterEditText
import cn.velveren.app.widget.setSingleClickListener
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

class MemberExchangeActivity : BaseActivity() {

    /**
     * Assigned in initViewModel, which onCreate calls before binding it to the layout; reading it
     * earlier throws because it is lateinit.
     */
    private lateinit var mViewModel: MembersViewModel

    // 格式化字符间空格
    private val groupSeparator = ' '
    // 兑换码完整长度
    private val maxCodeLength = 12

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MemberExchangeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ExchangeBaseBinding =
            DataBindingUtil.setContentView<ExchangeBaseBinding>(this, R.layout.activity_exchange_member_card)
        // Must run before setViewModel below, which reads mViewModel.
        initViewModel()
        binding.setViewModel(mViewModel)
        binding.setLifecycleOwner(this)

        // 页面设置
        setupViews()
    }

    private fun initViewModel() {
        mViewModel = MembersViewModelFactory(MembersPowerProvider()).create(MembersViewModel::class.java)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key while a code is typed, so the default handling does
        // not close the page; with an empty field the call falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(getExchangeCode())) {
                showLeaveDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        if (!TextUtils.isEmpty(getExchangeCode())) {
            showLeaveDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 获取兑换码，去除空格
     */
    private fun getExchangeCode(): String {
        // Yields an empty string when the view or its text is null; for example "ABCD EFGH"
        // becomes "ABCDEFGH".
        return findViewById<CardNumberLetterEditText>(ViewIds.exchange_code_et)?.text?.toString()?.
        replace(" ","") ?: ""
    }

    private fun showLeaveDialog() {
        CommonDialog.Builder(this)
            .setTitle(CodeUtil.getStringFromResource(R.string.order_detail_return_dialog_hint))
            .setMessage(getString(R.string.exchange_member_exchange_on_back_reminder))
            .setConfirmText(CodeUtil.getStringFromResource(R.string.confirm))
            .setConfirmTextColor(ActivityCompat.getColor(this, R.color.color_007ac9))
            .setCancelText(CodeUtil.getStringFromResource(R.string.cancel))
            .setOnClickListener(object : CommonDialog.OnClickListener {
                override fun onCancel(dialog: Dialog) {
                    // Cancel closes the page only if the input is empty at that moment; with text
                    // still present the activity stays open.
                    if (TextUtils.isEmpty(findViewById<CardNumberLetterEditText>(ViewIds.exchange_code_et).text)) {
                        finish()
                    }
                }

                // Confirm discards the typed code by dismissing the dialog and closing the
                // activity.
                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    finish()
                }
            })
            .create().show()
    }

    private fun setupViews() {
        // Starts disabled; only the text listener below can enable it, after a successful check.
        changeBtnEnableStatus(false)
        // 页面状态回调时跳转登录页面
        mViewModel.getAuthErrorState().observe(this, this::navigateToLogin)

        findViewById<TitleBar>(ViewIds.exchange_title_bar).setBackClickListener {
            if (!TextUtils.isEmpty(getExchangeCode())) {
                showLeaveDialog()
            } else {
                finish()
            }
        }

        // The code is checked again on tap, and the registration screen opens only if the response
        // carries a non-null ticket. The tap itself is reported right away, whatever the check
        // returns.
        findViewById<QMUIRoundButton>(ViewIds.exchange_activate_btn).setSingleClickListener {
            checkRedeemCode { ticketData: RedeemCodeCheckData ->
                ticketData.ticket?.let { ticketNo ->
                    RegisteredMembersInfoActivity.startActivity(this@MemberExchangeActivity, 1, true, ticketNo)
                }
            }
            DataReportHelper.reportElementTap(this, "MemberExchangeActivity", "go_activation", "event_tracking_id" to "sam_app_element_Account_activation")

        }

        // Copies the widget's existing filters and appends AllCaps, so earlier filters keep
        // working and typed letters are upper-cased.
        val filters = findViewById<CardNumberLetterEditText>(ViewIds.exchange_code_et).filters.toMutableList().apply {
            // 自动调整大写
            add(InputFilter.AllCaps())
        }
        findViewById<CardNumberLetterEditText>(ViewIds.exchange_code_et).filters = filters.toTypedArray()

        findViewById<CardNumberLetterEditText>(ViewIds.exchange_code_et).setOnAfterTextChangedListener {
            if (it.isBlank()) {
                // 未输入，禁用按钮
                changeBtnEnableStatus(false)
                findViewById<ImageView>(ViewIds.exchange_code_et_close_btn).gone()
            } else {
                findViewById<ImageView>(ViewIds.exchange_code_et_close_btn).visible()
                // Length is measured without spaces, so "ABCD EFGH IJKL" counts 12 and triggers a
                // check, while 11 characters just keep the button disabled. The button is enabled
                // only when the check returns a non-empty ticket.
                if (getExchangeCode().length == maxCodeLength) {
                    checkRedeemCode {
                        changeBtnEnableStatus(!TextUtils.isEmpty(it.ticket))
                    }
                } else {
                    changeBtnEnableStatus(false)
                }
            }
        }
        findViewById<QMUIRoundButton>(ViewIds.exchange_without_key_btn).setSingleClickListener {
            // 进入会员权益页面
            MembersPowerActivity.launch(this@MemberExchangeActivity)
            DataReportHelper.reportElementTap(this, "MemberExchangeActivity", "NOkey_buy_membership", "event_tracking_id" to "sam_app_element_Account_NOkey")

        }
        findViewById<ImageView>(ViewIds.exchange_code_et_close_btn).setSingleClickListener {
            // Clearing the text runs the listener's blank branch, which disables the button and
            // hides this close icon.
            findViewById<CardNumberLetterEditText>(ViewIds.exchange_code_et).setText("")
        }
    }

    /**
     * The page state is ignored; any emission of the auth error state opens login.
     */
    private fun navigateToLogin(state: PageState?) {
        LoginSelectorActivity.launch(this)
    }

    private fun checkRedeemCode(callback: (data: RedeemCodeCheckData) -> Unit) {
        val code = getExchangeCode()
        // Observes the LiveData returned for this code with the activity as owner, so the callback
        // runs for each value it delivers while the activity is active.
        this.mViewModel.redeemCodeCheck(code).observe(this) { data ->
            dispatchRedeemResult(callback, data)
        }
    }

    private fun dispatchRedeemResult(
        callback: ((data: RedeemCodeCheckData) -> Unit)?,
        data: RedeemCodeCheckData
    ) {
        // Invokes the callback only when one was given.
        callback?.let { it(data) }
    }

    private fun changeBtnEnableStatus(enabled: Boolean) {
        if(enabled){
            // Exposure is reported only when the button becomes enabled, that is, after a code
            // passes the check.
            DataReportHelper.reportExposeSkuComponent(this, "MemberExchangeActivity", "event_tracking_id" to "sam_app_element_Account_input_CDkey", "element_id" to "input_CDkey")
        }
        findViewById<QMUIRoundButton>(ViewIds.exchange_activate_btn).isEnabled = enabled
        // The background color is switched together with the enabled flag.
        findViewById<QMUIRoundButton>(ViewIds.exchange_activate_btn).setBackgroundColor(
            Color.parseColor(
                if (enabled) "#0165B8" else "#B8CFE7"
            )
        )
    }
}
