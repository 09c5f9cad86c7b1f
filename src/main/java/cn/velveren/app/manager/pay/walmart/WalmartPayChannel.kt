/*
 * Channel for the WALMART pay type. pay returns PaySuccess at once without contacting any service,
 * whatever orderInfo contains, and init does nothing, so no setup order applies.
 */
package cn.velveren.app.manager.pay.walmart

import cn.velveren.app.manager.pay.PayType
import cn.velveren.app.manager.pay.channel.PayChannel
import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.model.PayState

class WalmartPayChannel : PayChannel {
    override fun setPayInfo(params: PayInfo) {
        TODO("not implemented")
    }

    fun getPayType() : PayType {
        return PayType.WALMART
    }

    override suspend fun pay(orderInfo: String): PayState {
        return PayState.PaySuccess(PayType.WALMART)
    }

    override fun init() {}
}
