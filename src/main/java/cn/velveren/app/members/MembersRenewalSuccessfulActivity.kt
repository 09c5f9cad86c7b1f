/*
 * Shows the result of a membership payment, chosen by a status code in the launching intent, and
 * offers routes to the main screen, the order list and customer chat. start packs the amount,
 * renewal type, order number and status into extras. onCreate binds the layout to a
 * MembersViewModel, reads the extras, shows the amount, and applies the success, error or timeout
 * state for status 1, 2 or 3. getPayResult and handlePayResult form a polling loop on the view
 * model. It counts requests, retries a second later until the order reports status 3, and switches
 * to the timeout state once the count passes 10.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.chat.ChatActivity
import cn.velveren.app.databinding.MembersPayResultBaseBinding
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.model.MembersPayResult
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.order.front.OrderMainActivity
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.divideRoundUpScale2
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class MembersRenewalSuccessfulActivity : BaseActivity () {
    /**
     * Status code read from the intent: 1 is success, 2 is error, 3 is timeout. Any other value
     * leaves the layout's default views unchanged.
     */
    private var pay_status = 0
    private var renewal_type = 0
    private lateinit var mViewModel  : MembersViewModel
    /**
     * Number of pay result requests issued so far. It is incremented before each request and
     * compared against 10 in handlePayResult.
     */
    private var getPayResultNumber = 0
    private var mAmount = "0"
    private  var orderNo = ""
    companion object {
        /**
         * The extra keys written here must match the ones read back in initDate, including the key
         * "reneType".
         */
        fun start(
            context: Context,
            amount: String,
            renewal_type: Int,
            orderNo: String,
            status: Int
        ) {
            val intent = Intent(context, MembersRenewalSuccessfulActivity::class.java)
            intent.putExtra("amount", amount)
            intent.putExtra("reneType", renewal_type)
            intent.putExtra("orderNo", orderNo)
            intent.putExtra("pay_status", status)
            context.startActivity(intent)
        }
    }
    private fun initViewModel() {
        // The factory is called directly rather than through a ViewModelProvider, so each onCreate
        // builds a new view model.
        mViewModel = MembersViewModelFactory(MembersPowerProvider())
            .create(MembersViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<MembersPayResultBaseBinding>(
            this,
            R.layout.activity_members_renewal_successful
        )
        // The view model must exist before it is handed to the binding and before any polling
        // observes it.
        initViewModel()
        binding.setViewModel(mViewModel)
        binding.lifecycleOwner = this
        initDate()
        initView()
    }

    private fun initDate() {
        mAmount = intent.getStringExtra("amount")
        renewal_type = intent.getIntExtra("reneType", 0)
        orderNo = intent.getStringExtra("orderNo")
        pay_status = intent.getIntExtra("pay_status", 0)
    }
    private fun initView() {
        // Passes the raw amount string from the intent, along with the string "100", to
        // divideRoundUpScale2 for display.
        findViewById<TextView>(R.id.tv_toast_amount).setText(divideRoundUpScale2(mAmount, "100"))
        if(pay_status == 1)
            showPaySuccess()
        else if(pay_status == 2)
            showPayError()
        else if(pay_status == 3)
            showPayTimeOut()
            // This listener is set for every status, not only status 3, because the preceding
            // else-if branch has no braces.
            findViewById<TextView>(R.id.tv_mme_failure).setOnClickListener { closeActivity() }
        findViewById<TextView>(R.id.tv_mme_goWork)
            .setOnClickListener(View.OnClickListener { toMain() })
        findViewById<TextView>(R.id.tv_mme_successOrder)
            .setOnClickListener(View.OnClickListener { toAllOrder() })
        findViewById<ImageView>(R.id.iv_mme_heard)
            .setOnClickListener(View.OnClickListener { toMain() })
        findViewById<TextView>(R.id.tv_mme_serviceNumber)
            .setOnClickListener(View.OnClickListener { openChat() })
    }
    private fun showPaySuccess() {
        findViewById<ImageView>(R.id.mme_payImage)
            .setImageResource(R.drawable.ic_pay_success)
        findViewById<TextView>(R.id.tv_payResult_state)
            .setText(CodeUtil.getStringFromResource(R.string.settle_pay_result_success))
        findViewById<TextView>(R.id.tv_payResult_state)
            .setTextColor(getResources().getColor(R.color.color_509036))
        findViewById<TextView>(R.id.mme_payState_head)
            .setText(CodeUtil.getStringFromResource(R.string.members_money_payment_title))
        // The member type tip appears only when the stored card data has memType 2. Null card data
        // also hides it.
        if (MembersRenewalManager.getCardData()?.memType == 2) {
            findViewById<TextView>(R.id.tv_mme_memberTypeTip).setVisibility(View.VISIBLE)
        } else
            findViewById<TextView>(R.id.tv_mme_memberTypeTip).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_mme_successTip).setVisibility(View.VISIBLE)
        findViewById<ConstraintLayout>(R.id.cl_mme_buyError).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_mme_failure).setVisibility(View.GONE)
    }
    private fun showPayError() {
        findViewById<ImageView>(R.id.mme_payImage)
            .setImageResource(R.drawable.members_image_pay_failure)
        findViewById<TextView>(R.id.tv_payResult_state)
            .setText(CodeUtil.getStringFromResource(R.string.settle_pay_result_fail))
        findViewById<TextView>(R.id.tv_payResult_state)
            .setTextColor(getResources().getColor(R.color.color_222427))
        findViewById<TextView>(R.id.mme_payState_head)
            .setText(CodeUtil.getStringFromResource(R.string.members_unpaid_tab))
        findViewById<TextView>(R.id.tv_mme_memberTypeTip).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_mme_successTip).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.cl_mme_buyError).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_mme_failure).setVisibility(View.VISIBLE)
    }
    /**
     * Reuses the success image and green colour but shows the exception text. It hides the amount
     * and the result heading and reveals the service number so the user can contact support.
     */
    private fun showPayTimeOut() {
        findViewById<ImageView>(R.id.mme_payImage)
            .setImageResource(R.drawable.ic_pay_success)
        findViewById<TextView>(R.id.tv_payResult_state)
            .setText(CodeUtil.getStringFromResource(R.string.mme_buy_exception))
        findViewById<TextView>(R.id.tv_payResult_state)
            .setTextColor(getResources().getColor(R.color.color_509036))
        findViewById<TextView>(R.id.mme_payState_head).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_mme_content_timeOut_head).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_mme_memberTypeTip).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_mme_successTip).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.cl_mme_buyError).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_mme_failure).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_toast_amount).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_toast_amount_flag).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_mme_serviceNumber).setVisibility(View.VISIBLE)
    }
    private fun toAllOrder() { OrderMainActivity.start(this, 0) }
    private fun toMain() {
        // Forwards this activity's own intent, with its payment extras, to MainActivity.start.
        val intent = intent
        MainActivity.start(this, intent)
    }
    private fun closeActivity() {
        this.finish() }

    /**
     * On a back key release the user is sent to the main screen. The super result is still
     * returned, so default key handling is not suppressed.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event?.action == KeyEvent.ACTION_UP) {
                toMain()
            }
        }
        return super.onKeyUp(keyCode, event)
    }
    // Polls the pay result once a second until it is done or more than 10 tries were made
    private fun getPayResult(orderNo: String) {
        getPayResultNumber++
        mViewModel.getMembersPayResult(orderNo, (getPayResultNumber == 1))
            .observe(this@MembersRenewalSuccessfulActivity,
                 { data: MembersPayResult ->
            handlePayResult(this@MembersRenewalSuccessfulActivity,orderNo ,data)
            })
    }
    private fun pollPayResult(instance: MembersRenewalSuccessfulActivity, orderNo: String) {
        instance.getPayResult(orderNo)
    }
    private fun handlePayResult(
        activity: MembersRenewalSuccessfulActivity,
        orderNo: String,
        data: MembersPayResult
    ) {
        run {
            // The counter is checked before the status. The 11th response therefore produces the
            // timeout state even if it reports status 3, so at most 10 responses can lead to
            // success.
            if (activity.getPayResultNumber > 10) {
                activity.mViewModel.completeFetch()
                activity.showPayTimeOut()
                TipsToast.showTips(R.string.response_timeout)
                return
            }
            if (data.status != 3) {
                // Any status other than 3 schedules another request after 1000 ms on the current
                // thread's looper. The next request raises the counter by one.
                Handler().postDelayed({ activity.pollPayResult(activity, orderNo) }, 1000)
                return
            }
            // Fetching is completed before the final state is shown, on both the success path and
            // the timeout path.
            activity.mViewModel.completeFetch()
            activity.showPaySuccess()
        }
    }
    private fun openChat() {
        // A logged-in user opens chat with their stored nickname, uid and avatar. A guest gets a
        // fixed nickname, the device id as uid and an empty avatar URL.
        if (LoginStorage.isLoggedIn()) {
            ChatActivity.startActivity(
                this,
                LoginStorage.getNickname2(),
                LoginStorage.getUid2(),
                LoginStorage.getHeadUrl2(),
                ServerEnv.instance.isProduction
            )
        } else {
            ChatActivity.startActivity(
                this, "visiter",
                getAndroidDeviceId(),
                "",
                ServerEnv.instance.isProduction
            )
        }
    }
    private fun getAndroidDeviceId(): String {
        // The lookup falls back to a fixed string when it returns null, so the guest uid is never
        // null.
        return Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
            ?: "123"
    }
}
