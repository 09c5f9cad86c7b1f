/*
 * Plain holder of an optional Long amount and an optional ApplyGoodsModel list.
 */
package cn.velveren.app.cart.model

import cn.velveren.app.coupon.model.ApplyGoodsModel

data class CouponGatherInfoModel(
    val addOnAmount: Long?,
    val spuList: List<ApplyGoodsModel>?
)
