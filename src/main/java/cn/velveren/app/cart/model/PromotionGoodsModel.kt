/*
 * Holds promotion details like the parcelable floor item, but isReachThreshold is non-null,
 * defaulting to false.
 */
package cn.velveren.app.cart.model

import cn.velveren.app.model.GiveAwayListItem

data class PromotionGoodsModel(
    val tag: String?,
    val description: String?,
    val promotionId: Long?,
    val giveawayList: List<GiveAwayListItem>? = emptyList(),
    val isReachThreshold: Boolean = false
)
