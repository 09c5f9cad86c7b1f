package cn.velveren.app.cart.model

import cn.velveren.app.coupon.model.ApplyGoodsModel

/**
 * 展示优惠券可用权益数据
 */
data class CuponMeetInfoVOModel(
    val addOnAmount: Long?,
    /**
     * 商品列表
     */
    val spuList: List<ApplyGoodsModel>?
)
