/*
 * Coupon result callback that restores the cart page to its content state. If the item carries a
 * coupon list, it then shows that list in a discount dialog.
 */
package cn.velveren.app.cart.ui

import cn.velveren.app.cart.model.CartGoodsCouponItem
import cn.velveren.app.cart.views.CartDiscountDialog
import cn.velveren.app.utils.binding.showContent

internal class CartCouponHandler(private val fragment: CartFragment) : (CartGoodsCouponItem) -> Unit {

    override fun invoke(item: CartGoodsCouponItem) {
        fragment.getCartViewModel().showContent()
        item.couponList?.let {
            val discountDialog: CartDiscountDialog? = CartDiscountDialog(it.toMutableList())
            // No dialog is shown when the fragment has no fragment manager.
            fragment.fragmentManager?.let { manager ->
                discountDialog?.show(manager, "discountDialogFragment")
            }
        }
    }
}
