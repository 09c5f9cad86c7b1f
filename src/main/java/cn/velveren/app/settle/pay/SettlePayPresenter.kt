/*
 * Runs the settlement payment flow. PayParams collects order data and callbacks, and its
 * setCallbacks stores the callbacks, then builds a presenter and shows the pay dialog. The
 * presenter puts the params into an owner-scoped SamsPayViewModel, and the dialog's pay callback
 * either re-pays an existing order through againPay or commits a new order through commitPay. Both
 * routes send failures to handlePayError, which picks a retry, freeze or frequency dialog by error
 * code, or passes the error to errorCallback. The retry dialog can open a gift card password
 * dialog that re-pays the same order and loops back into handlePayError.
 */
package cn.velveren.app.settle.pay

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.settle.dialog.SettlePayDialog
import cn.velveren.app.settle.dialog.giftcard.GiftCardPasswordDialog
import cn.velveren.app.settle.model.CouponEntity
import cn.velveren.app.settle.model.LackTipEntity
import cn.velveren.app.settle.model.SelfPickupCommitInfo
import cn.velveren.app.settle.model.SimpleGoods
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.ErrorConverter
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 支付弹窗流程统一处理
 */
class SettlePayPresenter private constructor(private val params: PayParams) {

    /**
     * The cast fails unless owner is a ViewModelStoreOwner. The provider returns one shared
     * instance per owner, so a later presenter on the same owner replaces settleParams.
     */
    private val viewModel: SamsPayViewModel by lazy {
        ViewModelProvider(params.owner as ViewModelStoreOwner).get(SamsPayViewModel::class.java)
    }

    // 初始化 设置下单参数
    init {
        // This first access creates the view model during construction, so settleParams is set
        // before showPayDialog runs any request.
        getPayViewModel().settleParams = params
    }

    private fun getPayViewModel() = viewModel

    // 显示支付弹框 + 创建订单
    private fun showPayDialog() {
        val tag = SettlePayDialog::class.java.simpleName
        // If a pay dialog with this tag is already attached, a second call returns without showing
        // anything or invoking any callback. For example, a double tap that calls setCallbacks
        // twice yields one dialog.
        if (params.fragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        // The second argument is true only when payType is 2.
        val dialog = SettlePayDialog(params.payChannel, params.payType == 2,
            params.amount,
            params.tier, params.productIds).apply {
            // Null saasId or payType from the dialog become empty strings. A non-null orderId
            // selects re-payment of that order; otherwise a new order is committed.
            payCallback = { saasId, payType, subAccountNo, password ->
                val subSaasId = saasId.orEmpty(); val type = payType.orEmpty()
                if (params.orderId != null) {
                    // 已有订单，重新支付
                    val payChannel = params.payChannel
                    // PAY_TYPE is overwritten before every attempt, so extras holds the sub type
                    // of the latest try.
                    params.extras["PAY_TYPE"] = type
                    getPayViewModel().againPay(params.owner, subSaasId, type,
                        params.orderId.toString(),
                        payChannel, params.amount.toString(), subAccountNo, password,
                        { params.successCallback?.invoke(it) },
                        { handlePayError(it, subSaasId, subAccountNo) },
                        { params.cancelCallback?.invoke(it) })
                } else {
                    submitPay(subSaasId, type, subAccountNo, password)
                }
            }
        }
        dialog.show(params.fragmentManager, tag)
    }

    /**
     * channelCode is the dialog's saasId and subChannelCode is its payType. Payment types are
     * recorded in extras before the commit request is sent.
     */
    private fun submitPay(channelCode: String, subChannelCode: String, subAccountNo: String?, password: String?) {
        params.extras["PAY_TYPE"] = subChannelCode
        // 提交订单
        getPayViewModel().commitPay(params.owner,
            LoginStorage.uid2, params.memberId,
            params.goodsType, params.payType, params.coupons, params.goodsList, params.payChannel, "CNY", null,
            if (params.payType == 11) 3 else 0,
            channelCode, subChannelCode, 0, params.accountId, params.storeId,
            params.remark ?: "", params.lackTip?.id?.toInt() ?: 0,
            subAccountNo, password,
            params.lackTip?.title ?: "", params.selfPickupInfo,
            { params.successCallback?.invoke(it) },
            { handlePayError(it, channelCode, subAccountNo) },
            { params.cancelCallback?.invoke(it) })
    }

    /**
     * Only the three listed codes get their own dialog. Any other code, including the synthetic
     * "-1" built by the retry listener, goes straight to errorCallback.
     */
    private fun handlePayError(error: PageState.Error, channelCode: String, subAccountNo: String?) {
        when (error.code) {
            "ORDER_RETRY_PAY" -> {
                // 密码错误，提示重试
                val orderNo = error.params["orderNo"] as? String ?: "-1"
                // This path assumes subAccountNo is non-null. If the error carries no String
                // orderNo, the retry uses "-1".
                showPwdRetry(channelCode, subAccountNo!!, orderNo, params.payChannel)
            }
            "ORDER_PAY_FREEZE" -> {
                // 支付被冻结
                showFreezeTip {
                    if (error.params["orderNo"] is String) {
                        params.errorCallback?.invoke(error)
                    } else {
                        params.errorCallback?.invoke(error)
                    }
                }
            }
            "ORDER_PAY_FREQUENTLY" -> {
                // 支付过于频繁
                showFrequentlyTip {
                    if (error.params["orderNo"] is String) {
                        params.errorCallback?.invoke(error)
                    } else {
                        params.errorCallback?.invoke(error)
                    }
                }
            }
            else -> {
                if (error.params["orderNo"] is String) {
                    params.errorCallback?.invoke(error)
                } else {
                    params.errorCallback?.invoke(error)
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed without a button. GiftTipListener runs the callback on
     * confirm only, so cancel leaves errorCallback uncalled.
     */
    private fun showFrequentlyTip(callback: (() -> Unit)? = null) {
        DialogBuilder(params.owner as FragmentActivity)
            .setTitle(R.string.settle_gift_tip_1)
            .setMessage(R.string.settle_gift_tip_more_often)
            .setSubMessage("")
            .setCancelable(false)
            .setButtonColor(CodeUtil.getColorFromResource(R.color.color_0055aa))
            .setListener(GiftTipListener(callback))
            .show()
    }

    private fun showFreezeTip(callback: (() -> Unit)? = null) {
        DialogBuilder(params.owner as FragmentActivity)
            .setTitle(R.string.settle_gift_tip_pwd_error)
            .setMessage(R.string.settle_gift_tip_pwd_error_5)
            .setSubMessage("")
            .setCancelable(false)
            .setButtonColor(CodeUtil.getColorFromResource(R.color.color_0055aa))
            .setListener(PwdErrorTipListener(callback))
            .show()
    }

    /**
     * Confirm opens the gift card password dialog for orderNo; cancel reports an error through
     * PwdErrorDialogListener.
     */
    private fun showPwdRetry(channelCode: String, subAccountNo: String, orderNo: String, payChannel: Int) {
        DialogBuilder(params.owner as FragmentActivity)
            .setTitle(R.string.settle_gift_tip_pwd_error_retry)
            .setMessage(R.string.settle_gift_tip_pwd_forget)
            .setNeutralText(R.string.loading_retry)
            .setButtonColor(CodeUtil.getColorFromResource(R.color.color_0055aa))
            .setListener(PwdErrorDialogListener(orderNo, this, channelCode, subAccountNo, payChannel))
            .show()
    }

    /**
     * 提交订单用参数值类
     */
    class PayParams {
        /**
         * Must be set before setCallbacks. It is cast to ViewModelStoreOwner and FragmentActivity,
         * and an unset lateinit throws on first access.
         */
        lateinit var owner: Context
        lateinit var fragmentManager: FragmentManager
        var baseView: BaseViewModel? = null
        var payType: Int = -1
        var amount: Long = -1
        var source: String = ""
        var storeRequestInfo: StoreRequestInfoModel? = null
        var scene: Int = -1
        /**
         * Passed to the pay dialog together with tier, which defaults to "A".
         */
        var productIds = null as List<Long>?
        var tier: String = "A"
        // 商品
        var goodsList: List<SimpleGoods> = emptyList()
        var goodsType: Int = -1
        // 优惠券
        var coupons: List<CouponEntity> = emptyList()
        var pair: Pair<Long, Long>? = null
        var memberId: Long? = null
        var payChannel: Int = 0
        var storeId: String? = null
        var accountId: String? = null
        var selfPickupInfo: SelfPickupCommitInfo? = null
        var remark: String? = null
        var lackTip: LackTipEntity? = null
        /**
         * When set, the flow re-pays this order instead of committing a new one.
         */
        var orderId: String ?= null
        /**
         * Every invocation uses a safe call, so an unset callback is skipped without error.
         */
        var successCallback = null as ((String) -> Unit)?
        var errorCallback = null as ((PageState.Error) -> Unit)?
        var cancelCallback = null as ((String?) -> Unit)?
        var saasId: String ?= null
        var authCode: String ?= null
        var traceId: String ?= null
        var bizToken: String ?= null

        /**
         * The presenter writes the chosen sub pay type here under "PAY_TYPE".
         */
        val extras = mutableMapOf<String, Any>()

        /**
         * 设置支付流程的共用回调
         */
        fun setCallbacks(cancelCallback: ((String?) -> Unit)? = null, successCallback: ((String) -> Unit)? = null,
            errorCallback: ((PageState.Error) -> Unit)? = null) {
            this.successCallback = successCallback
            this.errorCallback = errorCallback
            this.cancelCallback = cancelCallback
            // The presenter is not stored anywhere; the dialog callback closures keep it alive.
            // Callbacks are assigned before the dialog opens, so they are in place for the first
            // result.
            SettlePayPresenter(this).showPayDialog()
        }
    }

    companion object {
    }

    private class GiftTipListener(
        private val callback: (() -> Unit)?):
        DialogListener {
        override fun onConfirm(dialog: Dialog?) {
            callback?.invoke()
        }

        override fun onCancel(dialog: Dialog?) {
        }
    }

    private class PwdErrorTipListener(private val callback: (() -> Unit)?):
        DialogListener {
        override fun onConfirm(dialog: Dialog?) {
            callback?.invoke()
        }

        override fun onCancel(dialog: Dialog?) {
        }
    }

    /**
     * Holds the presenter so both buttons can re-enter its handlePayError and params.
     */
    private class PwdErrorDialogListener(
        private val orderNo: String,
        private val presenter: SettlePayPresenter,
        private val channelCode: String,
        private val subAccountNo: String,
        private val payChannel: Int): DialogListener {
        override fun onCancel(dialog: Dialog?) {
            // Cancelling becomes a synthetic error with code "-1" and the orderNo. It falls into
            // the else branch and reaches errorCallback.
            presenter.handlePayError(ErrorConverter.toPageError(ApiException("-1", "").withParam("orderNo", orderNo)),
                channelCode, subAccountNo)
        }

        override fun onConfirm(dialog: Dialog?) {
            val mockDialog = GiftCardPasswordDialog(channelCode, subAccountNo)
            // Closing the password dialog without completing it reports the same synthetic "-1"
            // error.
            mockDialog.dismissListener = DialogInterface.OnDismissListener { presenter.handlePayError(ErrorConverter.toPageError(ApiException("-1", "").withParam("orderNo", orderNo)),
                channelCode, subAccountNo) }
            // The dismiss listener is cleared first, so the dismissal that follows completion does
            // not also report an error. Re-payment uses the orderNo from the error rather than
            // params.orderId. Its failures re-enter handlePayError, so another wrong password
            // shows the retry dialog again.
            mockDialog.completeListener = { subSaasId, type, cardNo, password ->
                mockDialog.dismissListener = null
                presenter.params.extras["PAY_TYPE"] = type
                presenter.getPayViewModel().againPay(presenter.params.owner, subSaasId, type, orderNo,
                    payChannel, presenter.params.amount.toString(), cardNo, password,
                    { presenter.params.successCallback?.invoke(it) },
                    { presenter.handlePayError(it, subSaasId, cardNo) },
                    { presenter.params.cancelCallback?.invoke(it) })
            }
            // Shown on the activity's supportFragmentManager, not params.fragmentManager.
            mockDialog.show((presenter.params.owner as FragmentActivity).supportFragmentManager, GiftCardPasswordDialog::class.java.simpleName)
        }
    }
}
