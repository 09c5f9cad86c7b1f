/*
 * Groups link strings and page types; every field has a default, an empty string or a new
 * DecorationUrl, so no-argument construction works.
 */
package cn.velveren.app.login.model

data class AndroidJumpLink(
    var appLink: String? = "",
    var h5Link: String? = "",
    var miniPage: String? = "",
    var miniId: String? = "",
    var appPage: String? = "",
    var miniLink: String? = "",
    var appPageType: String? = "",
    var miniPageType: String? = "",
    var linkType: String? = "",
    var decorationUrl: DecorationUrl = DecorationUrl(),
    var name: String = "",
)
