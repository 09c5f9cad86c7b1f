package cn.velveren.app.settle.model

/**
 * 提货点、提货时间及联系信息
 */
data class SettleMention(
    var address: PickUpSiteInfoData? = null,
    var time: String = "",
    var concat: String = ""
)
