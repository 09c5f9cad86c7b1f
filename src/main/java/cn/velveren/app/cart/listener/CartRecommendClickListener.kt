/*
 * Callbacks for a recommended-goods item: a click with its view, and an animation given a start
 * location, a bitmap copy and the cart view.
 */
package cn.velveren.app.cart.listener

import android.graphics.Bitmap
import android.view.View
import cn.velveren.app.cart.model.CartRecommendGoodsInfoModel

interface CartRecommendClickListener {

    fun onRecommendClick(model: CartRecommendGoodsInfoModel, convertView: View?)
    fun onRecommendAnimate(model: CartRecommendGoodsInfoModel, startLocation: IntArray, mCopyBitmap: Bitmap?, cartImage: View?)

}
