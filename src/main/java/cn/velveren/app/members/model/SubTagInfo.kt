/*
 * Pairs a non-null tag ID with its non-null tag value.
 */
package cn.velveren.app.members.model

data class SubTagInfo(
    val tagId: String,
    val tagValue: String
)
