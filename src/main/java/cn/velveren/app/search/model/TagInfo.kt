/*
 * Pairs a tag's numeric id with its title; both fields have defaults, so no arguments are needed.
 */
package cn.velveren.app.search.model

data class TagInfo(
    var tagId: Long = 0,
    var title: String = ""
)
