/*
 * Reports member registration failures as toasts, either the fixed network text or the server
 * message; auth failures get only the inherited handling.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 注册会员
 */
class RegisterMemberCallback : ErrorListener {

    override fun onAuthFail() = super.onAuthFail()

    override fun onNetworkError() = TipsToast.showTips(R.string.network_error)

    override fun onError(code: String, msg: String) = TipsToast.showTips(msg)

}
