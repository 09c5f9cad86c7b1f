/*
 * Acts as a no-argument function for network failures: it calls showLoadMoreError with a
 * PageState.Error holding the fixed code "0" and the network_error text. It then toasts the same
 * resource. invoke only delegates.
 */
package cn.velveren.app.search.viewmodel

import cn.velveren.app.R
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.showLoadMoreError
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

internal class ShowErrorToastAction(private val viewModel: SearchViewModel) : () -> Unit {
    override fun invoke() {
        showErrorToast()
    }

    fun showErrorToast() {
        viewModel.showLoadMoreError(
            PageState.Error(
                "0",
                CodeUtil.getStringFromResource(R.string.network_error)
            )
        )
        TipsToast.showTips(R.string.network_error)
    }
}
