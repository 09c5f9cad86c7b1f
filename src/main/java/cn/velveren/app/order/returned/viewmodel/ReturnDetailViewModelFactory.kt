/*
 * Builds OrderReturnedViewModel with the given repository for whatever modelClass is requested,
 * and casts it to T.
 */
package cn.velveren.app.order.returned.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.order.api.OrderRepository

class ReturnDetailViewModelFactory(private val orderRepository: OrderRepository) :
        ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OrderReturnedViewModel(orderRepository) as T
    }
}
