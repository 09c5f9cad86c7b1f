/*
 * Error listener for the store-address request. It ends the view model's loading state through
 * completeFetch before showing a toast: the network_error string for network errors, otherwise the
 * server's message.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.utils.binding.completeFetch
import com.tencent.srsdk.tipstoast.TipsToast

class BackStoreAddressCallback(
    private val viewModel: OrderReturnedDetailViewModel,
) : ErrorListener {
    override fun onNetworkError() {
        viewModel.completeFetch()
        TipsToast.showTips(R.string.network_error)
    }

    override fun onError(errorCode: String, errorMsg: String) {
        viewModel.completeFetch()
        TipsToast.showTips(errorMsg)
    }
}
