/*
 * Holds the same three required strings as HotZone in a separate immutable type, and equality
 * compares all three.
 */
package cn.velveren.app.home.model

data class ImageItem(
    val icon: String,
    val link: String,
    val name: String
)
