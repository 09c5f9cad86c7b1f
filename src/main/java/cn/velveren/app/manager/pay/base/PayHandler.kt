package cn.velveren.app.manager.pay.base

import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.model.PayState

/** One way to pay that [cn.velveren.app.manager.pay.PayManager] dispatches an order to. */
interface PayHandler {
    /** Suspends until the payment reports a result. */
    suspend fun pay(orderInfo: String): PayState

    fun initialize()

    fun setPayInfo(params: PayInfo)
}
