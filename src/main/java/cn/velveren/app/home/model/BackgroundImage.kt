/*
 * Mutable data record describing one background image, including its thumbnail source and its
 * dimensions.
 */
package cn.velveren.app.home.model

data class BackgroundImage(
    var name: String,
    var id: String,
    var src: String,
    var size : Int,
    var thumbSrc: String,
    var width : Int,
    var height : Int
)
