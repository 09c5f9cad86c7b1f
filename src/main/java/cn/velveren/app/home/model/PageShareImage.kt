/*
 * Holds the size, dimensions, source and thumbnail of a page's share image.
 */
package cn.velveren.app.home.model

data class PageShareImage(
    var size:Int?,
    var src:String?,
    var name:String?,
    var width:Int?,
    var id:String?,
    var thumbSrc:String?,
    var height:Int?
)
