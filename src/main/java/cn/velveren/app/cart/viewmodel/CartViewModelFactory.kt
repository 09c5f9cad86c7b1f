/*
 * Builds view models around the given CartRequestApi; create returns a CartDiscountItem cast
 * unchecked to the requested type.
 */
package cn.velveren.app.cart.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.cart.api.CartRequestApi

class CartViewModelFactory(private val cartGoodsRepository: CartRequestApi) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CartDiscountItem(cartGoodsRepository) as T
    }
}
