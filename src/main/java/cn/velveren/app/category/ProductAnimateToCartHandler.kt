/*
 * Wraps CategoryActivity.productAnimateToAddCart as a (GoodsItem, AsyncImageView) function that
 * forwards both arguments unchanged, behaving the same as ProductAnimateToCartCallback.
 */
package cn.velveren.app.category

import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.model.GoodsItem

internal class ProductAnimateToCartHandler(
    private val activity: CategoryActivity
) : (GoodsItem, AsyncImageView) -> Unit {
    override fun invoke(goodsItem: GoodsItem, productImageView: AsyncImageView) {
        activity.productAnimateToAddCart(goodsItem, productImageView)
    }
}
