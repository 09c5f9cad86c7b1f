/*
 * Mutable file description where size, width and height default to 0, while src, id and thumbSrc
 * must be passed explicitly, even if null.
 */
package cn.velveren.app.home.model

data class BackgroundFile(
    var size: Int = 0,
    var src: String?,
    var id: String?,
    var thumbSrc: String?,
    var width: Int = 0,
    var height: Int = 0
)
