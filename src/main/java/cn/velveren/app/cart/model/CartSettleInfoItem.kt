/*
 * Holds one settlement group's amount, quantity and floor, its valid and invalid goods lists, and
 * named codes 0, 1 and 2 for invalid-goods states.
 */
package cn.velveren.app.cart.model

import cn.velveren.app.model.GoodsItem

data class CartSettleInfoItem (val amount: Int, val deliveryTag: Int, val floorId: Int, val floorName: String, val quantity: Int,
        val invalidGoodsList: List<GoodsItem>, val isHasInvalidGoods: Int?, val validGoodsList: List<GoodsItem>
        ) {

    /**
     * True only when floorId is exactly 3; no other field affects the result.
     */
    fun isOnSelfPickUpFloor(): Boolean {
        return floorId == 3
    }

    companion object {
        const val INVALID_GOODS_NONE = 0
        const val INVALID_GOODS_PART = 1
        const val INVALID_GOODS_TOTAL = 2
    }

}
