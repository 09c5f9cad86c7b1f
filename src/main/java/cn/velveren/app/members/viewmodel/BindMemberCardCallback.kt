/*
 * Maps failures of the bind-member-card call to UI reactions. Auth failure falls back to the
 * ErrorListener default, a network failure switches the view model to its no-network state, and
 * business errors toast the server message.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.network.ErrorListener
import cn.velveren.app.utils.binding.showNoNetwork
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 绑定会员卡回调类
 */
class BindMemberCardCallback(
        private val viewModel: MembersViewModel
) : ErrorListener {
    /**
     * 登录失效回调
     */
    override fun onAuthFail() {
        super.onAuthFail()
    }

    /**
     * 网络错误
     */
    override fun onNetworkError() {
        viewModel.showNoNetwork()
    }

    /**
     * 业务错误
     * @param code 错误码
     * @param msg 错误消息
     */
    override fun onError(code: String, msg: String) {
        TipsToast.showTips(msg)
    }
}
