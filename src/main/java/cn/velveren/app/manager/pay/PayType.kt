package cn.velveren.app.manager.pay

/** The pay channels by the name the channels' results use. */
typealias PayType = PayChannel
