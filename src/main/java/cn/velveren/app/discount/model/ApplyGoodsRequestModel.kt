/*
 * Request body for paging a promotion's goods across stores; the sort orders, delivery types,
 * promotion filter and price bounds default to null.
 */
package cn.velveren.app.discount.model

import cn.velveren.app.selectaddress.model.StoreRequestInfoModel

data class ApplyGoodsRequestModel (
    val promotionId: Long,
    val storeInfo: MutableList<StoreRequestInfoModel>,
    val pageSize: Int,
    val pageNum: Int,
    val latestOrder: String?=null,
    val priceOrder: String?=null,
    val deliveryType: MutableList<Int>?=null,
    val filterPromotion: Boolean?=null,
    val maxPrice: Long?=null,
    val minPrice: Long?=null,
)
