/*
 * Describes one slider entry as a mutable data class; link is the only nullable property, and none
 * has a default.
 */
package cn.velveren.app.home.model

data class SliderItem(
        var src: String,
        var width: Int,
        var link: Link?,
        var place: Int,
        var title: String,
        var key: String,
        var height: Int
)
