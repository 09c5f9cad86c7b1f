/*
 * Mutable link targets in which every field is nullable but defaults to an empty string rather
 * than null.
 */
package cn.velveren.app.home.model

data class Link (
    var appLink: String? = "",
    var appPageType: String? = "",
    var miniPageType: String? = "",
    var linkType: String? = "",
    var h5Link: String? = "",
    var miniLink: String? = ""
)
