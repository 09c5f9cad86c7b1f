/*
 * Holds one item of an order: goods details, quantities, Long prices and ids, and lists of
 * warranty extensions and gifts.
 */
package cn.velveren.app.order.model

import cn.velveren.app.model.GiftProductsListItem
import cn.velveren.app.model.WarrantyExtensionItem

/**
 * selectQuantity defaults to 0 when omitted, and isSelect and the quantities are var so callers
 * can update them in place.
 */
data class RemainItem (
        val goodsType: Int,
        var isSelect: Boolean,
        var buyQuantity: Int,
        var selectQuantity: Int = 0,
        var goodsMainType: Int,
        var deliveryTagId: Int?,
        var goodsName: String,
        var goodsPictureUrl: String,
        var goodsViceType: Int,
        var numOfRightsAvailable: Int,
        var numOfRightsNotAvailable: Int,
        var orderItemId: String,
        var singlePrice: Long,
        var skuId: Long,
        var spuId: Long,
        var totalAmount: Long,
        var sevenDaysReturn: Boolean,
        var warrantyExtensionDTOList: List<WarrantyExtensionItem>,
        var giftItem: List<GiftProductsListItem>
)
