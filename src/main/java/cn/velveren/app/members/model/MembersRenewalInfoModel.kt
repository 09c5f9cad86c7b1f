package cn.velveren.app.members.model

/**
 * 会员续费数据.
 */
data class MembersRenewalInfoModel(var deductAmount: String = "0",
                                   var memInfo: MembersCardData = MembersCardData(),
                                   var renewAmount: String = "0",
                                   var renewCopy: String = "",
                                   var telephone: String = "",
                                   var upgradeAmount: String = "0",
                                   var originalAmount: String = "0")
