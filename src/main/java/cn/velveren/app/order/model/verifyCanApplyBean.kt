/*
 * Holds whether an application may be started, plus its message.
 */
package cn.velveren.app.order.model

data class verifyCanApplyBean(  // 是否可以申请
    val canApplyRights: Boolean,
    // 返回文案，已被禁止，无法发起售后
    val message: String

)
