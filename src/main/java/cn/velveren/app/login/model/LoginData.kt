/*
 * Holds one login result: the user's cookies and profile strings, all mutable.
 */
package cn.velveren.app.login.model

data class LoginData(
    var cookie: List<Cookie>,
    var gender: String,
    var head_img_url: String,
    var mobile: String,
    var nickName: String,
    var uid: String
)
