/*
 * Puts the page back into its content state when invite-code generation fails, and toasts the
 * server message for business errors.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.network.ErrorListener
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.showContent
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 生成邀请码回调类
 */
class GenerateInviteCodeCallback(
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
        // Content is restored first, then the ErrorListener default runs, and the auth-error page
        // state is written last, so it is the final value observers see.
        viewModel.showContent()
        super.onAuthFail()
        viewModel.pageState.value = PageState.ErrorAuth()
    }
}
