package cn.velveren.app.settle.model

/**
 * 迪士尼的购买须知、退票规则
 * disneyPurchaseNotes : 购买须知正文
 * disneyBuyingRules : 退票规则正文
 */
data class ActiveTicketCopyModel(

    val disneyBuyingRules: String?,

    val disneyPurchaseNotes: String?
)
