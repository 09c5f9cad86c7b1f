package cn.velveren.app.product

import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.velveren.app.R
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.model.CartRecommendGoodsInfoModel
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.utils.FlyAnimationUtil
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

/**
 * Adds the page's product to the cart, [count] pieces with the chosen warranties; on success its image flies to the
 * toolbar's cart and the cart count refreshes. Written from its callers.
 */
fun ProductDetailsActivity.addToCartWithAnimation(owner: AppCompatActivity, imageView: ImageView?, count: Int, warrantySpuIds: ArrayList<Long>) {
    val goods = mProductDetailsData ?: return
    addToCart(owner, imageView, CartAddGoodsItem(skuId = goods.skuId, spuId = goods.spuId, storeId = goods.storeId,
        increaseQuantity = count, warrantyExtensionSpuIdList = warrantySpuIds))
}

/** Adds one of a recommended row's goods to the cart, as [addToCartWithAnimation] does. */
fun ProductDetailsActivity.addToCartAnimation(owner: AppCompatActivity, imageView: ImageView?, item: CartRecommendGoodsInfoModel) {
    addToCart(owner, imageView, CartAddGoodsItem(skuId = item.skuId ?: -1L, spuId = item.spuId ?: -1L, storeId = item.storeId ?: -1L, increaseQuantity = 1))
}

private fun ProductDetailsActivity.addToCart(owner: AppCompatActivity, imageView: ImageView?, item: CartAddGoodsItem) {
    CartManager.addCart(owner, arrayListOf(item)) {
        onSuccess {
            if (it.result == true) {
                if (imageView != null) {
                    FlyAnimationUtil.startFlyIfVisible(FlyAnimationUtil.getViewLocation(imageView),
                        descLoc = FlyAnimationUtil.getLocation(ProductDetailsActivity::class.java.simpleName), context = owner,
                        containerView = window.decorView as ViewGroup, bitmap = FlyAnimationUtil.captureDrawingCache(imageView))
                }
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_add_goods_hint))
                CartManager.getTotalGoodsNum(this@addToCart) {}
            }
        }
        onError { error -> error.message?.let { TipsToast.showTips(it) } }
    }
}
