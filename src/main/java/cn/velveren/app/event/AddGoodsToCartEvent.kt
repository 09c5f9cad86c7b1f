/*
 * Data class holding one mutable Int count, totalGoodsNum, for listeners receiving this event.
 */
package cn.velveren.app.event

data class AddGoodsToCartEvent(var totalGoodsNum: Int)
