/*
 * Coupon error callback that ignores the error details and returns the cart view model's page to
 * its content state.
 */
package cn.velveren.app.cart.ui

import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.showContent

/**
 * 购物车优惠券错误
 */
internal class CartCouponErrorHandler(private val fragment: CartFragment) : (PageState.Error) -> Unit {

    override fun invoke(pageState: PageState.Error) {
        fragment.getCartViewModel().showContent()
    }
}
