package cn.velveren.app.members.viewmodel

import cn.velveren.app.network.ErrorListener
import cn.velveren.app.utils.binding.showNoNetwork
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 购买窗口期回调: no network shows the page's no-network state, a business error the server's message.
 */
class BuyWindowCallback(private val viewModel: MembersViewModel) : ErrorListener {
    override fun onNetworkError() {
        viewModel.showNoNetwork()
    }

    override fun onError(code: String, msg: String) {
        TipsToast.showTips(msg)
    }
}
