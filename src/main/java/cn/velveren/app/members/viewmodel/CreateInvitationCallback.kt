/*
 * Puts the page back into its content state when the invitation call fails, with business errors
 * also toasting the server message. Auth failure runs the ErrorListener default and then sets the
 * page to the auth-error state.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.network.ErrorListener
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.showContent
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 创建邀请回调类
 */
class CreateInvitationCallback(
        private val viewModel: MembersViewModel
) : ErrorListener {
    /**
     * 网络错误
     */
    override fun onNetworkError() {
        viewModel.showContent()
    }

    /**
     * 业务错误
     * @param code 错误码
     * @param msg 错误消息
     */
    override fun onError(code: String, msg: String) {
        viewModel.showContent()
        TipsToast.showTips(msg)
    }

    /**
     * 登录失效回调
     */
    override fun onAuthFail() {
        super.onAuthFail()
        viewModel.pageState.value = PageState.ErrorAuth()
    }
}
