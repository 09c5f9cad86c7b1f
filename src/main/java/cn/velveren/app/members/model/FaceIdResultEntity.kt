package cn.velveren.app.members.model

/**
 * Description: 获取e证通 账户信息
 */
 data class FaceIdResultEntity(
     val faceId: String,
     val sign: String,
     val orderNo: String,
     val appId: String,
     val version: String,
     val nonce: String,
     val uid: String,
     val license: String
) {
}
