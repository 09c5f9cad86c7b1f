/*
 * Callback that passes an ApplyGoodsModel, an IntArray location and a Bitmap to a cart-adding
 * handler.
 */
package cn.velveren.app.coupon.listener

import android.graphics.Bitmap
import cn.velveren.app.coupon.model.ApplyGoodsModel

interface CouponCartListener {
    fun addCart(goods: ApplyGoodsModel, location: IntArray, image: Bitmap)
}
