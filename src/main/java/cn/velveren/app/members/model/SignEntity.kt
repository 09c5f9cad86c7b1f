/*
 * Groups seven immutable, non-null strings, such as sign and nonce, together.
 */
package cn.velveren.app.members.model

data class SignEntity(
    val sign: String,
    val orderNo: String,
    val appId: String,
    val version: String,
    val nonce: String,
    val uid: String,
    val license: String
)
