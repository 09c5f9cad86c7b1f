/*
 * Pairs a nullable name with a nullable id, and both must be passed at construction.
 */
package cn.velveren.app.home.model

data class AnchorContent(
    val name: String?,
    val id: String?
)
