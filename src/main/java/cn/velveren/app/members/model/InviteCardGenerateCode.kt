package cn.velveren.app.members.model

/**
 * Description:  生成好友邀请码的信息成功的响应体
 */
data class InviteCardGenerateCode(
    val firstName: String?,
    val lastName: String?,
    val h5InviteUrl: String?,
    val qrCode: String?,
    val inviteCode: String?
)
