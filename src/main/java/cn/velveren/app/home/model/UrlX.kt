/*
 * Holds two required strings, h5Url and miniUrl, with no defaults.
 */
package cn.velveren.app.home.model

data class UrlX(
    val h5Url: String,
    val miniUrl: String
)
