/*
 * Holds a cart settlement result: flags for login, address, membership, stock, limit and price
 * checks, lists of goods failing those checks, and per-group CartSettleInfoItem entries. Every
 * property is nullable, so readers must handle absent values.
 */
package cn.velveren.app.cart.model

import cn.velveren.app.model.GoodsItem

data class CartSettleItem(val isChooseAddress: Boolean?, val isHasException: Boolean?, val isHasMinPurchaseGoods: Boolean?, val isHasNotAvailableGoods: Boolean?, val isHasOutOfStock: Boolean?,
                          val isHasOverLimitGoods: Boolean?, val isHasPriceChangeGoods: Boolean?, val isLogin: Boolean?, val isMembershipAvailable: Boolean?,
                          val isMembershipExpired: Boolean?, val isOnBlackList: Boolean?, val minPurchaseGoodsList: List<GoodsItem>?, val outOfStockGoodsList: List<GoodsItem>?,
        val overLimitGoodsList: List<GoodsItem>?, val preSettleInfoList: List<CartSettleInfoItem>?)
