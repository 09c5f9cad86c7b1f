/*
 * Callback contract through which a cart goods list reports clicks, checks and selection changes,
 * removals, messages, and refresh, clear and dismiss requests to its host.
 */
package cn.velveren.app.cart.listener

import android.view.View
import cn.velveren.app.model.GoodsItem

/**
 * 购物车商品监听器
 */
interface CartGoodsListener {

    /**
     * 商品点击
     */
    fun onGoodsClick(goodsItem: GoodsItem?, view: View?)
    fun onGoodsMessage(message: String, goodsItem: GoodsItem?)
    fun onGoodsRemoved(wasGroupChild: Int)
    fun onRefresh()
    fun onGoodsChecked(is_selected: Boolean, goodsItem: GoodsItem?)
    fun onGoodsSelectChanged(is_selected: Boolean, goodsItem: GoodsItem?)
    fun onGoodsCheckedAt(is_selected: Boolean, goodsItem: GoodsItem?, _index: Int)
    fun onPositionSelected(position : Int)
    fun onDismiss()
    fun onClear()
}
