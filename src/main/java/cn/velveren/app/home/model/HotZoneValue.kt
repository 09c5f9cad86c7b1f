/*
 * A mutable holder in which every field is nullable and has no default, so every argument must be
 * passed.
 */
package cn.velveren.app.home.model

data class HotZoneValue(
    // 热区元素尺寸
    var size: Size?,
    // 热区元素名称
    var name: String?,
    // 热区元素要跳转的链接
    var link: Link?,
    var linkEn: Link?,
    var id: String?,
    var key: String?,
    // 热区元素定位
    var position: Position?
)
