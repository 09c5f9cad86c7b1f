/*
 * A mutable wrapper around one nullable URL, which is null when it is omitted.
 */
package cn.velveren.app.home.model

data class Mini(
    var url: String? = null
)
