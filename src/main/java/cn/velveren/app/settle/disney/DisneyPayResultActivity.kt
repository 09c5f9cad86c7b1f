/*
 * Shows the result of paying for a Disney coupon order and offers the follow-up actions. The
 * static start method packs the order number, amount, store id, order type and two flags into
 * intent extras. onCreate and onNewIntent both pass the intent to handleIntent, which draws one of
 * three layouts (bank transfer, paid, failed) and wires that layout's buttons. Each handleIntent
 * call also hides the recommendation block and asks the view model for goods; its LiveData fills
 * the list. A failed payment can be retried, and the retry's success callback relaunches this
 * screen with the success flag set.
 */
package cn.velveren.app.settle.disney

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.manager.pay.PayChannel
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.order.front.adapter.DetailRecommendAdapter
import cn.velveren.app.settle.pay.SettlePayPresenter
import cn.velveren.app.settle.result.SettlePayResultActivity
import cn.velveren.app.settle.util.buildPriceText
import cn.velveren.app.settle.util.hide
import cn.velveren.app.settle.util.show
import cn.velveren.app.settle.viewmodel.DisneyViewModel
import cn.velveren.app.utils.binding.PageState
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 支付结果页 （迪士尼优惠券）
 */
class DisneyPayResultActivity : BaseActivity() {

    companion object {
        /**
         * 启动支付结果
         * @param orderNum 订单id
         * @param totalMoney 订单金额
         * @param orderType 订单类型
         * @param storeId 仓店id
         * @param isBankTrans 是否是对公
         * @param isPaySuccess 是否支付成功
         */
        fun start(
            context: Context,
            orderNum: String,
            totalMoney: Int,
            storeId: Long = -1L,
            orderType: String,
            isBankTrans: Boolean = false,
            isPaySuccess: Boolean = false,
        ) {
            val intent = Intent(context, DisneyPayResultActivity::class.java)
            intent.putExtra("params_total_money", totalMoney)
            // The keys written here must match the ones read in handleIntent exactly, "prams_"
            // spellings included; a key that differs silently yields the reader's default value.
            intent.putExtra("prams_store_id", storeId)
            intent.putExtra("prams_order_type", orderType)
            intent.putExtra("params_order_no", orderNum)
            intent.putExtra("params_bank_trans", isBankTrans)
            intent.putExtra("params_pay_success", isPaySuccess)
            // Starting an activity from a context that is not an Activity, such as the application
            // or a service, needs FLAG_ACTIVITY_NEW_TASK; an Activity context launches into its
            // own task without it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    @Volatile
    private var pendingOrderNo: String? = null

    /**
     * A new DisneyViewModel is created with each activity instance; handleIntent triggers its
     * fetch and the observer in onCreate consumes the result.
     */
    private val viewModel = DisneyViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disney_pay_result)
        // With the activity as lifecycle owner, updates arrive only while the screen is started,
        // and the observer is removed when the activity is destroyed.
        viewModel.recommendGoodsLiveData.observe(this) {
            showOrderList(it)
        }
        intent?.apply {
            handleIntent(this)
        }
    }

    /**
     * Each result gets a new adapter that replaces the old one. An empty list sets the block to
     * INVISIBLE rather than GONE, so it still takes up its space in the layout.
     */
    private fun showOrderList(items: ArrayList<GoodsItem>) {
        val rvOrderList = findViewById<RecyclerView>(ViewIds.rv_activity_disney_pay_result_recommend)
        rvOrderList.adapter =
            DetailRecommendAdapter(items, source = SettlePayResultActivity::class.java.simpleName)
        if (items.isEmpty().not()) {
            findViewById<View>(ViewIds.layout_activity_disney_pay_result_recommend).visibility = View.VISIBLE
        } else {
            findViewById<View>(ViewIds.layout_activity_disney_pay_result_recommend).visibility = View.INVISIBLE
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            handleIntent(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // When the screen resumes, a pending order number left by the retry callback is dropped,
        // so after every resume it is null again.
        if (pendingOrderNo.isNullOrEmpty().not()) {
            pendingOrderNo = null
        }
    }

    /**
     * Missing extras fall back to "" for the order number, 0 for the amount, -1 for the store and
     * "A" for the order type. For example, an intent carrying only params_pay_success=true draws
     * the paid layout with the price formatted from 0.
     */
    private fun handleIntent(intent: Intent) {
        val isBankTrans = intent.getBooleanExtra("params_bank_trans", false)
        val isPaySuccess = intent.getBooleanExtra("params_pay_success", false)
        val orderNum = intent.getStringExtra("params_order_no") ?: ""
        val totalMoney = intent.getIntExtra("params_total_money", 0)
        val storeId = intent.getLongExtra("prams_store_id", -1)
        val orderType = intent.getStringExtra("prams_order_type") ?: "A"
        // Formatted once here and reused by whichever branch builds the price line.
        val priceText = totalMoney.priceFormat()
        // All four action buttons are hidden and the divider view is shown first, because a reused
        // instance may still show the previous intent's state; each branch then shows only its own
        // buttons.
        findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_detail).hide()
        findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_active).hide()
        findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_again).hide()
        findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_look).hide()
        findViewById<View>(ViewIds.v_activity_disney_pay_result).show()
        // The bank-transfer flag wins over isPaySuccess: if both are true, the bank-transfer
        // layout is drawn.
        if (isBankTrans) {
            findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_status).text =
                resources.getString(R.string.settle_pay_bank_trans_result)
            findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_status)
                .setTextColor(ActivityCompat.getColor(this, R.color.color_222427))
            findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_status).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_settle_pay_result_bank, 0, 0, 0
            )
            findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_tip).show()
            findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_tip).text =
                resources.getString(R.string.disney_ticket_active_pay_tip)
            // In this branch the price line gets its text but stays GONE; the else branch sets it
            // VISIBLE again, so a later intent restores it.
            findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_price).visibility = View.GONE
            findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_price).text = buildPriceText(
                this,
                resources.getString(R.string.disney_ticket_result_already_pay),
                priceText
            )
            findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_detail).show()
            findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_detail).setOnClickListener {
                openOrderDetail(orderNum, it)
            }
        } else {
            findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_price).visibility = View.VISIBLE
            // The paid layout shows a success status, the price line, the tip, and both the look
            // and active buttons.
            if (isPaySuccess) {
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_status).text =
                    resources.getString(R.string.settle_pay_result_success)
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_status)
                    .setTextColor(ActivityCompat.getColor(this, R.color.color_509036))
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_status).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_pay_success, 0, 0, 0
                )
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_price).text = buildPriceText(
                    this,
                    resources.getString(R.string.settle_pay_price_1),
                    priceText
                )
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_tip).show()
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_tip).text =
                    resources.getString(R.string.disney_ticket_active_tip)
                findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_look).show()
                findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_look).setOnClickListener {
                    openOrderDetailFromLook(orderNum, it)
                }
                findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_active).show()
                findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_active).setOnClickListener {
                    openDisneyTicketActive(orderNum, it)
                }
            } else {
                // The failed layout clears and hides the tip, makes the divider INVISIBLE, and
                // shows only the retry button.
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_status).text =
                    resources.getString(R.string.settle_pay_result_fail)
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_status)
                    .setTextColor(ActivityCompat.getColor(this, R.color.color_222427))
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_status)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.pay_fail, 0, 0, 0)
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_price).text = buildPriceText(
                    this,
                    resources.getString(R.string.settle_pay_price_2),
                    priceText
                )
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_tip).text = ""
                findViewById<TextView>(ViewIds.tv_activity_disney_pay_result_tip).hide()
                findViewById<View>(ViewIds.v_activity_disney_pay_result).visibility = View.INVISIBLE
                findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_again).show()
                findViewById<TextView>(ViewIds.btn_activity_disney_pay_result_again).setOnClickListener {
                    // The listener captures this intent's values, so a retry uses the order
                    // number, amount, store and type that the screen was opened with.
                    retryPay(orderType, totalMoney, storeId, orderNum, it)
                }
            }
        }
        // The block is hidden before every fetch so that stale recommendations never stay on
        // screen; showOrderList reveals it only when a non-empty result arrives.
        findViewById<View>(ViewIds.layout_activity_disney_pay_result_recommend).visibility = View.INVISIBLE
        viewModel.getRecommendGoods()
    }

    /**
     * The detail button in the bank-transfer layout and the look button in the paid layout both
     * end in the same OrderDetailActivity.reportCancelOrder call with the order number.
     */
    private fun openOrderDetail(orderNum: String, v: View) {
        OrderDetailActivity.reportCancelOrder(this, orderNum)
    }

    private fun openOrderDetailFromLook(orderNum: String, v: View) {
        OrderDetailActivity.reportCancelOrder(this, orderNum)
    }

    private fun openDisneyTicketActive(orderNum: String, v: View) {
        DisneyTicketActiveActivity.start(this, orderNum)
    }

    /**
     * Copies the arguments into a new PayParams and registers three handlers. The first stores the
     * string it receives in pendingOrderNo, the second relaunches this screen as a success, and
     * DisneyPayErrorTipsHandler reports errors.
     */
    private fun retryPay(
        orderType: String,
        totalMoney: Int,
        storeId: Long,
        orderNum: String,
        v: View
    ) {
        val params = SettlePayPresenter.PayParams()
        params.owner = this@DisneyPayResultActivity
        params.baseView = null
        params.fragmentManager = this@DisneyPayResultActivity.supportFragmentManager
        params.tier = orderType
        params.payChannel = totalMoney
        params.amount = storeId
        params.orderId = orderNum
        params.setCallbacks({
            pendingOrderNo = it
        }, {
            // The pay type is read from params.extras when the callback runs. A missing or
            // non-string value becomes "" before PayChannel.fromChannel, and only a result equal
            // to PayChannel.TRANS marks the relaunch as a bank transfer; for example, a TRANS
            // payment reopens the screen in the bank-transfer layout.
            val payChannelStr = params.extras["PAY_TYPE"] as? String
            val isBankTransPay = PayChannel.fromChannel(payChannelStr ?: "") == PayChannel.TRANS
            // isPaySuccess is always passed as true here, so the relaunched screen shows either
            // the bank-transfer layout or the paid layout, never the failed one.
            start(
                this@DisneyPayResultActivity,
                orderNum,
                totalMoney,
                storeId,
                orderType,
                isBankTransPay,
                true,
            )
        }, DisneyPayErrorTipsHandler)
    }

    /**
     * A singleton object that implements Function1, so every retry shares one handler instance. An
     * error whose message is null or empty shows nothing.
     */
    private object DisneyPayErrorTipsHandler : Function1<PageState.Error, Unit> {
        override fun invoke(error: PageState.Error) {
            if (!TextUtils.isEmpty(error.message)) {
                // The let re-checks for null so that the nullable message property can be passed
                // to showTips as a non-null String.
                error.message?.let { TipsToast.showTips(it) }
            }
        }
    }
}
