/*
 * List item that passes its type to BaseMembersBuyOkItem and holds optional card data.
 */
package cn.velveren.app.members.model

data class MembersBuyOKHeaderItem(var type: MembersBuyOkItemType, var mData: MembersCardData? = null) :
    BaseMembersBuyOkItem(type)
