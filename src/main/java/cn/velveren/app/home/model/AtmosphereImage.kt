/*
 * Read-only image description whose six fields, including the Int height and width, may all be
 * null.
 */
package cn.velveren.app.home.model

data class AtmosphereImage(
    val name: String?,
    val id: String?,
    val src: String?,
    val thumbSrc: String?,
    val height: Int?,
    val width: Int?
)
