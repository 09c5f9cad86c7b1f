/*
 * Declares the same two recommended-goods callbacks, with identical signatures, as
 * CartRecommendClickListener: a click with the item view, and an animation from a start location.
 */
package cn.velveren.app.cart.listener

import android.graphics.Bitmap
import android.view.View
import cn.velveren.app.cart.model.CartRecommendGoodsInfoModel

interface CartRecommendImageListener {
    fun onRecommendClick(
        model: CartRecommendGoodsInfoModel,
        convertView: View?
    )
    fun onRecommendAnimate(
        model: CartRecommendGoodsInfoModel,
        startLocation: IntArray,
        mCopyBitmap: Bitmap?,
        cartImage: View?
    )
}
