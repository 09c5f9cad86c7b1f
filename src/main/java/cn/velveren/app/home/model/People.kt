/*
 * Holds a nullable group type and a nullable untyped group list, each given a non-null default.
 */
package cn.velveren.app.home.model

data class People(
        var groupType: String? = "",
        var groups: List<Any>? = mutableListOf()
)
