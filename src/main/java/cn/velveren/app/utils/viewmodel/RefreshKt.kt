package cn.velveren.app.utils.viewmodel

import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.showLoading

/**
 * Loads a page again from its start (after a payment app returns, for example): the page shows its loading state
 * and the loader fetches with reset.
 */
fun DataLoader.refresh(viewModel: BaseViewModel) {
    viewModel.showLoading()
    loadData(true)
}
