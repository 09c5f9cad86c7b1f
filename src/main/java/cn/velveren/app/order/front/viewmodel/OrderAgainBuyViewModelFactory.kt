/*
 * Gives ViewModelProvider an OrderAgainBuyViewModel built on the supplied repository.
 */
package cn.velveren.app.order.front.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.order.api.OrderRepository

class OrderAgainBuyViewModelFactory(private val orderRepository: OrderRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns this view model whatever modelClass requests; the cast is unchecked.
        return OrderAgainBuyViewModel(orderRepository) as T
    }
}
