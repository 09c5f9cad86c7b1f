/*
 * List item that passes its type to BaseMembersBuyOkItem and holds a goods list, empty by default.
 */
package cn.velveren.app.members.model

import cn.velveren.app.model.GoodsItem

data class MembersBuyOkGoodsItem(var type: MembersBuyOkItemType, var mData: ArrayList<GoodsItem>? = ArrayList()) :
    BaseMembersBuyOkItem(type)
