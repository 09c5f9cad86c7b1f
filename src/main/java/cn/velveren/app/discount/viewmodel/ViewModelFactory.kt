/*
 * Lets ViewModelProvider build view models whose constructor needs the given
 * DiscountCouponRepository.
 */
package cn.velveren.app.discount.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.discount.repository.DiscountCouponRepository

class ViewModelFactory(private val repository: DiscountCouponRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and returns a new DiscountViewModel on each call.
        return DiscountViewModel(repository) as T
    }
}
