/*
 * Result of a goods check: exception flag and optional pop-up details.
 */
package cn.velveren.app.settle.model

data class SettleCheckGoodsInfo(
    val saasId: Long,
    val uid: String,
    val isHasException: Boolean,
    val popUpInfo: SettleCheckGoodsPopUpInfo?
)
