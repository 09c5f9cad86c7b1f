/*
 * Binds store info to a DcShopView after clearing the background; the constructor view must be a
 * DcShopView, or the cast in bind throws.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import cn.velveren.app.decoration.view.DcShopView
import cn.velveren.app.home.model.HomeStoreInfo

class ShopViewHolder(private val shopView: View) :
    BaseViewHolder<HomeStoreInfo>(shopView) {
    override fun bind(item: HomeStoreInfo) {
        itemView.setBackgroundColor(Color.TRANSPARENT)
        val v = shopView as DcShopView
        v.setData(item)
    }
}
