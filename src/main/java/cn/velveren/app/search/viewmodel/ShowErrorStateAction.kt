/*
 * Acts as a (code, msg) function: it calls showLoadMoreError on the view model with
 * PageState.Error(code, msg), then toasts the message. invoke only delegates.
 */
package cn.velveren.app.search.viewmodel

import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.showLoadMoreError
import com.tencent.srsdk.tipstoast.TipsToast

internal class ShowErrorStateAction(private val viewModel: SearchViewModel) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        showErrorState(code, msg)
    }

    fun showErrorState(code: String, msg: String) {
        viewModel.showLoadMoreError(PageState.Error(code, msg))
        TipsToast.showTips(msg)
    }
}
