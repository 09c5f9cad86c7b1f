/*
 * Builds a one-item cart request from a goods item and sends it through CartManager, with the
 * tracking map serialized to JSON. When the add succeeds with a true result, the activity re-reads
 * the cart count. On error, any message is shown as a tip toast.
 */
package cn.velveren.app.category

import cn.velveren.app.base.json.GsonHolder
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.model.GoodsItem
import com.tencent.srsdk.tipstoast.TipsToast

internal class AddToCartTask(
    private val item: GoodsItem,
    private val map: Map<String, Any>,
    private val activity: CategoryActivity
) : () -> Unit {
    override fun invoke() {
        // The quantity argument is fixed at 1, so each invocation adds exactly one unit of the
        // sku.
        val list = arrayListOf(
            CartAddGoodsItem(
                item.skuId,
                item.spuId,
                item.storeId,
                1,
                trackInfo = GsonHolder.getInstance().toJson(map)
            )
        )
        CartManager.addCart(
            activity,
            list
        ) {
            setOnSuccess { rt ->
                if (rt.result == true) {
                    activity.observeCartCount()
                }
            }

            setOnError { error ->
                error.message?.let { msg ->
                    TipsToast.showTips(msg)
                }
            }
        }
    }
}
