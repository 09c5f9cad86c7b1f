package cn.velveren.app.members.model

/**
 * Description: 购买会员成功页面 列表体
 */
open class BaseMembersBuyOkItem(var viewType: MembersBuyOkItemType)
