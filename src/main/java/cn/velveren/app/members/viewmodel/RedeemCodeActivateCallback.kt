/*
 * Turns failures of redeem-code activation into members page state: every path shows content
 * again, server errors add a toast, and auth failures post ErrorAuth.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.network.ErrorListener
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.showContent
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 激活兑换码。
 */
class RedeemCodeActivateCallback(private val viewModel: MembersViewModel) : ErrorListener {

    override fun onNetworkError() = viewModel.showContent()

    override fun onError(code: String, msg: String) {
        viewModel.showContent()
        TipsToast.showTips(msg)
    }

    override fun onAuthFail() {
        viewModel.showContent()
        super.onAuthFail()
        // This is set after the inherited auth handling has run.
        viewModel.getAuthErrorState().value = PageState.ErrorAuth()
    }

}
