/*
 * Shows the amount of a failed membership-code purchase and lets the user retry paying for it. The
 * purchase model arrives as JSON in an intent extra and is parsed in initData before the binding
 * receives the view model. That model supplies both the amount on screen and the payment fields.
 * Retry opens a pay-type dialog, and any selection calls the view model's pay with the stored
 * payInfo. On PaySuccess the activity polls the order result once a second until it reports status
 * 3 or more than ten queries have been sent, with retryQuery as the counter that paces this
 * polling.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.CodeBuyFailureBaseBinding
import cn.velveren.app.manager.pay.model.PayState
import cn.velveren.app.members.dialog.RenewalPayTypeDialog
import cn.velveren.app.members.model.MembersBuyModel
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.divideRoundUpScale2
import cn.velveren.app.widget.setSingleClickListener

import com.google.gson.Gson
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class BayMembersCodeFailureActivity : BaseActivity() {

    private lateinit var mViewModel: MembersViewModel
    /**
     * Parsed from the intent extra. It stays null when the extra is missing or empty, so retry
     * shows a data-abnormal tip and the amount reads 0.00.
     */
    private var buyModel: MembersBuyModel? = null

    /**
     * Created on the first retry and reused after that. It is dismissed and cleared in onDestroy.
     */
    private var mPositionDialog: RenewalPayTypeDialog? = null

    /**
     * Counts result queries for the current successful payment. It is reset to 0 before each
     * polling run and compared against 10 to end polling.
     */
    private var retryQuery = 0

    companion object {

        /**
         * Intent extra key under which start stores the buy model as a JSON string, and which
         * initData reads back.
         */
        private const val REQUEST_CODE = "members_code_buy_order"

        /**
         * A null buyModel starts the activity with no extra, so the screen opens with nothing to
         * pay.
         */
        fun start(context: Context, buyModel: MembersBuyModel?) {
            val intent = Intent(context, BayMembersCodeFailureActivity::class.java)
            buyModel?.let {
                intent.putExtra(REQUEST_CODE, Gson().toJson(buyModel))
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<CodeBuyFailureBaseBinding>(
            this,
            R.layout.activity_members_code_buy_failure
        )
        // initData must run before setMemberInfo because it assigns the lateinit view model that
        // the binding reads. In the other order, accessing mViewModel would throw.
        initData()
        binding.setMemberInfo(mViewModel)
        //databind扔需要将DataBinding设置生命周期，调试
        binding.setLifecycleOwner(this)
        bindViews()
    }

    private fun initData() {
        mViewModel = MembersViewModelFactory(MembersPowerProvider()).create(
            MembersViewModel::class.java
        )
        if (intent.hasExtra(REQUEST_CODE)) {
            val stringExtra = intent.getStringExtra(REQUEST_CODE)
            if (!TextUtils.isEmpty(stringExtra)) {
                buyModel = Gson().fromJson(stringExtra, MembersBuyModel::class.java)
            }
        }
    }

    private fun bindViews() {
        // The amount text comes from passing the stored amount and the divisor "100" to
        // divideRoundUpScale2. getFeeString falls back to "0.00" when there is no model.
        findViewById<TextView>(ResourceIds.ViewIds.members_pay_failure_amount).text = CodeUtil.getStringFromResource(
            R.string.members_renewal_pay_failure_amount, getFeeString()
        )

        findViewById<TextView>(ResourceIds.ViewIds.members_pay_retry).setSingleClickListener {
            doPaySubmit()
        }
    }

    private fun doPaySubmit() {
        val buyModel = this.buyModel
        if (buyModel == null) {
            TipsToast.showTips(R.string.data_abnormal)
            return
        }
        showPayDialog(buyModel)
    }

    private fun showPayDialog(buyModel: MembersBuyModel) {
        val curActivity = this
        if (mPositionDialog == null) {
            mPositionDialog = RenewalPayTypeDialog(curActivity)
        }
        mPositionDialog?.let {
            it.setAmount(divideRoundUpScale2(buyModel.amount, "100"))
            // The listener is replaced on every retry so that it captures the current buyModel.
            // The selected position is ignored, so every pay type leads to the same payment
            // request.
            it.setListener(object : RenewalPayTypeDialog.PayTypeListener {
                override fun onPayTypeSelected(position: Int) {
                    requestPayment(buyModel)
                }
            })
            it.show()
        }
    }

    private fun requestPayment(buyModel: MembersBuyModel?) {
        val curActivity = this

        // Without payInfo the method returns silently, with no tip shown.
        val orderResponse = buyModel?.payInfo ?: return
        mViewModel.pay(
            orderResponse.appid,
            orderResponse.partnerid,
            orderResponse.prepayid,
            orderResponse.noncestr,
            orderResponse.timestamp,
            orderResponse.paySign,
            orderResponse.tradeType,
            orderResponse.packageName
        ).observe(this, { response ->
            when (response) {
                is PayState.PaySuccess -> {
                    //支付成功
                    curActivity.retryQuery = 0
                    // Polling starts only after PaySuccess. Because retryQuery was just reset, the
                    // first query goes out with the flag set to true.
                    curActivity.queryOrderStatus(buyModel.orderNo)

                }
                else -> {
                    // Any state other than PaySuccess shows a failure tip and starts no polling.
                    TipsToast.showTips(R.string.settle_pay_result_fail)
                }
            }

        })
    }

    /**
     * @param orderNo 支付成功需要根据订单号等待查询支付结果
     */
    private fun queryOrderStatus(orderNo: String) {
        val curActivity = this

        // The counter is incremented before the request, so the first query sees 1 and passes true
        // as the second argument, and later queries pass false.
        retryQuery += 1
        mViewModel.getMembersPayResult(orderNo, retryQuery == 1).observe(this, {
            // The limit is checked when a response arrives, not before sending. If queries 1 to 10
            // all report a status other than 3, the response to query 11 shows the timeout tip
            // whatever its status.
            if (curActivity.retryQuery > 10) {
                //10次不成功请求超时
                mViewModel.completeFetch()
                //请求超时
                TipsToast.showTips(R.string.response_timeout)
            } else if (it.status != 3) {
                // Retries one second later. Each retry re-enters this method, which increments the
                // counter again.
                Handler().postDelayed({
                    queryOrderStatus(orderNo)
                }, 1000)
            } else {
                //支付成功
                mViewModel.completeFetch()
                // Status 3 ends polling and opens MembersBuyOkActivity with the argument 1.
                MembersBuyOkActivity.start(this, 1)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog so it is not left attached to the destroyed activity's window.
        mPositionDialog?.dismiss()
        mPositionDialog = null
    }

    private fun getFeeString(): String {
        return buyModel?.let {
            divideRoundUpScale2(buyModel!!.amount, "100")
        } ?: "0.00"
    }
}
