/*
 * Data class holding one order item's product details, selection state, quantities, prices, and
 * its attached warranty-extension and gift lists.
 */
package cn.velveren.app.order.bean

import cn.velveren.app.model.GiftProductsListItem
import cn.velveren.app.model.WarrantyExtensionItem

/**
 * Only selectQuantity has a default of 0, so callers who skip it must name the later arguments;
 * goodsType is the only val and deliveryTagId the only nullable field.
 */
data class RemainItem (
    val goodsType: Int,//*商品子类型：SamsGoodsDTO.GoodsTypeEnum
    var isSelect: Boolean,// 是否选中
    var buyQuantity: Int,// 购买数量
    var selectQuantity: Int = 0,// 选中件数
    var goodsMainType: Int,//*2=大件
    var deliveryTagId: Int?,//商品标签
    var goodsName: String,//*商品名称
    var goodsPictureUrl: String,//*商品图片
    var goodsViceType: Int,//*商品类型：THIRD_PARTY("第三方服务类商品",3,"服务类商品"),SERVICE_TYPE("店内服务",4,"服务类商品"),备注
    var numOfRightsAvailable: Int,//货权可继续退货数量
    var numOfRightsNotAvailable: Int,//货权不可继续退货数量
    var orderItemId: String,
    var singlePrice: Long,//*商品单价／元
    var skuId: Long,
    var spuId: Long,
    var totalAmount: Long,
    var sevenDaysReturn: Boolean,//七天退换货
    var warrantyExtensionDTOList: List<WarrantyExtensionItem>,
    var giftItem: List<GiftProductsListItem>

    )
