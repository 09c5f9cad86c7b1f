/*
 * Extends BaseResponse with a non-null data field of RegisterMembersData.
 */
package cn.velveren.app.members.model

import cn.velveren.app.base.network.BaseResponse

data class RegisterMembersResponse(
    var data: RegisterMembersData
) : BaseResponse()
