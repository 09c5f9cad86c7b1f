/*
 * Wraps a non-null list of CompleteInfoTag entries for task completion.
 */
package cn.velveren.app.members.model

data class MemberTaskCompleteInfoTags(
    val tagList: List<CompleteInfoTag>
)
