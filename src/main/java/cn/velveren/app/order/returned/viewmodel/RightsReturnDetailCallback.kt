/*
 * Handles failures like RightsDetailCallback: they switch the view model to its no-network, error
 * or auth-error state instead of showing toasts.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.network.ErrorListener
import cn.velveren.app.utils.binding.showAuthError
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showNoNetwork

internal class RightsReturnDetailCallback(private val viewModel: OrderReturnedDetailViewModel) :
    ErrorListener {
    override fun onNetworkError() {
        viewModel.showNoNetwork()
    }

    override fun onError(code: String, msg: String) {
        viewModel.showError(code, msg)
    }

    override fun onAuthFail() {
        // The inherited handling runs first, and only then is the auth-error state shown.
        super.onAuthFail()
        viewModel.showAuthError()
    }
}
