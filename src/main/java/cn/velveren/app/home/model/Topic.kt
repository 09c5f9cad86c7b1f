/*
 * Immutable topic record of id, title and subtitle, all required and non-null.
 */
package cn.velveren.app.home.model

data class Topic(
    val id: String,
    val subTitle: String,
    val title: String,
)
