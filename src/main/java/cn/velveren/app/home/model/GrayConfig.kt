/*
 * Immutable config entry; all four fields are nullable but have no defaults.
 */
package cn.velveren.app.home.model

data class GrayConfig(
    val bizCode: String?,
    val isOpen: Boolean?,
    val paramsJson: String?,
    val strategyDesc: String?
)
