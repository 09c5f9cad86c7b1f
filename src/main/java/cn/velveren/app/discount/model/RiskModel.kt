package cn.velveren.app.discount.model

/**
 * 风控相关信息
 * @property authorizationCode 授权码
 */
data class RiskModel(
    val authorizationCode: String
)
