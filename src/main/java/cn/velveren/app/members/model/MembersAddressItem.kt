/*
 * Holds an address name, its first letter and the isSHow flag.
 */
package cn.velveren.app.members.model

data class MembersAddressItem(val addressName: String, val firstLetter: String, val isSHow: Boolean)
