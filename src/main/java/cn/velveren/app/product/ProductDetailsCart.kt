package cn.velveren.app.product

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.velveren.app.R
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.model.GoodsItem
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * Adds one of a goods row's items (the related goods on a product's page) to the cart, shows the
 * added tip and refreshes the cart count; an error shows its message. Written from its callers.
 */
fun addGoodsToCart(page: ProductDetailsActivity, owner: AppCompatActivity, imageView: ImageView?, goods: GoodsItem) {
    val item = CartAddGoodsItem(skuId = goods.skuId, spuId = goods.spuId, storeId = goods.storeId, increaseQuantity = 1)
    CartManager.addCart(owner, arrayListOf(item)) {
        onSuccess {
            if (it.result == true) {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_add_goods_hint))
                CartManager.getTotalGoodsNum(page) {}
            }
        }
        onError { error -> error.message?.let { TipsToast.showTips(it) } }
    }
}
