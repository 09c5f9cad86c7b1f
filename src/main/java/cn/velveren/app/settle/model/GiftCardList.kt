/*
 * Wraps a list of GiftCardEntity values as one object, under cardList.
 */
package cn.velveren.app.settle.model

data class GiftCardList (
    val cardList: List<GiftCardEntity>
)
