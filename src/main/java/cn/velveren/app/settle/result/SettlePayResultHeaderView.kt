/*
 * Shows the payment-result header: the paid amount as formatted price text, a notice whose
 * trailing words open the delivery agreement page, and buttons to go home, open the order, or pay
 * again. The view is meant to sit inside SettlePayResultActivity, where init binds the layout to
 * that activity's SettlePayResultViewModel; elsewhere it only inflates the layout.
 * setPayResultMoney and bindActions look views up by id after inflation, so they only work once
 * init has run, and any missing view is skipped silently. Paying again reports back through
 * callbacks that write to the activity's view model and reload its data.
 */
package cn.velveren.app.settle.result

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.databinding.SettlePayResultHeaderViewBinding
import cn.velveren.app.manager.pay.PayChannel
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.setting.price.PriceFormatter
import cn.velveren.app.settle.model.SettlePayEntity
import cn.velveren.app.settle.pay.SettlePayPresenter
import cn.velveren.app.settle.viewmodel.SettlePayResultViewModel
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.clickSpan
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class SettlePayResultHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewModel: SettlePayResultViewModel? = null

    init {
        // ViewModelProvider with the activity as owner returns the activity's own instance, so the
        // header and the activity share state through the binding.
        if (context is SettlePayResultActivity) {
            viewModel = ViewModelProvider(context).get(SettlePayResultViewModel::class.java)
            val binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.settle_pay_result_header_view,
                this, true) as SettlePayResultHeaderViewBinding
            binding.viewModel = viewModel
        } else {
            LayoutInflater.from(context).inflate(R.layout.settle_pay_result_header_view, this, true)
        }
    }

    fun setPayResultMoney(settlePayEntity: SettlePayEntity?) {
        findViewById<TextView>(ResourceIds.Id.settle_pay_result_money)?.let {
            val span = PriceFormatSpan().with(it)
            // A null entity or null costMoney is formatted as an empty string rather than skipped.
            span.price(PriceFormatter.formatPrice(settlePayEntity?.costMoney
                    ?: ""), CodeUtil.getStringFromResource(R.string.category_rmb_symbol), 13, 24, 15)
            span.mTextView.text = span.mSpanBuilder
        }
    }

    fun bindActions(activity: SettlePayResultActivity, orderNo: String, spuIdList: List<Long>) {
        val attention = activity.getString(R.string.settle_shop_copyright_info)
        // Length of the clickable tail of the notice: the last 7 characters, or the last 23 when
        // the text contains that phrase; e.g. a 50-character text with the phrase makes 27..50
        // clickable.
        var keyAttention = 7
        if (attention.contains("Estimated Arrival Time")) {
            keyAttention = 23
        }
        findViewById<TextView>(ResourceIds.Id.settle_pay_result_info)?.run {
            // the trailing part of the text opens the agreement page
            clickSpan(attention, (attention.length - keyAttention)..attention.length, ContextCompat.getColor(activity, R.color.text_blue_color)) {
                WebViewActivity.startWebView(activity, WebUrls.getDeliveryAgreementUrl())
            }
        }
        findViewById<Button>(ResourceIds.Id.settle_pay_result_home)?.run {
            setOnClickListener {
                MainActivity.start(activity, 0)
            }
        }

        findViewById<Button>(ResourceIds.Id.settle_pay_result_order_detail)?.run {
            setOnClickListener {
                OrderDetailActivity.start(activity, orderNo)
            }
        }

        findViewById<Button>(ResourceIds.Id.settle_pay_result_view_order)?.run {
            click {
                OrderDetailActivity.start(activity, orderNo)
            }
        }

        findViewById<Button>(ResourceIds.Id.settle_pay_result_pay_again)?.run {
            setOnClickListener {
                // Falls back to -1 when the intent is missing or carries no amount extra.
                val amount: Long = activity.intent?.getLongExtra(SettlePayResultActivity.amountKey(), -1)
                        ?: -1
                val params = SettlePayPresenter.PayParams().also {
                    it.owner = activity
                    it.baseView = activity.viewmodel
                    it.fragmentManager = activity.supportFragmentManager
                    // Defaults to "A" when no tier extra is present.
                    it.tier = activity.intent?.getStringExtra(SettlePayResultActivity.tierKey())
                            ?: "A"

                    val entity = activity.viewmodel.payResult.value as SettlePayEntity?
                    it.payChannel = entity?.costMoney!!.toInt()
                    it.amount = amount
                    it.orderId = orderNo
                    it.productIds = spuIdList
                }
                // Cancel keeps the returned order number on the activity. Success reloads the page
                // via loadData(false), and tells the view model to skip the network when the
                // PAY_TYPE extra maps to the TRANS channel. An error shows a toast only for a
                // non-empty message.
                params.setCallbacks(cancelCallback = {
                    activity.mCurrentPayOrderNum = it
                }, successCallback = {
                    val payType = params.extras["PAY_TYPE"] as? String ?: ""
                    val transAccountPay = PayChannel.fromChannel(payType) == PayChannel.TRANS
                    activity.viewmodel.skipNetwork = transAccountPay
                    activity.viewmodel.paySuccess = true
                    activity.loadData(false)
                }, errorCallback = {
                    if (!TextUtils.isEmpty(it.message)) {
                        it.message?.let { message ->
                            TipsToast.showTips(message)
                        }
                    }
                })

            }
        }
    }


}
