/*
 * List item that passes its type to BaseMembersBuyOkItem and holds an optional AdgroupData list.
 */
package cn.velveren.app.members.model

import cn.velveren.app.login.model.AdgroupData

data class MembersBuyOkAdvertisingItem(var type: MembersBuyOkItemType, var mData: List<AdgroupData>? = null) :
    BaseMembersBuyOkItem(type)
