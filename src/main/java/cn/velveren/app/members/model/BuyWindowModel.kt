package cn.velveren.app.members.model

/**
 * Description: 购买会员成功 ：优惠信息抽屉中部图片
 */
data class BuyWindowModel(
    var baseViewUrl: String? = "",
    var couponCopy: String? = "",
    var couponTitle: String? = "",
    var deductAmount: String? = ""
)
