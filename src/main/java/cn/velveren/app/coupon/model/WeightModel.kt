/*
 * Holds an integer weight value with its unit as a string.
 */
package cn.velveren.app.coupon.model

data class WeightModel(val unit: String, val value: Int)
