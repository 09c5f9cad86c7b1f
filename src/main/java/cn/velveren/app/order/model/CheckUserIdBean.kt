/*
 * Carries a pass or fail result and a nullable error message for it.
 */
package cn.velveren.app.order.model

data class CheckUserIdBean(
    var errorMsg: String?,
    var passed: Boolean
)
