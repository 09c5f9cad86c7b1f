/*
 * Turns a finished payment, identified by its order number, into navigation to a result screen. It
 * picks the Disney or the regular result screen, passes the store, the order type and whether the
 * pay type was TRANS, and then finishes the settlement activity. As a (String) -> Unit it can be
 * passed wherever an order-number callback is expected; invoke only forwards to handlePayResult.
 */
package cn.velveren.app.settle

import cn.velveren.app.manager.pay.PayChannel
import cn.velveren.app.settle.disney.DisneyPayResultActivity
import cn.velveren.app.settle.pay.SettlePayPresenter
import cn.velveren.app.settle.result.SettlePayResultActivity

/**
 * 支付结果回调封装
 */
class PayResultCallback(
    private val payParams: SettlePayPresenter.PayParams,
    private val activity: SettlementActivity
) : (String) -> Unit {

    override fun invoke(orderNo: String) {
        handlePayResult(orderNo)
    }

    fun handlePayResult(orderNo: String) {
        // A missing or non-String PAY_TYPE extra is looked up as an empty string.
        val payChannel = PayChannel.fromChannel(payParams.extras["PAY_TYPE"] as? String ?: "")
        val isByBroad = payChannel == PayChannel.TRANS
        
        if (activity.isDisneyOrder()) {
            DisneyPayResultActivity.start(
                activity,
                orderNo,
                activity.mViewModel.settlementLiveData.value?.totalAmount?.toInt() ?: 0,
                activity.mParams.storeId,
                activity.parseOrderType(activity.mParams.floorId),
                isByBroad,
                true
            )
        } else {
            SettlePayResultActivity.start(
                activity,
                orderNo,
                activity.mParams.storeId,
                isByBroad,
                true,
                activity.parseOrderType(activity.mParams.floorId),
                activity.spuIds
            )
        }
        
        // This runs after either start call, so the settlement screen closes only once a result
        // screen has been launched.
        activity.finishOverride()
    }
}
