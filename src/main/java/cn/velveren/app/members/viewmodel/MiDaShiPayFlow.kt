/*
 * Starts a MIDAS payment and emits the resulting PayState into the calling LiveData builder,
 * dispatching through PayManager against the top activity with the logged-in uid.
 */
package cn.velveren.app.members.viewmodel

import androidx.lifecycle.LiveDataScope
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.ActivityStack
import cn.velveren.app.manager.pay.PayChannel
import cn.velveren.app.manager.pay.PayManager
import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.model.PayState
import cn.velveren.app.members.model.MembersPayInfo

/**
 * 拉起米大师支付
 */
class MiDaShiPayFlow(private val info: MembersPayInfo?) {

    suspend fun LiveDataScope<PayState>.invokeAsync() {
        // A null info or a null midas field sends an empty string instead of skipping the call.
        emit(
            PayManager.getInstance().dispatch(PayInfo(channel = PayChannel.MIDAS, midas = info?.midas ?: ""), ActivityStack.top).pay(LoginStorage.getUid())
        )
    }

}
