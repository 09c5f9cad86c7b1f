/*
 * Contract for one payment channel on top of PayHandler: initialize() is routed to init(), so each
 * channel does its setup there, and pay suspends until it has a PayState.
 */
package cn.velveren.app.manager.pay.channel

import cn.velveren.app.manager.pay.base.PayHandler
import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.model.PayState

interface PayChannel : PayHandler {
    override suspend fun pay(orderInfo: String): PayState

    fun init()

    override fun initialize() = init()

    override fun setPayInfo(params: PayInfo)
}
