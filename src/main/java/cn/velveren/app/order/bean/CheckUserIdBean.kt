package cn.velveren.app.order.bean

/**
 * @Desc : 校验用户帐号返回值
 */
data class CheckUserIdBean (
    var errorMsg: String?,
    var passed: Boolean
)
