package cn.velveren.app.members.model

import cn.velveren.app.base.network.BaseResponse

/**
Description: 购买会员 响应体
 */
data class BuyMembersResponse(var data: MembersInfoData) : BaseResponse()
