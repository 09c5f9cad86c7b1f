/*
 * Goods-check pop-up content; all fields but type are nullable.
 */
package cn.velveren.app.settle.model

import cn.velveren.app.model.GoodsItem

data class SettleCheckGoodsPopUpInfo(
    val desc: String?,
    val type: Int,
    val goodsList: List<GoodsItem>?,
    val title: String?
)
