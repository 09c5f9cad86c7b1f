package cn.velveren.app.manager.pay.channel

import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.model.PayState

interface PayChannel {
    /**
     * Suspends until the channel reports a result as a PayState.
     */
    suspend fun pay(orderInfo: String): PayState

    fun init()

    fun setPayInfo(params: PayInfo)
}
