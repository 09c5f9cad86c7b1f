/*
 * Maps failures of the redeem-code check onto the members page: content is restored on every path,
 * a server error also toasts its message, and an auth failure posts ErrorAuth.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.network.ErrorListener
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.showContent
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 检查兑换码。
 */
class RedeemCodeCheckCallback(private val viewModel: MembersViewModel) : ErrorListener {

    override fun onNetworkError() = viewModel.showContent()

    override fun onError(code: String, msg: String) {
        viewModel.showContent()
        TipsToast.showTips(msg)
    }

    override fun onAuthFail() {
        viewModel.showContent()
        super.onAuthFail()
        viewModel.getAuthErrorState().value = PageState.ErrorAuth()
    }

}
