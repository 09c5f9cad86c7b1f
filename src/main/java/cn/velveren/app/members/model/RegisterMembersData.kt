/*
 * Holds a mutable order string, the payload of RegisterMembersResponse.
 */
package cn.velveren.app.members.model

data class RegisterMembersData(
    var order: String
)
