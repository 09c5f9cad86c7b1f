/*
 * Reports recommended-goods refresh failures: errors toast and put the page into a refresh-error
 * state, while auth failures get only the inherited handling.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.showRefreshError
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 刷新推荐商品
 */
class RefreshRecommendedGoodsCallback(private val viewModel: MembersViewModel) : ErrorListener {

    override fun onAuthFail() = super.onAuthFail()

    override fun onNetworkError() {
        TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
        // Network errors carry no server code, so "-1" stands in as the code alongside the network
        // error text.
        viewModel.showRefreshError(
            PageState.Error("-1", CodeUtil.getStringFromResource(R.string.network_error))
        )
    }

    override fun onError(code: String, msg: String) {
        TipsToast.showTips(msg)
        viewModel.showRefreshError(PageState.Error(code, msg))
    }

}
