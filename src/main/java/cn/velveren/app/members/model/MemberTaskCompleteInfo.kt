/*
 * Holds a perfect flag plus an optional string-keyed map of parent tags.
 */
package cn.velveren.app.members.model

data class MemberTaskCompleteInfo(
    val perfectFlag: Boolean,
    val parentTagMap: Map<String, BaseTagInfo>?
)
