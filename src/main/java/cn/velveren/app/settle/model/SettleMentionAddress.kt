package cn.velveren.app.settle.model

/**
 * 提货点地址
 */
data class SettleMentionAddress(
    val id: String,
    val shopName: String,
    val address: String,
    val phone: String
)
