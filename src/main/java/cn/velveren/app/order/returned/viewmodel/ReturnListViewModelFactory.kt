/*
 * Returns an OrderReturnedDetailViewModel built on the stored repository for any requested
 * modelClass, cast to T.
 */
package cn.velveren.app.order.returned.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.order.api.OrderRepository

class ReturnListViewModelFactory(private val orderRepository: OrderRepository) :
        ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OrderReturnedDetailViewModel(orderRepository) as T
    }
}
