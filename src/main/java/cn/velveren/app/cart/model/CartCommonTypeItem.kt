/*
 * Describes one cart row with a row type, nullable goods and floor entries, colour, goods type and
 * optional promotion data, and decides whether the row counts for select-all.
 */
package cn.velveren.app.cart.model

import cn.velveren.app.model.GoodsItem

data class CartCommonTypeItem(
    var type: Int,
    var goodsItem: GoodsItem?,
    var carGoodsListItem: CartGoodsFloorInfoItem?,
    var itemBgColor: Int = 0,
    var goodsType: Int = 0,
    var promotionGoodsModel: PromotionGoodsModel? = null
) {
    // Goods types that are left out when everything is selected
    var invalidGoodsTypes = arrayOf(CART_COMMON_TYPE_CURRENT_DELIVERY_NO_STOCK, CART_COMMON_TYPE_OVER_STOCK, CART_COMMON_TYPE_ALL_DELIVERY_NO_STOCK)


    companion object {
        const val CART_COMMON_TYPE_DEFAULT = 0
        const val CART_COMMON_TYPE_NORMAL = 1
        const val CART_COMMON_TYPE_NORMAL_PROMOTION = 2
        const val CART_COMMON_TYPE_CURRENT_DELIVERY_NO_STOCK = 3
        const val CART_COMMON_TYPE_OVER_STOCK = 4
        const val CART_COMMON_TYPE_ALL_DELIVERY_NO_STOCK = 5
        const val CART_COMMON_TYPE_OTHERS_PROMOTION_PRODUCT = 6
    }


    /**
     * True only if type is 14 and goodsType is not 3, 4 or 5; for example, type 14 with goodsType
     * 4 gives false.
     */
    fun isNormalGoodsWhenAddSelectAll() =
        (type == 14
                && !invalidGoodsTypes.contains(goodsType))

}
