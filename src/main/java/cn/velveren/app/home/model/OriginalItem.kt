/*
 * Mutable holder in which key, title, id and place must be non-null, while the other six fields
 * accept null.
 */
package cn.velveren.app.home.model

data class OriginalItem(
    var src: String?,
    var width: Int?,
    var height: Int?,
    var link: Link?,
    var key: String,
    var title: String,
    var titleEn: String?,
    var id: String,
    var place: String,
    var fontColor: BgColor?
)
