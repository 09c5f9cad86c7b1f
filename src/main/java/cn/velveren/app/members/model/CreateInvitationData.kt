package cn.velveren.app.members.model

/**
 * Description:  分享会员邀请卡的响应体
 */
data class CreateInvitationData(
    val encryptionInfo: String?,
    val firstName: String?,
    val lastName: String?,
    val h5FriendCardUrl: String?,
    val memType: Int?,
    val qrCode: String?
)
