/*
 * Pairs an Int price limit with a Long discount amount.
 */
package cn.velveren.app.discount.model

data class DiscountModel(
    val maxValue: Int,//限制价格
    val value: Long //优惠价格

)
