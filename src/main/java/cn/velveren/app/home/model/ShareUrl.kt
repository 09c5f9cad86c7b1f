/*
 * Holds two required, read-only URL strings, h5Url and miniUrl, as one immutable value.
 */
package cn.velveren.app.home.model

data class ShareUrl(
    val h5Url: String,
    val miniUrl: String
)
