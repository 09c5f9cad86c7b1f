/*
 * Pairs a numeric goods category ID with its display name.
 */
package cn.velveren.app.members.model

data class MemberTaskChooseGoodsCategory(
    val categoryId: Long,
    val categoryName: String
)
