/*
 * Mutable data holder for a nullable type number, appId and userName.
 */
package cn.velveren.app.home.model

data class MiniProgramCondig(
    var type: Int?,
    var appId: String?,
    var userName: String?
)
