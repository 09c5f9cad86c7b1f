/*
 * Adapts CategoryActivity.productAnimateToAddCart to a two-argument function, passing the goods
 * item and its product image view straight through.
 */
package cn.velveren.app.category

import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.model.GoodsItem

internal class ProductAnimateToCartCallback(
    private val activity: CategoryActivity
) : (GoodsItem, AsyncImageView) -> Unit {
    override fun invoke(goodsItem: GoodsItem, productImageView: AsyncImageView) {
        activity.productAnimateToAddCart(goodsItem, productImageView)
    }
}
