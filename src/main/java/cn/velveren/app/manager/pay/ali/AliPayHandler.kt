/*
 * Handles the ALI channel: initialize does nothing, and pay returns a success state tagged ALI for
 * any order string.
 */
package cn.velveren.app.manager.pay.ali

import cn.velveren.app.manager.pay.PayChannel
import cn.velveren.app.manager.pay.base.PayHandler
import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.model.PayState

class AliPayHandler : PayHandler {
    val channel: PayChannel
        get() = PayChannel.ALI

    override fun setPayInfo(params: PayInfo) {
        TODO("not implemented")
    }

    override fun initialize() {

    }

    override suspend fun pay(orderInfo: String): PayState {
        return PayState.PaySuccess(PayChannel.ALI)
    }
}
