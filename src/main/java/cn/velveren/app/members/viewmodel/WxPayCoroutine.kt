/*
 * Starts a WeChat payment from a LiveData builder: the order fields go into a PayInfo, PayManager
 * picks a channel for it and the top activity, that channel pays for the stored uid, and the
 * resulting PayState is emitted once.
 */
package cn.velveren.app.members.viewmodel

import androidx.lifecycle.LiveDataScope
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.ActivityStack
import cn.velveren.app.manager.pay.PayManager
import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.model.PayState

/**
 * Description: 微信支付协程
 */
suspend fun LiveDataScope<PayState>.wxPay(
    packageName: String, paySign: String, appId: String, partnerId: String,
    prepayId: String, nonceStr: String, tradeType: String, timeStamp: String
) {
    // the first and the last PayInfo parameters keep their defaults
    val payInfo = PayInfo(
        `package` = packageName,
        paySign = paySign,
        appid = appId,
        partnerid = partnerId,
        prepayid = prepayId,
        noncestr = nonceStr,
        tradeType = tradeType,
        timestamp = timeStamp
    )
    val channel = PayManager.getInstance().dispatch(payInfo, ActivityStack.top)
    // The uid is read from login storage when the payment runs.
    val uid = LoginStorage.getUid2()
    val payState = channel.pay(uid)
    emit(payState)
}
