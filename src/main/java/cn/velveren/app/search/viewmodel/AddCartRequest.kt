/*
 * Holds a view model and an untyped list so that invokeWith can later hand the list to the view
 * model's invokeAddCart.
 */
package cn.velveren.app.search.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.cart.model.CartAddSuccessModel

internal class AddCartRequest(
    private val viewModel: SearchViewModel,
    private val list: List<*>,
) {
    suspend fun invokeWith(): DataResponse<CartAddSuccessModel> {
        return viewModel.invokeAddCart(list)
    }
}
