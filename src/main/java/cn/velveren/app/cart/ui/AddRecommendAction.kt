/*
 * Click action that adds one unit of a recommended goods item to the cart through CartManager. On
 * a true result it refreshes the fragment's settle bar, and on an error it shows the error message
 * as a tip.
 */
package cn.velveren.app.cart.ui

import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.model.CartRecommendGoodsInfoModel
import cn.velveren.app.cart.views.CartManager
import com.tencent.srsdk.tipstoast.TipsToast

internal class AddRecommendAction(
    private val model: CartRecommendGoodsInfoModel,
    private val fragment: CartFragment
) : () -> Unit {

    override fun invoke() {
        addRecommendToCart()
    }

    fun addRecommendToCart() {
        val items = arrayListOf<CartAddGoodsItem>()
        // A missing spu id or store id falls back to 0.
        items.add(CartAddGoodsItem(spuId = model.spuId ?: 0L, storeId = model.storeId ?: 0L, increaseQuantity = 1))
        CartManager.addCart(fragment, items) {
            onSuccess {
                if (it.result == true) {
                    fragment.updateSettleBar()
                }
            }
            onError { error -> error.message?.let { TipsToast.showTips(it) } }
        }
    }
}
