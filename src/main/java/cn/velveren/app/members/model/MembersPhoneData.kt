/*
 * Member code and phone fields, all nullable and defaulting to empty strings.
 */
package cn.velveren.app.members.model

data class MembersPhoneData(
    val memCode: String? = "",
    val memPhone: String? = "",
    val mobile: String? = ""
)
