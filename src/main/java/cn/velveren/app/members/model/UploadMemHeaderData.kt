/*
 * Holds one nullable, mutable headUrl, which takes its default when omitted.
 */
package cn.velveren.app.members.model

data class UploadMemHeaderData(
    var headUrl: String? = ""
)
