/*
 * Closed set of payment outcomes, each built with the channel it came from.
 */
package cn.velveren.app.manager.pay.model

import cn.velveren.app.manager.pay.PayChannel

/**
 * 支付结果
 */
sealed class PayState(type: PayChannel) {
    class PaySuccess(type: PayChannel) : PayState(type)
    class PayCancel(type: PayChannel) : PayState(type)
    class PayError(type: PayChannel) : PayState(type)
}
