package cn.velveren.app.order.bean

/**
 * @Desc : 赠品数据模型
 */
data class Giveaway(
    var giveawayName: String?,
    var giveawayNum: String?,
    var giveawayPrice: String?
)
