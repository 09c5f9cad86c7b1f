/*
 * Holds four mutable non-null strings, and data class equality compares all four, including both
 * anchorkey and key.
 */
package cn.velveren.app.home.model

data class AnchorSetting(
    var id: String,
    var text: String,
    var anchorkey: String,
    var key: String
)
